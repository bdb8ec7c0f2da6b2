/*
 * Builds the local treasure templates, one list per category: food, films, sights and brands. Each
 * method makes a fresh ArrayList of TreasureBean entries with a name, a place, a quality colour
 * and a description. A caller can edit or fill its own copy without affecting any other call's.
 * The lists hold 9, 8, 9 and 8 entries. Each list uses only the colours 橙, 紫, 蓝, 绿 and 白.
 */
package com.caltadex.fogmap.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地的宝物模板，每种宝物类型一份列表。服务器只返回用户拿到的碎片（碎片名 = 宝物名 + 一个字），
 * TreasureGridActivity 按宝物名把碎片合进这些模板里。每次调用都返回新的列表，可以随意修改。
 */
public class TreasureCreateBean {

    /**
     * 地方美食
     */
    public List<TreasureBean> createTreateList1() {
        // A new list is made on every call. Calling twice and removing an entry from one list
        // leaves the other with all 9 entries.
        List<TreasureBean> list = new ArrayList<>();
        // The first argument is the treasure name that fragments are matched against. For example,
        // a fragment named 烤鸭 plus one character belongs to this entry.
        list.add(new TreasureBean("烤鸭", "北京", "橙", "果木明火烤制，皮酥肉嫩，配薄饼、葱丝和甜面酱一起吃。"));
        list.add(new TreasureBean("小笼包", "上海", "紫", "皮薄馅大，一口咬下满是汤汁。"));
        list.add(new TreasureBean("热干面", "湖北", "蓝", "碱水面拌上芝麻酱，是江城人的早餐。"));
        list.add(new TreasureBean("牛肉面", "甘肃", "蓝", "一清二白三红四绿，汤清面劲。"));
        list.add(new TreasureBean("过桥米线", "云南", "紫", "滚烫的鸡汤里现烫肉片和米线。"));
        list.add(new TreasureBean("肉夹馍", "陕西", "绿", "腊汁肉夹在白吉馍里，肥而不腻。"));
        list.add(new TreasureBean("火锅", "重庆", "橙", "牛油红汤，麻辣鲜香，越吃越热闹。"));
        list.add(new TreasureBean("螺蛳粉", "广西", "绿", "酸笋的味道让人又爱又怕。"));
        // Each list has exactly one 白 entry, and it is always the last one.
        list.add(new TreasureBean("煎饼果子", "天津", "白", "绿豆面摊饼，裹上鸡蛋和薄脆。"));
        return list;
    }

    /**
     * 地方电影
     */
    public List<TreasureBean> createTreateList2() {
        // This list has eight entries, one fewer than the food and sights lists. Code must not
        // assume the categories share a fixed size.
        List<TreasureBean> list = new ArrayList<>();
        list.add(new TreasureBean("胡同夏天", "北京", "紫", "一个孩子在老胡同里度过的暑假。"));
        // 外滩往事 here and 外滩 among the sights share a prefix. Dropping the last character of a 外滩
        // fragment gives exactly 外滩, while a 外滩往事 fragment gives the four-character name.
        list.add(new TreasureBean("外滩往事", "上海", "橙", "江边老楼里几代人的悲欢。"));
        list.add(new TreasureBean("山城雾", "重庆", "蓝", "雾里爬坡上坎的一段追寻。"));
        list.add(new TreasureBean("古城墙下", "陕西", "绿", "城墙根下的小人物故事。"));
        list.add(new TreasureBean("雪乡来信", "黑龙江", "蓝", "一封迟到二十年的信。"));
        list.add(new TreasureBean("茶山姑娘", "福建", "绿", "采茶季里的青春与离别。"));
        list.add(new TreasureBean("高原之光", "西藏", "橙", "行走在世界屋脊上的朝圣路。"));
        list.add(new TreasureBean("渔港黄昏", "浙江", "白", "海边小镇的寻常日子。"));
        return list;
    }

    /**
     * 地方景点
     */
    public List<TreasureBean> createTreateList3() {
        // A fresh list of nine sights, built the same way as the other categories.
        List<TreasureBean> list = new ArrayList<>();
        list.add(new TreasureBean("长城", "北京", "橙", "万里长城，蜿蜒在群山之上。"));
        list.add(new TreasureBean("西湖", "浙江", "紫", "淡妆浓抹总相宜。"));
        list.add(new TreasureBean("兵马俑", "陕西", "橙", "地下的千军万马。"));
        list.add(new TreasureBean("布达拉宫", "西藏", "紫", "矗立在红山之上的宫堡。"));
        list.add(new TreasureBean("桂林山水", "广西", "蓝", "山青水秀洞奇石美。"));
        list.add(new TreasureBean("黄山", "安徽", "蓝", "奇松、怪石、云海、温泉。"));
        list.add(new TreasureBean("张家界", "湖南", "绿", "拔地而起的石峰林。"));
        list.add(new TreasureBean("鼓浪屿", "福建", "绿", "海上花园，处处琴声。"));
        list.add(new TreasureBean("外滩", "上海", "白", "万国建筑博览群。"));
        return list;
    }

    /**
     * 地方品牌
     */
    public List<TreasureBean> createTreateList4() {
        // A fresh list of eight brands, matching the film list's size and again ending in a single
        // 白 entry.
        List<TreasureBean> list = new ArrayList<>();
        list.add(new TreasureBean("景泰蓝", "北京", "橙", "铜胎掐丝珐琅，宫廷里的工艺。"));
        list.add(new TreasureBean("龙井茶", "浙江", "紫", "色绿、香郁、味甘、形美。"));
        list.add(new TreasureBean("瓷器", "江西", "橙", "白如玉、明如镜、薄如纸、声如磬。"));
        list.add(new TreasureBean("蜀锦", "四川", "紫", "织彩为文，寸锦寸金。"));
        list.add(new TreasureBean("宣纸", "安徽", "蓝", "纸中之王，千年寿纸。"));
        list.add(new TreasureBean("湘绣", "湖南", "蓝", "绣品能生香，绣虎能生风。"));
        list.add(new TreasureBean("紫砂壶", "江苏", "绿", "用来泡茶，越养越润。"));
        list.add(new TreasureBean("哈密瓜", "新疆", "白", "瓜甜如蜜，香飘万里。"));
        return list;
    }
}
