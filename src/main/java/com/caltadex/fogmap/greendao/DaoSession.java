/*
 * Groups one DAO per entity type around a single database connection. The constructor copies each
 * shared DaoConfig, gives the copy an identity scope of the requested type, builds the DAO on that
 * copy and registers the DAO under its entity class, so this session keeps its own cache of loaded
 * objects. clear empties those caches, and the getters hand out the DAOs built here.
 */
package com.caltadex.fogmap.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; the DAOs below hold these same objects, so clear reaches
     * the caches they use.
     */
    private final DaoConfig baowuDaoConfig;
    private final DaoConfig cangbaotuDaoConfig;
    private final DaoConfig chengshiDaoConfig;
    private final DaoConfig distanceDaoConfig;
    private final DaoConfig goodsDaoConfig;
    private final DaoConfig mailDaoConfig;
    private final DaoConfig serviceTimeDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final BaowuDao baowuDao;
    private final CangbaotuDao cangbaotuDao;
    private final ChengshiDao chengshiDao;
    private final DistanceDao distanceDao;
    private final GoodsDao goodsDao;
    private final MailDao mailDao;
    private final ServiceTimeDao serviceTimeDao;
    private final UserInfoDao userInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the eight DAO classes, otherwise get returns
     * null and the clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope runs on the clone, so the scope is set on this session's copy and not
        // on the config stored in the map.
        baowuDaoConfig = daoConfigMap.get(BaowuDao.class).clone();
        baowuDaoConfig.initIdentityScope(type);

        cangbaotuDaoConfig = daoConfigMap.get(CangbaotuDao.class).clone();
        cangbaotuDaoConfig.initIdentityScope(type);

        chengshiDaoConfig = daoConfigMap.get(ChengshiDao.class).clone();
        chengshiDaoConfig.initIdentityScope(type);

        distanceDaoConfig = daoConfigMap.get(DistanceDao.class).clone();
        distanceDaoConfig.initIdentityScope(type);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope(type);

        mailDaoConfig = daoConfigMap.get(MailDao.class).clone();
        mailDaoConfig.initIdentityScope(type);

        serviceTimeDaoConfig = daoConfigMap.get(ServiceTimeDao.class).clone();
        serviceTimeDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has its identity scope, since the DAO takes that
        // config at construction.
        baowuDao = new BaowuDao(baowuDaoConfig, this);
        cangbaotuDao = new CangbaotuDao(cangbaotuDaoConfig, this);
        chengshiDao = new ChengshiDao(chengshiDaoConfig, this);
        distanceDao = new DistanceDao(distanceDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        mailDao = new MailDao(mailDaoConfig, this);
        serviceTimeDao = new ServiceTimeDao(serviceTimeDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Registration lets session-level calls that take only an entity object find the matching
        // DAO by the entity's class.
        registerDao(Baowu.class, baowuDao);
        registerDao(Cangbaotu.class, cangbaotuDao);
        registerDao(Chengshi.class, chengshiDao);
        registerDao(Distance.class, distanceDao);
        registerDao(Goods.class, goodsDao);
        registerDao(Mail.class, mailDao);
        registerDao(ServiceTime.class, serviceTimeDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    public void clear() {
        // Drops cached entities in every scope, so later loads build fresh objects from the
        // database instead of returning earlier instances.
        baowuDaoConfig.clearIdentityScope();
        cangbaotuDaoConfig.clearIdentityScope();
        chengshiDaoConfig.clearIdentityScope();
        distanceDaoConfig.clearIdentityScope();
        goodsDaoConfig.clearIdentityScope();
        mailDaoConfig.clearIdentityScope();
        serviceTimeDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    public BaowuDao getBaowuDao() {
        return baowuDao;
    }

    public CangbaotuDao getCangbaotuDao() {
        return cangbaotuDao;
    }

    public ChengshiDao getChengshiDao() {
        return chengshiDao;
    }

    public DistanceDao getDistanceDao() {
        return distanceDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public MailDao getMailDao() {
        return mailDao;
    }

    public ServiceTimeDao getServiceTimeDao() {
        return serviceTimeDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
