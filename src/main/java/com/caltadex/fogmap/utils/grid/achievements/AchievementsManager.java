/*
 * Builds the thirty achievement medals shown to a user, each carrying a completion fraction worked
 * out from the user's level, explored area and list of visited place names.
 * getDefaultMedalBeanList loads the user and the visited names, and passes the names through
 * getTravelZone to get nine per-region maps of name to visited flag. It then fills each medal from
 * a scoring helper that reads either the raw name list or those maps. getTravelZone also stores
 * one CountryBean per region in the continents field, so getContinents has content only after
 * getDefaultMedalBeanList has run on the same instance. Medal pictures are attached by list
 * position just before the final sort.
 */
package com.caltadex.fogmap.utils.grid.achievements;

import android.content.Context;

import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.entity.CountryBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.CountryCount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Each instance keeps only the region summaries from its latest getDefaultMedalBeanList call; the
 * scoring helpers are pure functions of their arguments and share no other state.
 */
public class AchievementsManager {

    //各大洲在getTravelZone返回列表中的下标
    private static int Constants_africaCountries = 7;
    /**
     * These slots must stay in step with the order of the countries array in getTravelZone;
     * maizhelunWithMaizhelunArr and travelAroundWorldWithArr read the maps through them, so
     * reordering that array without updating these silently scores the wrong regions.
     */
    private static int Constants_antarcticaCountries = 6;
    private static int Constants_asiaCountries = 1;
    private static int Constants_europeCountries = 2;
    private static int Constants_northAmericaCountries = 3;
    private static int Constants_pacificCountries = 5;
    private static int Constants_provinceNameArr;
    private static int Constants_southAmericaCountries = 4;

    private static final String TAG = "AchievementsManager";

    /**
     * Returns the field itself, in getTravelZone's slot order (China first, whole world last), and
     * null until getDefaultMedalBeanList has run once.
     */
    public List<CountryBean> getContinents() {
        return continents;
    }

    private List<CountryBean> continents;

    /**
     * Produces exactly thirty beans; the picture loop below depends on that count and on the order
     * in which they are appended.
     */
    public List<AccomplishBean> getDefaultMedalBeanList(Context context)
    {

        /*用户基本信息*/
        User user = Config.getUser(context);
        String uid = user.getUid();
        // Integer.parseInt throws NumberFormatException if the stored level is not a plain integer
        // string, so a malformed level aborts the whole medal list.
        int level = Integer.parseInt(user.getLevel());
        String area=user.getArea();

        double area1 = 0;
        // An area value containing "avatar" is scored as zero explored area; any other non-numeric
        // text makes Double.parseDouble throw.
        if (area.contains("avatar")) {
            area1 = Double.parseDouble("0");
        } else {
            area1 = Double.parseDouble(area);
        }


        /*去过的地方*/
        VisitedHelper visitedHelper = new VisitedHelper(context);
        List<String> visited = visitedHelper.getVisited1(uid);
        // visited1 always has nine maps, indexed as listed in getTravelZone; slot 0 is the
        // province list and slot 8 the whole-country list.
        List<TreeMap<String,Boolean>> visited1 = getTravelZone(visited);

        //去了几个洲
        int traveledContinentCount  = 0;
        int accountTCC = visited1.size();
        // Counts each of slots 1 through 8 that holds at least one visited name, so Antarctica
        // (slot 6) and the whole-country slot (slot 8) are included and the result ranges from 0
        // to 8.
        for(int i = 1; i < accountTCC; i++)
        {//从1开始，去除中国。
            if(visited1.get(i).containsValue(true))
            {
                traveledContinentCount++;
            }
        }

        List<AccomplishBean> AccomplishBeanList = new ArrayList<>();
        AccomplishBean medalBean;

        //勋章一：新手上路
        String name = "新手上路";
        String goal = "达到等级5";
        String decs = "恭喜你达到第5级，新手任务已完成。";
        String shareWords = "我的等级达到了第5级，新手任务已完成。";
        // Level helpers return unclamped linear fractions: at level 5 this is 1.0, and at level 12
        // it is 2.4, since nothing in this class caps percentages.
        double percentage = newComerWithLevel(level);
        medalBean = newMedalBean(name, goal, percentage, decs, shareWords);
        AccomplishBeanList.add(medalBean);


        //勋章二：观光客
        name = "观光客";
        goal = "达到等级25";
        decs = "恭喜你达到第25级，获得观光客勋章。";
        shareWords = "我的等级达到了第25级，获得观光客勋章。";
        percentage = visitorWithLevel(level);

        medalBean = newMedalBean(name, goal, percentage, decs, shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章三：旅游达人
        name = "旅游达人";
        goal = "达到等级50";
        decs = "恭喜你达到第50级，获得旅游达人勋章。";
        shareWords = "我的等级达到了第50级，获得旅游达人勋章。";
        percentage = travelgeekWithLevel(level);

        medalBean = newMedalBean(name, goal, percentage, decs, shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章四：资深驴友
        name = "资深驴友";

        goal = "达到等级100并且去过另外的国家";
        decs = "您的等级已经到达100级，并且您还去过另外的国家，授予您资深驴友的称号。";
        shareWords = "我的等级已经到达100级，并且去过另外的国家，获得资深驴友的称号。";
        // Half the weight is level toward 100, half is the all-or-nothing foreign visit; level 40
        // with one foreign country gives 0.5*0.4 + 0.5*1 = 0.7.
        percentage = 0.5 * (travelExpertWithLevel(level)) + 0.5f * (outofChinaWithPlacesGone(visited1));

        medalBean = newMedalBean(name, goal, percentage, decs, shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章五：探险家
        name = "探险家";
        goal = "达到等级250且去过2个大洲";
        int limit = 2;
        int explorerContinentCount = traveledContinentCount;
        // When slot 0 has a visited province, one is subtracted before capping at 2; otherwise the
        // count is only capped. With China visited, 4 becomes 2, 2 becomes 1 and 0 stays 0.
        if (visited1.get(0).containsValue(true)) {
            if (explorerContinentCount - 1 > 2)
                explorerContinentCount = limit;
            else if (explorerContinentCount > 0) explorerContinentCount--;
        } else {
            if (explorerContinentCount > 2)
                explorerContinentCount = limit;
        }

        // Level contributes up to 0.5 at level 250 and each counted continent 0.25, capped at 2
        // for a further 0.5; level 100 with a count of 1 gives 0.5*0.4 + 0.25 = 0.45.
        percentage = 0.5 * (ezeralWithLevel(level)) + 0.25f * explorerContinentCount;
        decs = "你的等级已经到达250级，并在2个大洲留下了你的足记，探险家的称号当之无愧。";
        shareWords = "我的等级已经到达250级，并在2个大洲留下了你的足记，探险家的称号当之无愧。";

        medalBean = newMedalBean(name, goal, percentage, decs, shareWords);
        AccomplishBeanList.add(medalBean);


        //勋章六：冒险王
        name = "冒险王";
        goal = "达到等级500且去过五个大洲";

        limit =5;
        // Capped at 5 so continents add at most 0.5; level 250 with 3 continents gives 0.5*0.5 +
        // 0.1*3 = 0.55.
        int adventurerContinentCount = traveledContinentCount;
        if( adventurerContinentCount > limit){
            adventurerContinentCount = limit;
        }

        percentage = 0.5 * (onePieceWIthLevel(level)) + 0.1f * adventurerContinentCount;
        decs = "你的等级已经到了逆天的500级！你已经超越了99%的网友成为冒险王。";
        shareWords = "我的等级已经到了逆天的500级！我已经超越了99%的网友成为冒险王。";

        medalBean = newMedalBean(name, goal, percentage, decs, shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章七：世界之王
        name = "世界之王";

        limit = 6;
        int kingContinentCount = traveledContinentCount;
        if( kingContinentCount > limit){
            kingContinentCount = limit;
        }

        goal = "探索世界1%的面积，约510万平方公里；去过6个大洲";
        // The area term reaches 0.5 when area1 is 5,100,000: 5100000/510 = 10000, times 0.0001 is
        // 1, halved is 0.5. Six continents add 6*0.08333 = 0.49998, so a full score is just under
        // 1.0.
        percentage = area1 / 510.0 * 0.0001 * 0.5 + kingContinentCount * 0.08333;
        decs = "神一般的你已经探索世界1%的面积（约510万平方公里）走过了6个大洲，获得世界之王";
        shareWords = "神一般的我已经探索世界1%的面积（约510万平方公里）走过了6个大洲，获得世界之王勋章。";
        medalBean = newMedalBean(name, goal, percentage, decs, shareWords);
        AccomplishBeanList.add(medalBean);


        //勋章八：商务精英
            name="商务精英";
        goal="去过北上广深";
        decs="爱出差，也爱旅行。你的足迹到过北京、上海、广州和深圳，成为名副其实的商务精英。";
        shareWords="爱出差，也爱旅行。我的足迹到过北京、上海、广州和深圳，成为名副其实的商";
        // Helpers that take the raw name list count every matching entry, so a name repeated in
        // the visited list is counted again and can push the fraction above 1.
        percentage=bussinessManWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章九：北方的狼
        name="北方的狼";
        goal="去过内蒙";
        decs="走在无垠的旷野中，凄厉的北风吹过，你到过内蒙，成为一匹来自北方的狼。";
        shareWords="走在无垠的旷野中，凄厉的北风吹过，我到过内蒙，成为一匹来自北方的狼。";
        percentage=northWolfWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章十：江南水乡
            name="江南水乡";
        goal="去过江苏、上海、浙江";
        decs="小桥流水古镇小城，烟雨蒙蒙如诗如画的江苏、上海、浙江三座城市的行程已完成，获得了江南水乡勋章。";
        shareWords="小桥流水古镇小城，烟雨蒙蒙如诗如画的江苏、上海、浙江三座城市的行程已完成，获得了江南水乡勋章。";
        percentage=waterPalacesWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

            //勋章十一：活雷锋
            name="活雷锋";
            goal="去过东北三省";
            decs="雄伟的长白山，绵延的黑龙江，孕育出了东北人豪放的性格，也留下了你的足迹。";
            shareWords="雄伟的长白山，绵延的黑龙江，孕育出了东北人豪放的性格，也留下了你的足迹。";
            percentage=leifengWithPlacesGone(visited);
            medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
            AccomplishBeanList.add(medalBean);

        //勋章十二：丝绸之路
            name="丝绸之路";
        goal="去过陕西、甘肃、宁夏、新疆";
        decs="你到过了陕西、宁夏、甘肃还有新疆。您已经走过了一个丝路商人一生的旅途。";
        shareWords="我到过了陕西、宁夏、甘肃还有新疆。您已经走过了一个丝路商人一生的旅途。";
        percentage=sichouRoadWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

            //勋章十三：天路之旅
            name="天路之旅";
            goal="去过西藏、青海";
            decs="西藏和青海让眼睛和心灵都得到了洗礼，神奇的天路之旅已完成。";
            shareWords="西藏和青海让眼睛和心灵都得到了洗礼，神奇的天路之旅已完成。";
            percentage=hollyRoadWithPlacesGone(visited);
            medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
            AccomplishBeanList.add(medalBean);

    //勋章十四：麻辣诱惑
        name="麻辣诱惑";
        goal="去过四川、重庆";
        decs="你已经走过了四川和重庆，尝过火锅，看过美女，授予你麻辣诱惑勋章。";
        shareWords="我已经走过了四川和重庆，尝过火锅，看过美女，我拿到了麻辣诱惑勋章。";
        percentage=stunningHotWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

    //勋章十五：醉苗乡
        name="醉苗乡";
        goal="去过云南、贵州";
        decs="您已去过背包客的天堂，云贵高原醉苗乡。";
        shareWords="我已去过背包客的天堂，云贵高原醉苗乡。";
        percentage=yunguiWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

    //勋章十六：港澳通
        name="港澳通";
        goal="去过香港、澳门";
        decs="东方之珠、购物天堂，奢华的赌场，香港、澳门两个特别行政区已踏上了你的脚印。";
        shareWords="东方之珠、购物天堂，奢华的赌场，香港、澳门两个特别行政区已踏上了我的脚印。";
        percentage=gangaoPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章十七：长江之滨
            name="长江之滨";
            goal="去过重庆、湖北、湖南、安徽、江苏、上海";
            decs="幽幽山峡，长江之滨，渝、鄂、湘、皖、苏、沪的缤纷景色尽收眼底";
            shareWords="幽幽山峡，长江之滨，渝、鄂、湘、皖、苏、沪的缤纷景色尽收眼底";
            percentage=changjiangWithPlacesGone(visited);
            medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
            AccomplishBeanList.add(medalBean);

        //勋章十八：黄河母亲
            name="黄河母亲";
            goal="去过青海、甘肃、宁夏、陕西、河南、山西、山东";
            decs="你走遍了青海、甘肃、宁夏、陕西、河南、山西、山东，完成了黄河母亲勋章。";
            shareWords="我走遍了青海、甘肃、宁夏、陕西、河南、山西、山东，完成了黄河母亲勋章。";
            percentage=riverHuangWithPlacesGone(visited);
            medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
            AccomplishBeanList.add(medalBean);


        //勋章十九：边疆卫士
            name="边疆卫士";
            goal="去过西藏、新疆、内蒙古、黑龙江、吉林、辽宁、云南、广西、海南";
            decs="您的足迹遍布西藏、新疆、内蒙古、黑龙江、吉林、辽宁、云南、广西、海南，走过了祖国的九大边疆，获得了边疆卫士称号，此乃爱国卫士一枚呀。";
            shareWords="我的足迹遍布西藏、新疆、内蒙古、黑龙江、吉林、辽宁、云南、广西、海南，走过了祖国的九大边疆，获得了边疆卫士称号，此乃爱国卫士一枚呀。";
            percentage=bianjiangWithPlacesGone(visited);
            medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
            AccomplishBeanList.add(medalBean);

    //勋章二十：游遍祖国
        name="游遍祖国";
        goal="去过中国所有的省，包括港澳台";
        decs="你是一个爱好旅游的土豪，祖国大地上遍布了我的足迹，你们谁敢比。";
        shareWords="我是一个爱好旅游的土豪，祖国大地上遍布了我的足迹，你们谁敢比。";
        percentage=allchinaWithWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章二十一：踏出国门
        name="踏出国门";
        goal="去过任何一个其他国家";
        decs="你的一小步，成就了你人生的一大步，踏出国门，你比男足强太多。";
        shareWords="我的一小步，成就了我人生的一大步，踏出国门，我比男足强太多。";
        // Reuses the same 0-or-1 foreign-visit test that makes up half of the fourth medal.
        percentage=outofChinaWithPlacesGone(visited1);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章二十二：空中飞人
        name="空中飞人";
        goal="去过5个国家和地区";
        decs="头等舱、商务舱还是经济舱？不管什么舱，你已经飞过了5个国家！无愧空中飞人的称号。";
        shareWords="头等舱、商务舱还是经济舱？不管什么舱，我已经飞过了5个国家！无愧空中飞人的称号。";
        // Each visited entry found in CountryCount.countiesArr adds 0.2, so five such entries give
        // 1.0.
        percentage=fiveCountriesWithArr(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章二十三：走遍北美
        name="走遍北美";
        goal="去过美国、加拿大";
        decs="你的足迹已经到过美国和加拿大，看到了雄伟的自由女神，炙热的红色枫叶。";
        shareWords="我的足迹已经到过美国和加拿大，看到了雄伟的自由女神，炙热的红色枫叶。";
        percentage=northAmericaWithArr(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章二十四：欧洲之星
        name="欧洲之星";
        goal="去过英国、法国、德国、意大利、西班牙";
        decs="奔驰的欧洲之星列车，连接着欧罗巴的浪漫。你的足迹走过了英国、德国、法国、意大利和西班牙，串联起一段美丽的旅程。";
        shareWords="奔驰的欧洲之星列车，连接着欧罗巴的浪漫。我的足迹走过了英国、德国、法国、意大利和西班牙，串联起一段美丽的旅程。";
        percentage=europeWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章二十五：牧羊人
        name="牧羊人";
        goal="去过澳大利亚、新西兰";
        decs="新西兰巍峨的山峰，澳大利亚广袤的牧场，都留下了您的足迹。";
        shareWords="新西兰巍峨的山峰，澳大利亚广袤的牧场，都留下了我的足迹。";
        percentage=autriliaWithPlacesGone(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章二十六：文明古国
        name="文明古国";
        goal="去过中国、埃及、印度、希腊、伊拉克";
        decs="悠久的历史留下了无数的故事，你的足迹已经遍布中国、埃及、印度、希腊和伊拉克，成为了一个传说。";
        shareWords="悠久的历史留下了无数的故事，我的足迹已经遍布中国、埃及、印度、希腊和伊拉克，成为了一个传说。";
        percentage=ancientCountriesWihPlacesGOne(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

        //勋章二十七：马可波罗
        name="马可波罗";
        goal="去过意大利、中国、土耳其、伊朗";
        decs="马可波罗不远万里来到中国，现在你追随者探险家的足迹游遍了意大利、中国、土耳其和伊朗，授予你马可波罗勋章。";
        shareWords="马可波罗不远万里来到中国，现在我追随者探险家的足迹游遍了意大利、中国、土耳其和伊朗，授予你马可波罗勋章。";
        percentage=makeboluoWihPlacesGOne(visited);
        medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
        AccomplishBeanList.add(medalBean);

    //勋章二十八：哥伦布
    name="哥伦布";
    goal="去过南美洲和北美洲";
    decs="哥伦布登陆美洲，带来了一段传奇，你的足迹踏上了美洲，留下了一段回忆。";
    shareWords="哥伦布登陆美洲，带来了一段传奇，我的足迹踏上了美洲，留下了一段回忆。";
    // Scores the North and South America maps, 0.5 for each region that holds any visited name.
    percentage=gelunbuNorthAmericaArr(visited1);
    medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
    AccomplishBeanList.add(medalBean);

//勋章二十九：麦哲伦
    name="麦哲伦";
    goal="去过亚洲、南美、欧洲、大洋洲、非洲";
    decs="你很霸气，亚洲、南美、欧洲、大洋洲、非洲统统都在你的掌握中。我的路在手，洲洲都拥有。";
    shareWords="我很霸气，亚洲、南美、欧洲、大洋洲、非洲统统都在你的掌握中。我的路在手，洲洲都拥有。";
    // Antarctica and North America are not part of this set; each of the five listed regions with
    // a visited name adds 0.2.
    percentage=maizhelunWithMaizhelunArr(visited1);
    medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
    AccomplishBeanList.add(medalBean);

//勋章三十：环游世界
    name="环游世界";
    goal="去过亚洲、南美、北美、欧洲、大洋洲、非洲";
    decs="世界很大，但挡不住你的脚步，地球已经无法满足你，规划一下去外太空吧。";
    shareWords="世界很大，但挡不住我的脚步，地球已经无法满足我了，还是规划一下去外太空吧。";
    // All six regions give 6*0.16667 = 1.00002.
    percentage=travelAroundWorldWithArr(visited1);
    medalBean= newMedalBean(name, goal, percentage,decs,shareWords);
    AccomplishBeanList.add(medalBean);

//赋上图片
        for(int i=0;i<30;i++)
        {
            AccomplishBeanList.get(i).picUrl="file:///android_asset/achievement/cj"+i+".png";
        }

        // The resulting order comes from AccomplishBean's own compareTo.
        Collections.sort(AccomplishBeanList);
        return AccomplishBeanList;
    }

    /**
     * Copies the five values into a fresh bean; picUrl is left unset here and filled by the loop
     * near the end of getDefaultMedalBeanList.
     */
    private AccomplishBean newMedalBean(String name, String goal, double percentage, String decs, String shareWords) {
        AccomplishBean medalBean = new AccomplishBean();
        medalBean.title = name;
        medalBean.goal = goal;
        medalBean.desc = decs;
        medalBean.shareWords = shareWords;
        medalBean.percentage = percentage;
        return medalBean;
    }

    /**
     * Builds one name-to-visited map per region and, as a side effect, replaces continents with
     * matching CountryBean summaries.
     */
    private List<TreeMap<String, Boolean>> getTravelZone(List<String> visited) {
        // The position of each array here defines the slot number that the Constants_ fields,
        // gelunbuNorthAmericaArr and outofChinaWithPlacesGone rely on; names and imgs are read by
        // the same index l, so all three arrays must keep the same length and order.
        String countries[][] = {
                CountryCount.provinceNameArr, CountryCount.asiaCountries, CountryCount.europeCountries, CountryCount.northAmericaCountries,
                CountryCount.southAmericaCountries, CountryCount.pacificCountries, CountryCount.antarcticaCountries,
                CountryCount.africaCountries, CountryCount.countiesArr
        };
        List<TreeMap<String, Boolean>> eachCountries = new ArrayList<TreeMap<String, Boolean>>(9);
        int counLength = countries.length;
        int l = 0;
        String names[] = {
                "中国","亚洲","欧洲","北美洲","南美洲","大洋洲","南极洲","非洲","全世界"
        };
        String imgs[]={
                "continents/zhongguo","continents/yazhou","continents/ouzhou","continents/beimeizhou","continents/nanmeizhou",
                "continents/dayangzhou","continents/nanjizhou","continents/feizhou","continents/quanshijie"

        };
        List<CountryBean> mCountries=new ArrayList<CountryBean>(counLength);
        for (String[] zones : countries) {
            // A TreeMap keeps keys in sorted order and holds one entry per name, so a name listed
            // twice in a region array collapses to one key while placeGone or placeNotGone still
            // receive it twice.
            TreeMap<String, Boolean> whichContries = new TreeMap<String, Boolean>();
            CountryBean almContries = new CountryBean();
            almContries.setTitle(names[l]);
            // For the first slot this yields "continents/zhongguo.png" and
            // "continents/zhongguobig.png".
            almContries.setImg(imgs[l]+".png");
            almContries.setImgbig(imgs[l]+"big.png");
            List<String> placeGone=new ArrayList<String>(zones.length);
            List<String> placeNotGone=new ArrayList<String>(zones.length);
            // Matching is exact String.equals with a linear scan of the visited list, costing one
            // comparison per region name per visited entry in the worst case.
            for (String getHasBeen : zones) {
                boolean hasConstaints = false;
                for (String hasBeen : visited) {
                    if (hasBeen.equals(getHasBeen)) {
                        hasConstaints = true;
                        break;
                    }
                }
                if(hasConstaints)
                {
                    placeGone.add(getHasBeen);
                }else
                {
                    placeNotGone.add(getHasBeen);
                }
                whichContries.put(getHasBeen, hasConstaints);
            }
            almContries.setPlaceGone(placeGone);
            almContries.setPlaceNotGone(placeNotGone);
            eachCountries.add(whichContries);
            mCountries.add(almContries);
            l++;
        }
        // Overwritten on every call, so getContinents reflects only the most recent visited list.
        continents=mCountries;
        return eachCountries;
    }

    /**
     * Each level helper reaches 1.0 at the level its medal names: 5 here, then 25, 50, 100, 250
     * and 500 for the following helpers.
     */
    private double newComerWithLevel(int e) {
        return 0.2 * e;
    }

    private double visitorWithLevel(int e) {
        return 0.04 * e;
    }

    private double travelgeekWithLevel(int e) {
        return 2 * 0.01 * e;
    }

    /**
     * Reaches 1.0 at level 100; getDefaultMedalBeanList halves it before adding the foreign-visit
     * half.
     */
    private double travelExpertWithLevel(int e) {
        return 0.01 * e;
    }

    private double ezeralWithLevel(int e) {
        return 0.004 * e;
    }

    private double onePieceWIthLevel(int e) {
        return 0.002 * e;
    }

    /**
     * Reads the last map, which getTravelZone fills from the whole-country list, and ignores the
     * key "中国". Any other visited key returns 1, otherwise 0, so the result never lies between the
     * two. An empty list would make e.get(-1) throw, but getTravelZone always supplies nine maps.
     */
    private float outofChinaWithPlacesGone(List<TreeMap<String, Boolean>> e) {

        TreeMap<String, Boolean> lastset = e.get(e.size() - 1);
        int count = 0;
        for (String str : lastset.keySet()) {
            if (!str.equals("中国")) {
                if (lastset.get(str).equals(true)) {
                    count++;
                }
            }
        }
        if (count >= 1) return 1;
        else return 0;
    }

    /**
     * The inner break stops after the first match, so each visited entry adds at most one even if
     * countiesArr lists the name twice; the result is 0.2 per matching entry.
     */
    private double fiveCountriesWithArr(List<String> e) {
        int count = 0;
        String[] counties = CountryCount.countiesArr;
        for (String counts : e) {//每个访问过的国家
            for (String couns : counties) {
                if (couns.equals(counts)) {
                    count++;
                    break;
                }
            }
        }
        return 0.2 * count;
    }

    /**
     * 0.5 per matching entry, so visiting both names gives 1.0.
     */
    private double northAmericaWithArr(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("美国")) {
                count++;
            } else if (a.equals("加拿大")) {
                count++;
            }
        }
        return 0.5f * count;
    }

    /**
     * 0.2 for each of the five listed names found.
     */
    private double europeWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("英国")) {
                count++;
            } else if (a.equals("法国")) {
                count++;
            } else if (a.equals("德国")) {
                count++;
            } else if (a.equals("意大利")) {
                count++;
            } else if (a.equals("西班牙")) {
                count++;
            }
        }
        return 0.2 * count;
    }

    private double autriliaWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("澳大利亚")) {
                count++;
            } else if (a.equals("新西兰")) {
                count++;
            }
        }
        return 0.5f * count;
    }

    /**
     * "中国" is one of the five scored names, so a user whose visited list includes it starts at
     * 0.2.
     */
    private double ancientCountriesWihPlacesGOne(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("中国")) {
                count++;
            } else if (a.equals("印度")) {
                count++;
            } else if (a.equals("埃及")) {
                count++;
            } else if (a.equals("希腊")) {
                count++;
            } else if (a.equals("伊拉克")) {
                count++;
            }
        }
        return 0.2 * count;
    }

    /**
     * 0.25 for each of the four names, with "中国" again counted as one of them.
     */
    private double makeboluoWihPlacesGOne(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("中国")) {
                count++;
            } else if (a.equals("意大利")) {
                count++;
            } else if (a.equals("土耳其")) {
                count++;
            } else if (a.equals("伊朗")) {
                count++;
            }
        }

        return 0.25f * count;
    }

    /**
     * Uses literal slots 3 and 4, the same values as Constants_northAmericaCountries and
     * Constants_southAmericaCountries, so it has to be updated by hand if getTravelZone's order
     * changes.
     */
    private double gelunbuNorthAmericaArr(List<TreeMap<String, Boolean>> e) {
        TreeMap<String, Boolean> northAmerica = e.get(3);
        TreeMap<String, Boolean> SouthAmerica = e.get(4);
        int count = 0;
        if (northAmerica.containsValue(true)) {
            count++;
        }
        if (SouthAmerica.containsValue(true)) {
            count++;
        }

        return 0.5f * count;
    }

    /**
     * Checks five region slots through the Constants_ fields and adds 0.2 for each with a visited
     * name.
     */
    private double maizhelunWithMaizhelunArr(List<TreeMap<String, Boolean>> e) {
        int count = 0;
        if (e.get(Constants_asiaCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_southAmericaCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_pacificCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_europeCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_africaCountries).containsValue(true)) {
            count++;
        }

        return 0.2 * count;
    }

    /**
     * Adds North America to the previous five, weighting each of the six regions by 0.16667.
     */
    private double travelAroundWorldWithArr(List<TreeMap<String, Boolean>> e) {
        int count = 0;
        if (e.get(Constants_asiaCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_southAmericaCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_northAmericaCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_pacificCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_europeCountries).containsValue(true)) {
            count++;
        }
        if (e.get(Constants_africaCountries).containsValue(true)) {
            count++;
        }

        return 0.16667 * count;
    }

    /**
     * Counts every pairing of a province name with an equal visited entry and divides by a fixed
     * 34 rather than by the array's length; 17 matches give 0.5.
     */
    private double allchinaWithWithPlacesGone(List<String> e) {
        String[] allChina = CountryCount.provinceNameArr;
        int count = 0;
        for (String a : allChina) {
            for (String allH : e) {
                if (allH.equals(a)) {
                    count++;
                }
            }
        }
        return count / 34.0;
    }

    /**
     * One matching entry gives 1.0; a repeated entry gives 2.0 because the count is not capped.
     */
    private double northWolfWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("内蒙古")) {
                count++;
            }
        }
        return count * 1f;
    }

    /**
     * 0.25 for each of four cities; "上海" is also scored by the water-town and Yangtze helpers,
     * each independently.
     */
    private double bussinessManWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("北京")) {
                count++;
            } else if (a.equals("上海")) {
                count++;
            } else if (a.equals("广州")) {
                count++;
            } else if (a.equals("深圳")) {
                count++;
            }
        }
        return 0.25f * count;
    }

    /**
     * 0.3334 per name, so all three give 1.0002 rather than exactly 1.
     */
    private double waterPalacesWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("江苏")) {
                count++;
            } else if (a.equals("上海")) {
                count++;
            } else if (a.equals("浙江")) {
                count++;
            }
        }
        return 0.3334 * count;
    }

    /**
     * Same weighting as the water-town helper: three provinces give 1.0002.
     */
    private double leifengWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("吉林")) {
               count++;
            } else if (a.equals("辽宁")) {
               count++;
            } else if (a.equals("黑龙江")) {
                count++;
            }
        }
        return 0.3334 * count;
    }

    /**
     * 0.25 for each of the four provinces.
     */
    private double sichouRoadWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("陕西")) {
                count++;
            } else if (a.equals("甘肃")) {
                count++;
            } else if (a.equals("宁夏")) {
                count++;
            } else if (a.equals("新疆")) {
                count++;
            }
        }
        return 0.25f * count;
    }

    /**
     * 0.5 for each of the two provinces.
     */
    private double yunguiWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("云南")) {
                count++;
            } else if (a.equals("贵州")) {
                count++;
            }
        }
        return 0.5f * count;
    }

    /**
     * 0.5 for each of the two; "重庆" is also one of the Yangtze helper's six names.
     */
    private double stunningHotWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("四川")) {
                count++;
            } else if (a.equals("重庆")) {
                count++;
            }
        }
        return 0.5f * count;
    }

    /**
     * 0.5 for each of the two regions.
     */
    private double gangaoPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("香港")) {
                count++;
            } else if (a.equals("澳门")) {
                count++;
            }
        }
        return 0.5f * count;
    }

    /**
     * 0.1667 per name, so all six give 1.0002.
     */
    private double changjiangWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("重庆")) {
                count++;
            } else if (a.equals("湖北")) {
                count++;
            } else if (a.equals("湖南")) {
                count++;
            } else if (a.equals("安徽")) {
                count++;
            } else if (a.equals("江苏")) {
                count++;
            } else if (a.equals("上海")) {
                count++;
            }
        }
        return count * 0.1667;
    }

    /**
     * Divides by 9.0 so each of the nine names adds about 0.111; all nine give 1.0.
     */
    private double bianjiangWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("西藏")) {
                count++;
            } else if (a.equals("新疆")) {
                count++;
            } else if (a.equals("内蒙古")) {
                count++;
            } else if (a.equals("黑龙江")) {
                count++;
            } else if (a.equals("吉林")) {
                count++;
            } else if (a.equals("辽宁")) {
                count++;
            } else if (a.equals("广西")) {
                count++;
            } else if (a.equals("海南")) {
                count++;
            } else if (a.equals("云南")) {
                count++;
            }
        }
        return count /9.0;
    }

    /**
     * Divides by 7.0, one seventh for each of the seven provinces.
     */
    private double riverHuangWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("青海")) {
                count++;
            } else if (a.equals("甘肃")) {
                count++;
            } else if (a.equals("宁夏")) {
                count++;
            } else if (a.equals("陕西")) {
                count++;
            } else if (a.equals("河南")) {
                count++;
            } else if (a.equals("山西")) {
                count++;
            } else if (a.equals("山东")) {
                count++;
            }
        }
        return count/7.0;
    }

    /**
     * 0.5 for each of the two names; "西藏" also counts toward the frontier helper and "青海" toward
     * the Yellow River helper.
     */
    private double hollyRoadWithPlacesGone(List<String> e) {
        int count = 0;
        for (String a : e) {
            if (a.equals("西藏")) {
                count++;
            } else if (a.equals("青海")) {
                count++;
            }
        }
        return 0.5f * count;
    }

}
