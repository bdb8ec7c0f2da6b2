/*
 * Checks user input strings against regular expressions and turns track points (Place, Position)
 * and notes (Card) into JSON array text, reading and Base64-encoding image files along the way for
 * getPicString. Two styles are used. The Card methods and the first Place methods build the text
 * by hand and trim the trailing comma before closing the array. The list methods use org.json
 * objects and drop any item whose put fails. The _5000 variants split the output into arrays of at
 * most 5000 items, and the numeric-timestamp methods replace any dateline outside a fixed window
 * with one fixed value.
 */
package com.caltadex.fogmap.utils;

import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.global.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("JavaDoc")
public class StringUtils {
    /**
     * Log tag passed to Config.debug in getPicString.
     */
    private static final String TAG = StringUtils.class.getName();

    //验证手机号是否符合规则
    public static boolean isMobileNO(String tel) {
        // Matches exactly 11 digits: one of the listed three-digit prefixes followed by eight
        // digits. A null tel makes matcher throw NullPointerException.
        Pattern p = Pattern
                .compile(
                        "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$"
                        , Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(tel);
        return m.matches();
    }

    /**
     * 判断字符串是否为null、长度为0或单个空格
     *
     * @param s 待校验字符串
     * @return {@code true}: 空<br> {@code false}: 不为空
     */
    public static boolean isNullOrEmpty(String s) {
        // Only null, "" and exactly one space count as empty; two spaces or a single tab return
        // false.
        return s == null || "".equals(s) || " ".equals(s) || s.isEmpty();
    }

    /**
     * 验证密码
     *
     * @param tel 需要检测的密码
     * @return prams{ture: 符合 false：不符合}
     */
    public static boolean isValidPWD(String tel) {
        // Accepts 6 to 20 characters with no whitespace anywhere, symbols included. A null
        // argument throws NullPointerException from matcher.
        Pattern p = Pattern
                .compile(
                        "^\\S{6,20}$");
        Matcher m = p.matcher(tel);
        return m.matches();
    }

    /**
     * 验证名字中不能含有特殊字符
     *
     * @param tel 需要检测的名字
     * @return prams{ture: 符合 false：不符合}
     */
    public static boolean isValidName(String tel) {
        Pattern p = Pattern
                .compile(
                        "^([\u4e00-\u9fa5]*\\w*){4,16}$");
        Matcher m = p.matcher(tel);
        return m.matches();
    }



    /**
     * 全部转换成Json数据
     *
     * @param list 数据
     * @return Json
     */
    public static String getJSONString(List<Place> list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (Place place : list) {
            stringBuilder.append("{");
            stringBuilder.append("\"coordinateid\":");
            stringBuilder.append(place.getId() + ",");
            stringBuilder.append("\"trackid\":");
            stringBuilder.append(place.getId() + ",");
            stringBuilder.append("\"latitude\":");
            stringBuilder.append(place.getLatitude() + ",");
            stringBuilder.append("\"longitude\":");
            stringBuilder.append(place.getLongitude() + ",");
            stringBuilder.append("\"site\":\"");
            // The address goes between quotes as it is; a null address becomes the text null
            // inside the quotes.
            stringBuilder.append(place.getAddress() + "\",");
            stringBuilder.append("\"type\":");
            stringBuilder.append(place.getMod() + ",");
            stringBuilder.append("\"dateline\":\"");
            stringBuilder.append(place.getDate() + " " + place.getTime() + "\",");
            stringBuilder.append("\"distance\":");
            // Every object ends with a comma, including the last, which the trim below removes.
            stringBuilder.append(place.getDistance() + "},");
        }
        String str = stringBuilder.toString();
        // Cuts at the last comma, which is the one after the final object, then closes the array:
        // one Place gives "[{...,"distance":d}," and then "[{...,"distance":d}]". An empty list
        // leaves "[" with no comma, so lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return str.substring(0, str.lastIndexOf(",")) + "]";
    }

    /**
     * 心情小记
     *
     * @param list 数据
     * @return Json
     */
    public static String getCardJSONString(List<Card> list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        // Same hand-built layout as getJSONString, with text fields quoted. trackid comes from
        // getSection, tracktime is date plus time, and moodtime is cDate plus cTime.
        for (Card card : list) {
            stringBuilder.append("{");
            stringBuilder.append("\"moodid\":");
            stringBuilder.append(card.getId() + ",");
            stringBuilder.append("\"trackid\":");
            stringBuilder.append(card.getSection() + ",");
            stringBuilder.append("\"tagname\":\"");
            stringBuilder.append(card.getLabel() + "\",");
            stringBuilder.append("\"weather\":\"");
            stringBuilder.append(card.getWeather() + "\",");
            stringBuilder.append("\"mood\":\"");
            stringBuilder.append(card.getMood() + "\",");
            stringBuilder.append("\"description\":\"");
            stringBuilder.append(card.getContent() + "\",");
            stringBuilder.append("\"startsite\":\"");
            stringBuilder.append(card.getStartPos() + "\",");
            stringBuilder.append("\"endsite\":\"");
            stringBuilder.append(card.getEndPos() + "\",");
            stringBuilder.append("\"tracktime\":\"");
            stringBuilder.append(card.getDate() + " " + card.getTime() + "\",");
            stringBuilder.append("\"moodtime\":\"");
            stringBuilder.append(card.getcDate() + " " + card.getcTime() + "\"},");
        }
        String str = stringBuilder.toString();
        // Same trailing-comma trim as getJSONString, with the same exception on an empty list.
        return str.substring(0, str.lastIndexOf(",")) + "]";
    }


    /**
     * 获取 本地 照片数组
     *
     * @param list 数据
     * @return picture
     */
    public static String getPicString(List<Card> list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (Card card : list) {
            // Logs the raw img value of each card before the empty check.
            Config.debug(TAG, card.getImg());

            String origins = card.getImg();
            // A card with no images still adds "{}", so there is one entry per card and the final
            // trim still finds a comma; cards that all lack images give "[{},{}]".
            if (isNullOrEmpty(origins)) {
                stringBuilder.append("{},");
                continue;
            }
            // img holds comma-separated file paths. Each file is read and encoded, the encodings
            // are joined with commas, and the last comma is removed, so "a.jpg,b.jpg" gives enc(a)
            // + "," + enc(b).
            String[] path = origins.split(",");
            String pictures = "";
            for (int i = 0; i < path.length; i++) {
                pictures = pictures + ImageUtil.encodeToBase64(ImageUtil.readFile(path[i])) + ",";
            }
            pictures = pictures.substring(0, pictures.lastIndexOf(","));
            // The cover path is read and encoded on its own and is not checked for emptiness.
            String cover = ImageUtil.encodeToBase64(ImageUtil.readFile(card.getCover()));

            stringBuilder.append("{");
            stringBuilder.append("\"picid\":");
            stringBuilder.append(card.getId() + ",");
            stringBuilder.append("\"trackid\":");
            stringBuilder.append(card.getSection() + ",");
            stringBuilder.append("\"picture\":\"");
            stringBuilder.append(pictures + "\",");
            stringBuilder.append("\"cover\":\"");
            stringBuilder.append(cover + "\"},");
        }
        String str = stringBuilder.toString();
        return str.substring(0, str.lastIndexOf(",")) + "]";
    }

    /**
     * 全部转换成Json数据，type 为 0 时写 1，否则写 0
     *
     * @param list 数据
     * @return Json
     */
    public static String getJSONString1(List<Place> list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (Place place : list) {
            stringBuilder.append("{");
            stringBuilder.append("\"coordinateid\":");
            stringBuilder.append(place.getId() + ",");
            stringBuilder.append("\"trackid\":");
            // Unlike getJSONString, trackid here comes from getSection.
            stringBuilder.append(place.getSection() + ",");
            stringBuilder.append("\"latitude\":");
            stringBuilder.append(place.getLatitude() + ",");
            stringBuilder.append("\"longitude\":");
            stringBuilder.append(place.getLongitude() + ",");
            stringBuilder.append("\"site\":\"");
            stringBuilder.append(place.getAddress() + "\",");
            if (place.getMod() == 0) {
                stringBuilder.append("\"type\":");
                stringBuilder.append(1 + ",");
            } else {
                stringBuilder.append("\"type\":");
                stringBuilder.append(0 + ",");
            }
            stringBuilder.append("\"dateline\":\"");
            stringBuilder.append(place.getDate() + " " + place.getTime() + "\",");
            stringBuilder.append("\"distance\":");
            stringBuilder.append(place.getDistance() + "},");
        }
        String str = stringBuilder.toString();
        return str.substring(0, str.lastIndexOf(",")) + "]";
    }

    public static String getJSONStringList(List<Place> list) {
        // org.json quotes and escapes values itself, and an empty list yields "[]" instead of an
        // exception.
        JSONArray ja = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jo = null;
            try {
                jo = new JSONObject();
                jo.put("longitude", list.get(i).getLongitude());
                jo.put("latitude", list.get(i).getLatitude());

                jo.put("site", list.get(i).getAddress());
                jo.put("type", list.get(i).getMod());
                // dateline is sent as date and time text joined by a space.
                jo.put("dateline", list.get(i).getDate() + " " + list.get(i).getTime());
                jo.put("distance", list.get(i).getDistance());
                // The object is added only after all puts succeed. On a JSONException, for example
                // a NaN coordinate, the item is dropped and the loop goes on, so the output can be
                // shorter than the list.
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return ja.toString();
    }


    public static String getJSONStringListupdate(List<Place> list) {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < list.size(); i++) {



            JSONObject jo = null;
            try {
                jo = new JSONObject();
                jo.put("longitude", list.get(i).getLongitude());
                jo.put("latitude", list.get(i).getLatitude());
                jo.put("site", list.get(i).getAddress());
                jo.put("type", list.get(i).getMod());
                // dateline is the numeric timestamp here; the other keys match getJSONStringList.
                jo.put("dateline", list.get(i).getTimestamp());
                jo.put("distance", list.get(i).getDistance());
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ja.toString();
    }


    public static ArrayList<String> getJSONStringListupdate_5000(List<Place> list) {
        ArrayList<String> trackdata = new ArrayList<>();

        JSONArray ja = new JSONArray();
        for (int i = 0; i < list.size(); i++) {

            // Starts a new array every 5000 items: 12000 places give chunks of 5000, 5000 and
            // 2000, and 5001 places give 5000 and 1.
            if (i != 0 && i % 5000 == 0) {
                trackdata.add(ja.toString());
                ja = new JSONArray();
            }

            long timestamp = list.get(i).getTimestamp();
            // Timestamps above 1577721600 or below 946569600 are replaced by 1546272000, so every
            // dateline falls within that window.
            if(timestamp > 1577721600 || timestamp < 946569600){
                timestamp = 1546272000;
            }

            JSONObject jo = null;
            try {
                jo = new JSONObject();
                jo.put("longitude", list.get(i).getLongitude());
                jo.put("latitude", list.get(i).getLatitude());
                jo.put("site", list.get(i).getAddress());
                jo.put("type", list.get(i).getMod());
                jo.put("dateline", timestamp);
                jo.put("distance", list.get(i).getDistance());
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The last, possibly partial chunk is always added, so an empty list returns one entry
        // "[]" and exactly 5000 items return one full chunk.
        trackdata.add(ja.toString());
        return trackdata;
    }

    public static ArrayList<String> getJSONStringListupdate_5000_position(List<Position> list) {
        ArrayList<String> trackdata = new ArrayList<>();

        JSONArray ja = new JSONArray();
        for (int i = 0; i < list.size(); i++) {

            if (i != 0 && i % 5000 == 0) {
                trackdata.add(ja.toString());
                ja = new JSONArray();
            }

            Position position = list.get(i);
            String timestamps = position.getTimestamp();
            // A timestamp in scientific notation is expanded to its whole number and cut to at
            // most 10 digits before parsing. A null timestamp throws NullPointerException here.
            if(timestamps.contains("E")){
                // For "1.5E12" BigDecimal gives 1500000000000, which is cut to its first ten
                // digits, 1500000000.
                timestamps = new BigDecimal(timestamps).toBigInteger().toString();
                if(timestamps.length() > 10){
                    timestamps =  timestamps.substring(0, 10);
                }
            }
            // parseLong runs outside the try, so a non-numeric timestamp, or a decimal one without
            // E such as "1546272000.5", throws NumberFormatException out of the method.
            long timestamp = Long.parseLong(timestamps);
            if(timestamp > 1577721600 || timestamp < 946569600){
                timestamp = 1546272000;
            }

            JSONObject jo = null;
            try {
                jo = new JSONObject();
                double longitude = position.getLongitude();
                double latitude = position.getLatitude();
                // Only coordinates and dateline are written; site, type and distance are left out.
                jo.put("longitude", longitude);
                jo.put("latitude", latitude);
                jo.put("dateline", timestamp);
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        trackdata.add(ja.toString());
        return trackdata;
    }



    public static String getJSONString_position(List<Position> list) {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < list.size(); i++) {

            JSONObject jo = null;
            try {
                // Same E expansion, cut and window as getJSONStringListupdate_5000_position. Only
                // JSONException is caught here, so a NumberFormatException or a null timestamp
                // still leaves the method.
                String timestamps = list.get(i).getTimestamp();
                if(timestamps.contains("E")){
                    timestamps = new BigDecimal(timestamps).toBigInteger().toString();
                    if(timestamps.length() > 10){
                        timestamps =  timestamps.substring(0, 10);
                    }
                }
                long timestamp = Long.parseLong(timestamps);
                if(timestamp > 1577721600 || timestamp < 946569600){
                    timestamp = 1546272000;
                }
                jo = new JSONObject();
                jo.put("longitude", list.get(i).getLongitude());
                jo.put("latitude", list.get(i).getLatitude());
                // These fields are constants rather than values read from Position: empty site,
                // type 1, and distance as the string "0".
                jo.put("site", "");
                jo.put("type", 1);
                jo.put("dateline", timestamp);
                jo.put("distance", "0");
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ja.toString();
    }

}
