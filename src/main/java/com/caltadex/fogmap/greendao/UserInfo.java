/*
 * Holds one row of per-user game state, from coin totals and the current day's earnings to item
 * usage counters, as plain fields with getters and setters and no logic of its own. UserInfoDao
 * reads and writes every field. It builds instances through the all-fields constructor or fills a
 * blank one through the setters, and it binds values back through the getters. The constructor's
 * parameter order is the column order of the USER_INFO table, so adding or moving a field means
 * changing both classes together.
 */
package com.caltadex.fogmap.greendao;

/**
 * Every numeric field is a primitive, so a fresh instance starts with zeros and only dailylogin
 * can be null; the table mirrors this with NOT NULL on every column except DAILYLOGIN.
 */
public class UserInfo {
    //自增长的id
    private long  id;
    //拥有的钱包
    private  int allgold;
    //登陆日期
    private  String dailylogin ;
    //今天赚的钱
    private  int currentDayMoney;
    //今天节省树木的金钱
    private  int currentdaySavedDistanceMoney;
    //已经探索的区域
    private  int exploredArea;
    //是否真的呆在家里
    private  int isStayHome;
    //开始时间
    private  long exploreStarttime;
    //户外活动时间
    private  long outdoorTime;
    //今天通过户外活动获得的宝物
    private int currentBaowu;
    //奖池里的  金币
    private int pool;
    //今天获得的登陆奖励
    private int currentDayDailyLogin;
    //今天获得的自动冒险奖励
    private int currentDayArea;
    //今天做的服务
    private int currentDayService;
    //今天拯救了多少走路数
    private int currentdaySaveStep;

    //下面是记录各种道具使用情况的字段
    private int food1;
    /**
     * No bounds are checked on food1 through gongju4, so negative or very large values are stored
     * exactly as set.
     */
    private int food2;

    private int yifu1;
    private int yifu2;

    private int gongju1;
    private int gongju2;
    private int gongju3;
    private int gongju4;

    public int getGongju4() {
        return this.gongju4;
    }

    public void setGongju4(int gongju4) {
        this.gongju4 = gongju4;
    }

    public int getGongju3() {
        return this.gongju3;
    }

    public void setGongju3(int gongju3) {
        this.gongju3 = gongju3;
    }

    public int getGongju2() {
        return this.gongju2;
    }

    public void setGongju2(int gongju2) {
        this.gongju2 = gongju2;
    }

    public int getGongju1() {
        return this.gongju1;
    }

    public void setGongju1(int gongju1) {
        this.gongju1 = gongju1;
    }

    public int getYifu2() {
        return this.yifu2;
    }

    public void setYifu2(int yifu2) {
        this.yifu2 = yifu2;
    }

    public int getYifu1() {
        return this.yifu1;
    }

    public void setYifu1(int yifu1) {
        this.yifu1 = yifu1;
    }

    public int getFood2() {
        return this.food2;
    }

    public void setFood2(int food2) {
        this.food2 = food2;
    }

    public int getFood1() {
        return this.food1;
    }

    public void setFood1(int food1) {
        this.food1 = food1;
    }

    public int getCurrentdaySaveStep() {
        return this.currentdaySaveStep;
    }

    public void setCurrentdaySaveStep(int currentdaySaveStep) {
        this.currentdaySaveStep = currentdaySaveStep;
    }

    public int getCurrentDayService() {
        return this.currentDayService;
    }

    public void setCurrentDayService(int currentDayService) {
        this.currentDayService = currentDayService;
    }

    public int getCurrentDayArea() {
        return this.currentDayArea;
    }

    public void setCurrentDayArea(int currentDayArea) {
        this.currentDayArea = currentDayArea;
    }

    public int getCurrentDayDailyLogin() {
        return this.currentDayDailyLogin;
    }

    public void setCurrentDayDailyLogin(int currentDayDailyLogin) {
        this.currentDayDailyLogin = currentDayDailyLogin;
    }

    public int getPool() {
        return this.pool;
    }

    public void setPool(int pool) {
        this.pool = pool;
    }

    public int getCurrentBaowu() {
        return this.currentBaowu;
    }

    public void setCurrentBaowu(int currentBaowu) {
        this.currentBaowu = currentBaowu;
    }

    /**
     * The two time fields are longs, bound with bindLong and read with getLong, so full 64-bit
     * values survive a round trip through the table.
     */
    public long getOutdoorTime() {
        return this.outdoorTime;
    }

    public void setOutdoorTime(long outdoorTime) {
        this.outdoorTime = outdoorTime;
    }

    public long getExploreStarttime() {
        return this.exploreStarttime;
    }

    public void setExploreStarttime(long exploreStarttime) {
        this.exploreStarttime = exploreStarttime;
    }

    /**
     * isStayHome is held as an int rather than a boolean and stored in an INTEGER column, and this
     * class does not restrict it to 0 and 1.
     */
    public int getIsStayHome() {
        return this.isStayHome;
    }

    public void setIsStayHome(int isStayHome) {
        this.isStayHome = isStayHome;
    }

    public int getExploredArea() {
        return this.exploredArea;
    }

    public void setExploredArea(int exploredArea) {
        this.exploredArea = exploredArea;
    }

    public int getCurrentdaySavedDistanceMoney() {
        return this.currentdaySavedDistanceMoney;
    }

    public void setCurrentdaySavedDistanceMoney(int currentdaySavedDistanceMoney) {
        this.currentdaySavedDistanceMoney = currentdaySavedDistanceMoney;
    }

    public int getCurrentDayMoney() {
        return this.currentDayMoney;
    }

    public void setCurrentDayMoney(int currentDayMoney) {
        this.currentDayMoney = currentDayMoney;
    }

    /**
     * dailylogin is the only reference-typed field; a null here becomes SQL NULL in the DAILYLOGIN
     * column and comes back as null when read.
     */
    public String getDailylogin() {
        return this.dailylogin;
    }

    public void setDailylogin(String dailylogin) {
        this.dailylogin = dailylogin;
    }

    public int getAllgold() {
        return this.allgold;
    }

    public void setAllgold(int allgold) {
        this.allgold = allgold;
    }

    /**
     * id is a primitive long, so it is never null; after an insert UserInfoDao overwrites it with
     * the database row id.
     */
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Parameters follow the USER_INFO column order exactly, from id at column 0 to gongju4 at
     * column 22. UserInfoDao.readEntity passes cursor values in that order, so reordering
     * parameters of the same type would silently swap values between fields.
     */
    public UserInfo(long id, int allgold, String dailylogin, int currentDayMoney,
                    int currentdaySavedDistanceMoney, int exploredArea, int isStayHome,
                    long exploreStarttime, long outdoorTime, int currentBaowu, int pool,
                    int currentDayDailyLogin, int currentDayArea, int currentDayService,
                    int currentdaySaveStep, int food1, int food2, int yifu1, int yifu2,
                    int gongju1, int gongju2, int gongju3, int gongju4) {
        this.id = id;
        this.allgold = allgold;
        this.dailylogin = dailylogin;
        this.currentDayMoney = currentDayMoney;
        this.currentdaySavedDistanceMoney = currentdaySavedDistanceMoney;
        this.exploredArea = exploredArea;
        this.isStayHome = isStayHome;
        this.exploreStarttime = exploreStarttime;
        this.outdoorTime = outdoorTime;
        this.currentBaowu = currentBaowu;
        this.pool = pool;
        this.currentDayDailyLogin = currentDayDailyLogin;
        this.currentDayArea = currentDayArea;
        this.currentDayService = currentDayService;
        this.currentdaySaveStep = currentdaySaveStep;
        this.food1 = food1;
        this.food2 = food2;
        this.yifu1 = yifu1;
        this.yifu2 = yifu2;
        this.gongju1 = gongju1;
        this.gongju2 = gongju2;
        this.gongju3 = gongju3;
        this.gongju4 = gongju4;
    }

    /**
     * Leaves every field at its default, which is zero or null for dailylogin; UserInfoDao's
     * readEntity overload that takes an existing entity can then populate it through the setters.
     */
    public UserInfo() {
    }

}
