/*
 * Holds fixed tables of Chinese provincial names and of countries by continent, each stored as
 * pairs of name and spaced pinyin. Class loading turns them into public name arrays and one
 * combined country list. It also builds two lookups: whole name to joined pinyin, and single
 * character to syllable. pinyinForName tries the whole name first and otherwise spells the name
 * character by character from the second lookup.
 */
package com.caltadex.fogmap.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 成就里用到的地名表：中国各省和各大洲的国家（中文名），以及地名转拼音。
 * 拼音用于 assets 里的图片文件名，如 "美国" -> "meiguo"。
 */
public class CountryCount {

    // 下面的表每两项一组：中文名、拼音（音节之间用空格隔开，ü 写作 v）
    // 中国的省、直辖市、自治区和港澳台，共 34 个
    private static final String[] PROVINCE = {
            "北京", "bei jing",
            "天津", "tian jin",
            "上海", "shang hai",
            "重庆", "chong qing",
            "河北", "he bei",
            "山西", "shan xi",
            "辽宁", "liao ning",
            "吉林", "ji lin",
            "黑龙江", "hei long jiang",
            "江苏", "jiang su",
            "浙江", "zhe jiang",
            "安徽", "an hui",
            "福建", "fu jian",
            "江西", "jiang xi",
            "山东", "shan dong",
            "河南", "he nan",
            "湖北", "hu bei",
            "湖南", "hu nan",
            "广东", "guang dong",
            "海南", "hai nan",
            "四川", "si chuan",
            "贵州", "gui zhou",
            "云南", "yun nan",
            "陕西", "shaan xi",
            "甘肃", "gan su",
            "青海", "qing hai",
            "台湾", "tai wan",
            "内蒙古", "nei meng gu",
            "广西", "guang xi",
            "西藏", "xi zang",
            "宁夏", "ning xia",
            "新疆", "xin jiang",
            "香港", "xiang gang",
            "澳门", "ao men",
    };

    // 亚洲
    private static final String[] ASIA = {
            "中国", "zhong guo",
            "蒙古", "meng gu",
            "朝鲜", "chao xian",
            "韩国", "han guo",
            "日本", "ri ben",
            "菲律宾", "fei lv bin",
            "越南", "yue nan",
            "老挝", "lao wo",
            "柬埔寨", "jian pu zhai",
            "缅甸", "mian dian",
            "泰国", "tai guo",
            "马来西亚", "ma lai xi ya",
            "文莱", "wen lai",
            "新加坡", "xin jia po",
            "印度尼西亚", "yin du ni xi ya",
            "东帝汶", "dong di wen",
            "尼泊尔", "ni bo er",
            "不丹", "bu dan",
            "孟加拉国", "meng jia la guo",
            "印度", "yin du",
            "巴基斯坦", "ba ji si tan",
            "斯里兰卡", "si li lan ka",
            "马尔代夫", "ma er dai fu",
            "哈萨克斯坦", "ha sa ke si tan",
            "吉尔吉斯斯坦", "ji er ji si si tan",
            "塔吉克斯坦", "ta ji ke si tan",
            "乌兹别克斯坦", "wu zi bie ke si tan",
            "土库曼斯坦", "tu ku man si tan",
            "阿富汗", "a fu han",
            "伊拉克", "yi la ke",
            "伊朗", "yi lang",
            "叙利亚", "xu li ya",
            "约旦", "yue dan",
            "黎巴嫩", "li ba nen",
            "以色列", "yi se lie",
            "巴勒斯坦", "ba le si tan",
            "沙特阿拉伯", "sha te a la bo",
            "巴林", "ba lin",
            "卡塔尔", "ka ta er",
            "科威特", "ke wei te",
            "阿联酋", "a lian qiu",
            "阿曼", "a man",
            "也门", "ye men",
            "格鲁吉亚", "ge lu ji ya",
            "亚美尼亚", "ya mei ni ya",
            "阿塞拜疆", "a sai bai jiang",
            "土耳其", "tu er qi",
            "塞浦路斯", "sai pu lu si",
    };

    // 欧洲
    private static final String[] EUROPE = {
            "冰岛", "bing dao",
            "挪威", "nuo wei",
            "瑞典", "rui dian",
            "芬兰", "fen lan",
            "丹麦", "dan mai",
            "爱沙尼亚", "ai sha ni ya",
            "拉脱维亚", "la tuo wei ya",
            "立陶宛", "li tao wan",
            "白俄罗斯", "bai e luo si",
            "俄罗斯", "e luo si",
            "乌克兰", "wu ke lan",
            "摩尔多瓦", "mo er duo wa",
            "波兰", "bo lan",
            "捷克", "jie ke",
            "斯洛伐克", "si luo fa ke",
            "匈牙利", "xiong ya li",
            "德国", "de guo",
            "奥地利", "ao di li",
            "瑞士", "rui shi",
            "列支敦士登", "lie zhi dun shi deng",
            "英国", "ying guo",
            "爱尔兰", "ai er lan",
            "荷兰", "he lan",
            "比利时", "bi li shi",
            "卢森堡", "lu sen bao",
            "法国", "fa guo",
            "摩纳哥", "mo na ge",
            "罗马尼亚", "luo ma ni ya",
            "保加利亚", "bao jia li ya",
            "塞尔维亚", "sai er wei ya",
            "马其顿", "ma qi dun",
            "阿尔巴尼亚", "a er ba ni ya",
            "希腊", "xi la",
            "斯洛文尼亚", "si luo wen ni ya",
            "克罗地亚", "ke luo di ya",
            "波斯尼亚和黑塞哥维那", "bo si ni ya he hei sai ge wei na",
            "黑山", "hei shan",
            "意大利", "yi da li",
            "梵蒂冈", "fan di gang",
            "圣马力诺", "sheng ma li nuo",
            "马耳他", "ma er ta",
            "西班牙", "xi ban ya",
            "葡萄牙", "pu tao ya",
            "安道尔", "an dao er",
    };

    // 北美洲
    private static final String[] NORTH_AMERICA = {
            "加拿大", "jia na da",
            "美国", "mei guo",
            "墨西哥", "mo xi ge",
            "危地马拉", "wei di ma la",
            "伯利兹", "bo li zi",
            "萨尔瓦多", "sa er wa duo",
            "洪都拉斯", "hong du la si",
            "尼加拉瓜", "ni jia la gua",
            "哥斯达黎加", "ge si da li jia",
            "巴拿马", "ba na ma",
            "巴哈马", "ba ha ma",
            "古巴", "gu ba",
            "牙买加", "ya mai jia",
            "海地", "hai di",
            "多米尼加", "duo mi ni jia",
            "安提瓜和巴布达", "an ti gua he ba bu da",
            "圣基茨和尼维斯", "sheng ji ci he ni wei si",
            "多米尼克", "duo mi ni ke",
            "圣卢西亚", "sheng lu xi ya",
            "圣文森特和格林纳丁斯", "sheng wen sen te he ge lin na ding si",
            "格林纳达", "ge lin na da",
            "巴巴多斯", "ba ba duo si",
            "特立尼达和多巴哥", "te li ni da he duo ba ge",
    };

    // 南美洲
    private static final String[] SOUTH_AMERICA = {
            "哥伦比亚", "ge lun bi ya",
            "委内瑞拉", "wei nei rui la",
            "圭亚那", "gui ya na",
            "苏里南", "su li nan",
            "厄瓜多尔", "e gua duo er",
            "秘鲁", "bi lu",
            "玻利维亚", "bo li wei ya",
            "巴西", "ba xi",
            "智利", "zhi li",
            "阿根廷", "a gen ting",
            "乌拉圭", "wu la gui",
            "巴拉圭", "ba la gui",
    };

    // 大洋洲
    private static final String[] PACIFIC = {
            "澳大利亚", "ao da li ya",
            "新西兰", "xin xi lan",
            "巴布亚新几内亚", "ba bu ya xin ji nei ya",
            "所罗门群岛", "suo luo men qun dao",
            "瓦努阿图", "wa nu a tu",
            "斐济", "fei ji",
            "萨摩亚", "sa mo ya",
            "汤加", "tang jia",
            "基里巴斯", "ji li ba si",
            "图瓦卢", "tu wa lu",
            "瑙鲁", "nao lu",
            "马绍尔群岛", "ma shao er qun dao",
            "密克罗尼西亚", "mi ke luo ni xi ya",
            "帕劳", "pa lao",
    };

    // 南极洲
    private static final String[] ANTARCTICA = {
            "南极洲", "nan ji zhou",
    };

    // 非洲
    private static final String[] AFRICA = {
            "埃及", "ai ji",
            "利比亚", "li bi ya",
            "苏丹", "su dan",
            "南苏丹", "nan su dan",
            "突尼斯", "tu ni si",
            "阿尔及利亚", "a er ji li ya",
            "摩洛哥", "mo luo ge",
            "毛里塔尼亚", "mao li ta ni ya",
            "塞内加尔", "sai nei jia er",
            "冈比亚", "gang bi ya",
            "马里", "ma li",
            "布基纳法索", "bu ji na fa suo",
            "几内亚", "ji nei ya",
            "几内亚比绍", "ji nei ya bi shao",
            "佛得角", "fo de jiao",
            "塞拉利昂", "sai la li ang",
            "利比里亚", "li bi li ya",
            "科特迪瓦", "ke te di wa",
            "加纳", "jia na",
            "多哥", "duo ge",
            "贝宁", "bei ning",
            "尼日尔", "ni ri er",
            "尼日利亚", "ni ri li ya",
            "喀麦隆", "ka mai long",
            "赤道几内亚", "chi dao ji nei ya",
            "乍得", "zha de",
            "中非", "zhong fei",
            "埃塞俄比亚", "ai sai e bi ya",
            "厄立特里亚", "e li te li ya",
            "吉布提", "ji bu ti",
            "索马里", "suo ma li",
            "肯尼亚", "ken ni ya",
            "坦桑尼亚", "tan sang ni ya",
            "乌干达", "wu gan da",
            "卢旺达", "lu wang da",
            "布隆迪", "bu long di",
            "塞舌尔", "sai she er",
            "刚果", "gang guo",
            "刚果民主共和国", "gang guo min zhu gong he guo",
            "加蓬", "jia peng",
            "圣多美和普林西比", "sheng duo mei he pu lin xi bi",
            "安哥拉", "an ge la",
            "赞比亚", "zan bi ya",
            "马拉维", "ma la wei",
            "莫桑比克", "mo sang bi ke",
            "科摩罗", "ke mo luo",
            "马达加斯加", "ma da jia si jia",
            "毛里求斯", "mao li qiu si",
            "津巴布韦", "jin ba bu wei",
            "博茨瓦纳", "bo ci wa na",
            "纳米比亚", "na mi bi ya",
            "南非", "nan fei",
            "斯威士兰", "si wei shi lan",
            "莱索托", "lai suo tuo",
    };

    /**
     * Each array keeps the even-index entries of its table, in table order, so it is half the
     * table's length. These arrays must be set before countiesArr, which is built from them below.
     */
    public static final String[] provinceNameArr = names(PROVINCE);
    public static final String[] asiaCountries = names(ASIA);
    public static final String[] europeCountries = names(EUROPE);
    public static final String[] northAmericaCountries = names(NORTH_AMERICA);
    public static final String[] southAmericaCountries = names(SOUTH_AMERICA);
    public static final String[] pacificCountries = names(PACIFIC);
    public static final String[] antarcticaCountries = names(ANTARCTICA);
    public static final String[] africaCountries = names(AFRICA);

    /**
     * 全世界的国家（各大洲合起来，含中国，不含南极洲和中国的省份）
     */
    public static final String[] countiesArr = concat(asiaCountries, europeCountries, northAmericaCountries,
            southAmericaCountries, pacificCountries, africaCountries);

    // 地名 -> 拼音
    private static final Map<String, String> NAME_PINYIN = new HashMap<String, String>();
    // 单字 -> 拼音，表里没有的地名逐字拼
    private static final Map<Character, String> CHAR_PINYIN = new HashMap<Character, String>();

    static {
        // Runs after both maps exist, since static initializers run in textual order. The call
        // order decides which syllable a character shared by several tables keeps, e.g. 重 maps to
        // chong from 重庆 in the province table.
        putPinyin(PROVINCE);
        putPinyin(ASIA);
        putPinyin(EUROPE);
        putPinyin(NORTH_AMERICA);
        putPinyin(SOUTH_AMERICA);
        putPinyin(PACIFIC);
        putPinyin(ANTARCTICA);
        putPinyin(AFRICA);
    }

    /**
     * 地名转拼音（小写、不带空格），如 "黑龙江" -> "heilongjiang"。
     * 表里没有的地名逐字转换，认不出的字原样保留；null 返回空串。
     */
    public static String pinyinForName(String name) {
        if (name == null) {
            return "";
        }
        // Only the ends are trimmed for the whole-name lookup; inner whitespace is dropped later,
        // in the fallback.
        String key = name.trim();
        // A listed name returns its stored joined pinyin, e.g. 陕西 gives shaanxi, while 山西 gives
        // shanxi.
        String pinyin = NAME_PINYIN.get(key);
        if (pinyin != null) {
            return pinyin;
        }
        // The fallback spells each character from the single-character map. For example 西安 is not
        // listed, so 西 (first seen in 山西) gives xi and 安 (from 安徽) gives an, making xian.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            String py = CHAR_PINYIN.get(c);
            if (py != null) {
                sb.append(py);
            } else if (!Character.isWhitespace(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    private static String[] names(String[] pairs) {
        // Integer division drops a trailing unpaired entry, e.g. a five-entry table yields two
        // names.
        String[] result = new String[pairs.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = pairs[i * 2];
        }
        return result;
    }

    private static String[] concat(String[]... arrays) {
        // Order is kept, table by table as passed and each table in its own order; duplicates are
        // not removed.
        List<String> list = new ArrayList<String>();
        for (String[] array : arrays) {
            for (String s : array) {
                list.add(s);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    private static void putPinyin(String[] pairs) {
        // The i + 1 bound skips a trailing name that has no pinyin instead of reading past the
        // end.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String name = pairs[i];
            // Locale.US keeps lower-casing independent of the device locale, and splitting on
            // single spaces gives one syllable per entry, e.g. three for hei long jiang.
            String[] syllables = pairs[i + 1].toLowerCase(Locale.US).split(" ");
            StringBuilder sb = new StringBuilder();
            for (String s : syllables) {
                sb.append(s);
            }
            // A name that appears in two tables keeps the pinyin of the later table, since put
            // overwrites.
            NAME_PINYIN.put(name, sb.toString());
            // Syllables are matched to characters by position only when the counts agree, e.g. 黑龙江
            // has three characters and three syllables. A mismatched pair still gets its
            // whole-name entry but adds no characters.
            if (syllables.length == name.length()) {
                for (int j = 0; j < syllables.length; j++) {
                    char c = name.charAt(j);
                    // 多音字以先出现的为准
                    if (!CHAR_PINYIN.containsKey(c)) {
                        CHAR_PINYIN.put(c, syllables[j]);
                    }
                }
            }
        }
    }
}
