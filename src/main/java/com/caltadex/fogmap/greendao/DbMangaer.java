/*
 * Gives the app one shared entry point for reading and writing its game data with greenDAO.
 * getInstance creates the single instance, which keeps the first Context and a MyGreenDaoDbHelper
 * built with dbName. Every public method follows the same path: get a writable or readable
 * database from the helper, wrap it in a new DaoMaster, start a new session, take the DAO for one
 * entity type and run one operation. Because each call starts its own session, objects returned by
 * separate calls are separate instances even when they come from the same row.
 */
package com.caltadex.fogmap.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DbMangaer {

    private static final String dbName = "game_ZL1";
    private Context context;
    private MyGreenDaoDbHelper openHelper = null;
    /**
     * Set once by getInstance and shared by every later caller; nothing in this class resets it.
     */
    private static DbMangaer instance = null;

    private DbMangaer(Context context) {
        super();
        this.context = context;
        openHelper = new MyGreenDaoDbHelper(context, dbName);
    }

    // 单例调用方式
    public static DbMangaer getInstance(Context context) {
        // The outer null check skips locking once the instance exists; the inner one stops two
        // threads that both saw null from each creating an instance. Only the first caller's
        // context is kept, later ones are ignored.
        if (instance == null) {
            synchronized (DbMangaer.class) {
                if (instance == null) {
                    instance = new DbMangaer(context);
                }
            }
        }
        return instance;
    }

    // 获取可写数据库
    private SQLiteDatabase getwritebaldatabase() {
        if (null == openHelper) {
            openHelper = new MyGreenDaoDbHelper(context, dbName);
        }
        SQLiteDatabase database = openHelper.getWritableDatabase();
        return database;

    }

    // 获取可读数据库
    private SQLiteDatabase getreadbaldatabase() {
        if (null == openHelper) {
            openHelper = new MyGreenDaoDbHelper(context, dbName);
        }
        SQLiteDatabase database = openHelper.getReadableDatabase();
        return database;

    }

    /**
     * GreendDao存储
     */
    public void saveUser(Goods gmanager) {
        // save updates the stored Goods when the entity has a key and inserts it when it has none,
        // whereas insert elsewhere in this class always adds a row.
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        GoodsDao dao = session.getGoodsDao();
        dao.save(gmanager);
    }

    public void saveGoods(List<Goods> gmanager) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        GoodsDao dao = session.getGoodsDao();
        // saveInTx makes the same insert-or-update choice for each item inside one transaction, so
        // a failure leaves none of the list saved.
        dao.saveInTx(gmanager);
    }



    public void deleteGood(Goods gmanager){
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        GoodsDao dao = session.getGoodsDao();
        // delete removes the row whose key matches the entity's id; the other fields play no part.
        dao.delete(gmanager);
    }

    public void updateGood(Goods gmanager){
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        GoodsDao dao = session.getGoodsDao();
        // update rewrites all columns of the row with the entity's key, so the entity must already
        // be stored and carry that key.
        dao.update(gmanager);
    }





    /**
     * GreendDao读取
     */
    public List<Goods> queryGoods() {
        DaoSession session = new DaoMaster(getreadbaldatabase()).newSession();
        GoodsDao dao = session.getGoodsDao();

        // Returns every Goods row, or an empty list for an empty table.
        return dao.queryBuilder().list();
    }
    /*
     * 根据分类id查询
     */
    public List<Goods> queryGoods(int pid) {
        DaoSession session = new DaoMaster(getreadbaldatabase()).newSession();
        GoodsDao dao = session.getGoodsDao();
        QueryBuilder<Goods> qb = dao.queryBuilder();
        // Exact match only: pid 3 returns just the rows whose Pid is 3.
        qb.where(GoodsDao.Properties.Pid.eq(pid));
        return qb.list();
    }


    /*
     * 根据分类中的id的最大和最小值，区分是哪个分类的物品
     */
    public List<Goods> queryGoods(int minId,int maxId) {
        DaoSession session = new DaoMaster(getreadbaldatabase()).newSession();
        GoodsDao dao = session.getGoodsDao();
        QueryBuilder<Goods> qb = dao.queryBuilder();
        // BETWEEN includes both ends: minId 100 and maxId 199 return rows with Pid 100 through
        // 199, and a minId above maxId returns none.
        qb.where(GoodsDao.Properties.Pid.between(minId, maxId));
        return qb.list();
    }



    /* -------------------------UserInfo---------------------------*/

    /*
     *用户信息存储
        */
    public void saveUserInfo(UserInfo userInfo) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        UserInfoDao dao = session.getUserInfoDao();
        // insert adds a new row and never changes an existing one; updateUserinfo is the path for
        // changing a stored UserInfo.
        dao.insert(userInfo);

    }

    public void updateUserinfo(UserInfo userInfo) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        UserInfoDao dao = session.getUserInfoDao();
        dao.update(userInfo);
    }

    /*
      读取用户信息
         */
    public List<UserInfo> queryUserinfo() {
        DaoSession session = new DaoMaster(getreadbaldatabase()).newSession();
        UserInfoDao dao = session.getUserInfoDao();

        // Returns all stored UserInfo rows, which can be more than one if saveUserInfo ran more
        // than once.
        return dao.queryBuilder().list();
    }

    /* -------------------------距离------------------------ */


    /**
     * 距离存储
     */
    public void saveDistance(Distance distance) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        DistanceDao dao = session.getDistanceDao();
        // DistanceDao binds the entity's id as the key, so inserting a second Distance with the
        // same id, including the default 0, fails on the primary key.
        dao.insert(distance);

    }

    public Distance querydistance() {
        DaoSession session = new DaoMaster(getreadbaldatabase()).newSession();
        DistanceDao dao = session.getDistanceDao();

        // Only the first row the query returns is used; an empty table yields null, so callers
        // must check before reading fields.
        List<Distance> distances = dao.queryBuilder().list();
        if (distances != null) {
            if (distances.size() != 0)
                return distances.get(0);
            else
                return null;
        }
        return null;
    }

    /*
      更新距离信息
         */
    public void updateDistance(Distance records) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        DistanceDao dao = session.getDistanceDao();


        // update finds the row by the entity's id, so it must equal the id used when the Distance
        // was saved.
        dao.update(records);
    }


    /* ----------------------------服务器时间-------------------------*/


    /**
     * 服务器时间存储
     */
    public void saveServicetime(ServiceTime servicetime) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        ServiceTimeDao dao = session.getServiceTimeDao();
        // Adds a new row on each call; updateServicetime changes an existing one.
        dao.insert(servicetime);

    }

    public void updateServicetime(ServiceTime records) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();

        ServiceTimeDao dao = session.getServiceTimeDao();


        dao.update(records);
    }

    /*
      读取服务器时间信息
         */

    public ServiceTime queryServicetime() {
        DaoSession session = new DaoMaster(getreadbaldatabase()).newSession();
        ServiceTimeDao dao = session.getServiceTimeDao();
        // Like querydistance, gives the first row or null when no ServiceTime has been stored.
        List<ServiceTime> serviceTimes = dao.queryBuilder().list();
        if (serviceTimes != null) {
            if (serviceTimes.size() != 0)
                return serviceTimes.get(0);
            else
                return null;
        }
        return null;
    }
    /*------------------------宝物--------------------------------*/

    /**
     * GreendDao存储宝物
     */
    public void saveBaowu(List<Baowu> records) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        BaowuDao dao = session.getBaowuDao();
        // insertInTx adds all records in one transaction, so if one insert fails none of the list
        // is stored.
        dao.insertInTx(records);
    }


    public void saveBaowu(Baowu exploration) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        BaowuDao dao = session.getBaowuDao();
        dao.insert(exploration);

    }

    public void updateBaowu(Baowu exploration) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        BaowuDao dao = session.getBaowuDao();
        dao.update(exploration);
    }

    /**
     * GreendDao读取宝物
     */
    public List<Baowu> queryBaowu() {
        DaoSession session = new DaoMaster(getreadbaldatabase())
                .newSession();
        BaowuDao dao = session.getBaowuDao();

        return dao.queryBuilder().list();
    }

    /*
     * 根据宝物分类查询宝物
     */
    public List<Baowu> queryBaowu(int query) {
        DaoSession session = new DaoMaster(getreadbaldatabase())
                .newSession();
        BaowuDao dao = session.getBaowuDao();
        QueryBuilder<Baowu> qb = dao.queryBuilder();
        qb.where(BaowuDao.Properties.Pid.eq(query));
        qb.list();
        List<Baowu> person = qb.list();// 符合条件的数据
        return person;
    }

    /*
     * 藏宝图
     */
    /**
     * GreendDao存储藏宝图
     */
    public void saveCangbaotu(List<Cangbaotu> records) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        CangbaotuDao dao = session.getCangbaotuDao();
        dao.insertInTx(records);
    }
    /**
     * 更新藏宝图
     */
    public void updateCangbaotu(Cangbaotu exploration) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();
        CangbaotuDao dao = session.getCangbaotuDao();
        dao.update(exploration);

    }

    public List<Cangbaotu> queryCangbaotu() {
        DaoSession session = new DaoMaster(
                getreadbaldatabase()).newSession();
        CangbaotuDao dao = session.getCangbaotuDao();
        return dao.queryBuilder().list();
    }


    /*
     * 根据分类id查询
     */
    public Cangbaotu queryCangbaotu(int queryid) {
        DaoSession session = new DaoMaster(
                getreadbaldatabase()).newSession();
        CangbaotuDao dao = session.getCangbaotuDao();
        QueryBuilder<Cangbaotu> qb = dao.queryBuilder();
        // Only the first matching Cangbaotu is returned even if several share this Pid; with no
        // match the result is null.
        qb.where(CangbaotuDao.Properties.Pid.eq(queryid));
        List<Cangbaotu> person = qb.list();// 符合条件的数据
        if (person != null)
            if (person.size() != 0)
                return person.get(0);
            else
                return null;
        return null;
    }

    /*
     * 通过从数据库中取出id最大和最小值来区分属于哪个分类
     */
    public List<Cangbaotu> queryCangbaotu(int minId,int maxId) {
        DaoSession session = new DaoMaster(getreadbaldatabase()).newSession();
        CangbaotuDao dao = session.getCangbaotuDao();
        QueryBuilder<Cangbaotu> qb = dao.queryBuilder();
        // Same inclusive range rule as queryGoods(int, int), applied to the Pid column of
        // Cangbaotu.
        qb.where(CangbaotuDao.Properties.Pid.between(minId, maxId));
        return qb.list();
    }



    /* ---------------------------------邮件信息----------------------------*/
    /**
     * GreendDao存储邮件
     */
    public void saveMail(Mail mail) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();

        MailDao dao = session.getMailDao();

        // Unlike saveMails, which only inserts, save updates the stored Mail when it already has a
        // key.
        dao.save(mail);
    }

    public void saveMails(List<Mail> mails) {
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();

        MailDao dao = session.getMailDao();

        dao.insertInTx(mails);
    }

    public void deleteMail(Mail mail){
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();

        MailDao dao = session.getMailDao();

        dao.delete(mail);
    }

    public void updateMail(Mail mail){
        DaoSession session = new DaoMaster(getwritebaldatabase()).newSession();

        MailDao dao = session.getMailDao();

        dao.update(mail);
    }

    /**
     * GreendDao读取邮件
     */
    public List<Mail> queryMail() {
        DaoSession session = new DaoMaster(
                getreadbaldatabase()).newSession();
        MailDao dao = session.getMailDao();
        return dao.queryBuilder().list();
    }

    /*
     * 根据分类id查询邮件
     */
    public List<Mail> queryMail(int query) {
        DaoSession session = new DaoMaster(getreadbaldatabase())
                .newSession();
        MailDao dao = session.getMailDao();
        QueryBuilder<Mail> qb = dao.queryBuilder();
        // Returns every Mail whose Pid equals query, or an empty list.
        qb.where(MailDao.Properties.Pid.eq(query));
        List<Mail> person = qb.list();// 符合条件的数据
        return person;
    }


    /* -------------------------------城市-------------------------------*/

    /**
     * GreendDao读取城市
     */
    public List<Chengshi> queryChengshi() {
        DaoSession session = new DaoMaster(
                getreadbaldatabase()).newSession();
        ChengshiDao dao = session.getChengshiDao();
        return dao.queryBuilder().list();
    }

    /*
     * 根据uid查询城市
     */
    public List<Chengshi> queryChengshi(String uid) {
        DaoSession session = new DaoMaster(
                getreadbaldatabase()).newSession();
        ChengshiDao dao = session.getChengshiDao();
        QueryBuilder<Chengshi> qb = dao.queryBuilder();
        // Exact match on the UID column, so the list holds every city row sharing that Uid.
        qb.where(ChengshiDao.Properties.Uid.eq(uid));
        List<Chengshi> Chengshi = qb.list();// 符合条件的数据
        return Chengshi;
    }



    /**
     * GreendDao存储城市
     */
    public void saveChengshi(Chengshi record) {
        DaoSession session = new DaoMaster(getwritebaldatabase())
                .newSession();
        ChengshiDao dao = session.getChengshiDao();
        // When record's id is null, SQLite picks the key and the DAO writes it back into record
        // after the one-item transaction.
        dao.insertInTx(record);
    }

}
