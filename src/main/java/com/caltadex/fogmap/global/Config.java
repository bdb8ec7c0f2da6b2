/*
 * Stores and reads back the app's local state in Android SharedPreferences: login and first-run
 * flags, the signed-in user's profile and linked third-party accounts, map and location settings,
 * message counters, upload timestamps and assorted UI switches. The preference accessors open a
 * named file on every call and hold no values in fields, so a setter and its getter agree only by
 * sharing the same file name and key, and the getter's default is what callers see before any
 * write. Most members are static, but several are instance methods reached through getInstance().
 * Setters that call commit() write synchronously and can report success, while those that call
 * apply() return at once and finish the disk write in the background. Device identity comes from
 * the telephony service or the settings id, and the network and airplane-mode checks query the
 * system directly.
 */
package com.caltadex.fogmap.global;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.caltadex.fogmap.entity.MessageStatusBean;
import com.caltadex.fogmap.entity.ThirdLogin;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.utils.DateUtils;
import com.caltadex.fogmap.utils.SPUtils;
import com.caltadex.fogmap.utils.StringUtils;

/**
 * 
 * @功能描述 : 本地化存储的状态
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Config {
	private static final boolean DEVELOPER = false;

	/**
	 * Lazily created single instance; it carries no state of its own and exists so callers can
	 * reach the non-static methods such as getMapStyle, getUid or getData.
	 */
	private static Config config;

	private Config() {
	}

	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static Config getInstance() {
		if (config == null) {
			config = new Config();
		}
		return config;
	}

	// ----------------------------get()是读取本地数据数据存储的值------------

	public static String isFirstLogin(Activity activity) {
		// The file "isFirstLogin" also holds the download-success flag under the key "issuccess",
		// so clearing this one file resets both values.
		SharedPreferences sp = activity.getSharedPreferences("isFirstLogin",
				Activity.MODE_PRIVATE);
		// Reads "yes" until setFirstLogin has written "no"; callers get a string to compare, not a
		// boolean.
		String value = sp.getString("isLogined", "yes");
		return value;

	}

	public static void setIsDownLoadSuccess(Context context, boolean isSuccess) {
		// Shares the "isFirstLogin" file with the login flag but uses its own key, so the two
		// values never overwrite each other.
		SharedPreferences sp = context.getSharedPreferences("isFirstLogin",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("issuccess", isSuccess);
		// commit() blocks until the write is done; its boolean result is dropped here, so a failed
		// write is not passed back to the caller.
		editor.commit();

	}

	public static boolean getIsDownLoadSuccess(Context context) {
		SharedPreferences sp = context.getSharedPreferences("isFirstLogin",
				Activity.MODE_PRIVATE);
		// Defaults to false, so a fresh install reads as not yet downloaded.
		boolean value = sp.getBoolean("issuccess", false);
		return value;

	}

	public static boolean setFirstLogin(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("isFirstLogin",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("isLogined", "no");
		// Returns commit()'s result, which is true only when the new value reached storage.
		return editor.commit();

	}

	/**
	 * Instance method, unlike isFirstLogin, so it must be called through getInstance(); it follows
	 * the same "yes" until "no" pattern in its own file "isFirstFogMap".
	 */
	public String isFirstFogMap(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("isFirstFogMap",
				Activity.MODE_PRIVATE);
		String value = sp.getString("isFirstFogMaped", "yes");
		return value;

	}

	public boolean setFirstFogMap(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("isFirstFogMap",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("isFirstFogMaped", "no");
		return editor.commit();

	}

	/**
	 * Stores whatever string the caller passes; isRestartFog reads it back with "yes" as default,
	 * so the value reads as anything other than "yes" only after an explicit write.
	 */
	public static boolean setRestartFog(Activity activity, String isFirst) {
		SharedPreferences sp = activity.getSharedPreferences("restartfog",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("restartfog", isFirst);
		return editor.commit();

	}

	public static String isRestartFog(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("restartfog",
				Activity.MODE_PRIVATE);
		String value = sp.getString("restartfog", "yes");
		return value;

	}

	// ----------------地图状态-----------------
	public boolean setMapStyle(Context context, String style, String color) {
		// The file "config" in lower case is a different file from "Config" used further down,
		// since preference file names are case-sensitive; map style, the message switch, the
		// third-login flag and several mode flags live here.
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Style and color are put into one editor and committed together, so a reader never sees
		// one updated without the other.
		editor.putString("style", style);
		editor.putString("color", color);
		return editor.commit();
	}

	public String getMapStyle(Context context) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String style = sp.getString("style", "1");
		String color = sp.getString("color", "0");
		// Joins the two stored values with a dash: after setMapStyle(ctx, "2", "5") this returns
		// "2-5", and with nothing stored it returns "1-0".
		return style + "-" + color;

	}

	// ---------------用户信息------------------
	public boolean setUid(Context context, String uid) {

		// The "User" file is shared with saveUser, getUser, setLevel, setRanking and the binding
		// setters, so this writes the same "uid" key that saveUser overwrites later.
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uid", uid);
		return editor.commit();
	}

	public String getUid(Context context) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// "-1" stands for no stored user; getUser uses the same default for its uid, so both paths
		// report an empty session the same way.
		String uid = sp.getString("uid", "-1");
		return uid;

	}

	public boolean setToken(Context context, String Token) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", Token);
		return editor.commit();
	}

	public String getToken(Context context) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// Same "-1" default as getUid, and the same "token" key that saveUser writes from the User
		// object.
		String token = sp.getString("token", "-1");
		return token;

	}

	public boolean setImei(Context context, String Imei) {

		// The "Third" file is also written by saveThird, which sets "imei" too, so whichever of
		// the two runs last decides the stored value.
		SharedPreferences sp = context.getSharedPreferences("Third",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("imei", Imei);
		return editor.commit();
	}

	public String getImei(Context context) {

		SharedPreferences sp = context.getSharedPreferences("Third",
				Context.MODE_PRIVATE);
		String imei = sp.getString("imei", "-1");
		return imei;

	}

	/**
	 * 保存当前纬度
	 * 
	 * @param context
	 * 
	 * @param Latitude
	 * 
	 * @return
	 */
	public static boolean saveLatitude(Context context, float Latitude) {

		// Latitude and longitude live in two separate files, each saved by its own commit, so one
		// can be updated while the other still holds an older value.
		SharedPreferences sp = context.getSharedPreferences("Latitude",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stored as a float, which keeps about seven significant digits, so a coordinate such as
		// 116.3974123 comes back rounded near the last digits.
		editor.putFloat("latitude", Latitude);
		return editor.commit();
	}

	public static float getLatitude(Context context) {

		SharedPreferences sp = context.getSharedPreferences("Latitude",
				Context.MODE_PRIVATE);
		// 0.0 when nothing is saved, which is also a real coordinate, so the value alone cannot
		// tell an unset position from one on the equator.
		float latitude = sp.getFloat("latitude", 0.0f);
		return latitude;

	}

	/**
	 * 保存当前经度
	 * 
	 * @param context
	 * 
	 * @param Longitude
	 * 
	 * @return
	 */
	public static boolean saveLongitude(Context context, float Longitude) {

		SharedPreferences sp = context.getSharedPreferences("Longitude",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("longitude", Longitude);
		return editor.commit();
	}

	public static float getLongitude(Context context) {

		SharedPreferences sp = context.getSharedPreferences("Longitude",
				Context.MODE_PRIVATE);
		// Same 0.0 default and the same ambiguity as getLatitude, read from the separate
		// "Longitude" file.
		float longitude = sp.getFloat("longitude", 0.0f);
		return longitude;

	}

	/**
	 * 最后一次下载或上传同步时间
	 * 
	 * @param context
	 * 
	 * @param timestamp
	 * 
	 * @return
	 */
	public static boolean saveTimestamp(Context context, String timestamp) {

		// The timestamp is kept as a string, in a file and under a key both named
		// "lastDownloadTimestamp"; getTimestamp returns "0" before the first save.
		SharedPreferences sp = context.getSharedPreferences(
				"lastDownloadTimestamp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("lastDownloadTimestamp", timestamp);
		return editor.commit();
	}

	public static void setDataImport(Activity activity, boolean isData) {

		SharedPreferences sp = activity.getSharedPreferences("dataimport",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("dataimport", isData);
		// Commit finishes before the log line, so the isDataImport read below already sees the
		// value just written.
		editor.commit();
		// Logs the value passed in next to the value read back, which lets a log reader confirm
		// the write took effect.
		Log.e("config", isData + "data " + isDataImport(activity));

	}

	public static boolean isDataImport(Activity activity) {

		SharedPreferences sp = activity.getSharedPreferences("dataimport",
				Activity.MODE_PRIVATE);
		// Defaults to false, so import is treated as not done until setDataImport(activity, true)
		// has run.
		boolean isData = sp.getBoolean("dataimport", false);
		return isData;
	}

	public static String getTimestamp(Context context) {

		SharedPreferences sp = context.getSharedPreferences(
				"lastDownloadTimestamp", Context.MODE_PRIVATE);

		// Returned untouched as a string; a caller that needs a number has to parse it, and the
		// default "0" parses cleanly.
		String timestamp = sp.getString("lastDownloadTimestamp", "0");
		return timestamp;

	}

	public static boolean saveMessageNum(Context context, int praise,
			int invite, int system) {

		SharedPreferences sp = context.getSharedPreferences("messagenum",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The three counters go into one commit under the keys "zannum", "invitenum" and
		// "systemnum", which getMessageNum reads back.
		editor.putInt("zannum", praise);
		editor.putInt("invitenum", invite);
		editor.putInt("systemnum", system);
		return editor.commit();
	}

	public static MessageStatusBean getMessageNum(Context context) {

		SharedPreferences sp = context.getSharedPreferences("messagenum",
				Context.MODE_PRIVATE);
		// Builds a fresh bean on every call; any counter missing from storage comes back as 0.
		MessageStatusBean messageBean = new MessageStatusBean();

		int praise = sp.getInt("zannum", 0);
		int invite = sp.getInt("invitenum", 0);
		int system = sp.getInt("systemnum", 0);

		messageBean.setPraise(praise);
		messageBean.setInvite(invite);
		messageBean.setSystem(system);

		return messageBean;

	}

	/**
	 * 本地存放消息中心是否有新消息
	 * 
	 * @param context
	 * @param isNewMessage
	 * @return
	 */
	public static boolean saveMessageStatus(Context context,
			boolean isNewMessage) {

		SharedPreferences sp = context.getSharedPreferences("messagestatus",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Single boolean for the whole message centre; getMessageStatus returns false until this
		// is first called.
		editor.putBoolean("messagestatus", isNewMessage);
		return editor.commit();
	}

	public static boolean getMessageStatus(Context context) {

		SharedPreferences sp = context.getSharedPreferences("messagestatus",
				Context.MODE_PRIVATE);

		boolean isNew = sp.getBoolean("messagestatus", false);
		return isNew;

	}

	/**
	 * 存放消息中心开关
	 * 
	 * @param context
	 * @param isOpen
	 */
	public static void setStatus(Context context, boolean isOpen) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Written to the lower-case "config" file next to the map style; getStatus reads it with
		// false as default.
		editor.putBoolean("status", isOpen);

		editor.commit();
	}

	public static boolean getStatus(Context context) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		boolean isOpen = sp.getBoolean("status", false);
		return isOpen;

	}

	/**
	 *
	 *
	 * @Title: checkNetwork
	 * 
	 * @Description: 网络状态
	 * 
	 * @param @param context
	 * @param @return
	 * @return boolean
	 * @throws
	 */

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager) context.
						getSystemService(Context.CONNECTIVITY_SERVICE
						);
		// Walks every network the system reports and returns true at the first one that is
		// connected or still connecting, so a link mid-handshake already counts as available.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			if (info.getState() == NetworkInfo.State.CONNECTED
					|| info.getState() == NetworkInfo.State.CONNECTING) {
				return true;
			}
		}
		// Reached when no network matched, including when the system returns an empty list.
		return false;
	}

	/**
	 * @Title: getDeviceId
	 * 
	 * @Description: 获取手机设备ID
	 * 
	 * @param @param context
	 * @param @return
	 * @return String
	 * @throws
	 */
	public static String getDeviceId(Context context) {

		// Up to API 28 the telephony device id is read, which needs the phone-state permission;
		// from API 29 on the settings ANDROID_ID value is used.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null id becomes "none"; getDeviceId() is called twice, once for the test and once
			// for the value returned.
			String deviceId = tm.getDeviceId() != null ? tm.getDeviceId()
					: "none";
			return deviceId;

		} else {
			String uniquePseudoID = "";
			// Any exception while reading the id is swallowed and leaves the empty string, which
			// the return below turns into "none".
			try {
				uniquePseudoID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {

			}
			// Null or empty becomes "none", so callers always get a non-null string; every device
			// that falls back shares that same value.
			return uniquePseudoID == null || uniquePseudoID.length() == 0 ? "none" : uniquePseudoID;

		}

	}

	public static void setFirstUse(String tag, Context context) {
		// The tag is the file name itself, so each tag gets its own file holding a single "first"
		// flag.
		SharedPreferences preferences = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);
		preferences.edit().putBoolean("first", false).commit();
	}

	public static boolean isFirst(String tag, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);
		// true until setFirstUse has run for the same tag; different tags are tracked
		// independently.
		return preferences.getBoolean("first", true);
	}

	public static void setSection(Context context, String tag, int section) {
		SharedPreferences preferences = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);
		// The current formatted date is stored in the same commit as the section; getSection reads
		// only the section and leaves the date aside.
		String date = DateUtils.getFormatDate();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("date", date);
		editor.putInt("section", section);
		editor.commit();
	}

	public static int getSection(Context context, String tag) {
		SharedPreferences preferences = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);

		// 0 when this tag's file has no section yet.
		return preferences.getInt("section", 0);
	}

	public static void setAction(Context context, String tag, boolean isAction) {
		SharedPreferences preferences = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);
		// The editor is created and committed in one chain; getAction reads the flag back with
		// false as default.
		preferences.edit().putBoolean("action", isAction).commit();
	}

	public static boolean getAction(Context context, String tag) {
		SharedPreferences preferences = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);

		return preferences.getBoolean("action", false);
	}

	public static boolean saveThird(Context context, ThirdLogin thirdLogin) {

		SharedPreferences sp = context.getSharedPreferences("Third",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Each ThirdLogin field goes to its own key; a null field passed to putString removes that
		// key, so getThird then returns "-1" for it.
		editor.putString("uniqueid", thirdLogin.getUniqueid());
		editor.putString("username", thirdLogin.getUsername());
		editor.putString("from", thirdLogin.getFrom());
		editor.putString("imei", thirdLogin.getImei());
		editor.putString("avatar", thirdLogin.getAvatar());
		return editor.commit();
	}

	public static boolean saveUser(Context context, User user) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uid", user.getUid());
		// A null or empty union id is written as null, which removes the key, so getUser reads it
		// back as null rather than as an empty string.
		if (!StringUtils.isNullOrEmpty(user.getUnionid())) {

			editor.putString("unionid",

					user.getUnionid());
		} else {
			editor.putString("unionid", null);

		}
		editor.putString("name", user.getName());
		editor.putString("phone", user.getPhone());
		editor.putString("token", user.getToken());
		editor.putString("avatar", user.getAvatar());
		editor.putString("level", user.getLevel());
		editor.putString("area", user.getArea());
		editor.putString("ranking", user.getRanking());
		// distance, hour and level percent are stored as ints, the rest as strings; the key "Hour"
		// is capitalised and must match getUser's key exactly.
		editor.putInt("distance", user.getDistance());
		editor.putInt("Hour", user.getHour());
		editor.putString("rankingnumber", user.getRankingnumber());
		editor.putInt("levelpercent", user.getLevelPercent());
		// 存储城市
		editor.putString("city", user.getCity());
		// A null connection list leaves every binding key as it was; an empty list blanks the
		// origin and username keys for weixin, qq and weibo but keeps their userid keys; otherwise
		// each entry rewrites the keys of its own origin.
		if (user.getConnection() != null) {
			if (user.getConnection().size() == 0) {
				editor.putString("coon_origin_weixin", "");
				editor.putString("coon_origin_qq", "");
				editor.putString("coon_origin_weibo", "");

				editor.putString("coon_username_weixin", "");
				editor.putString("coon_username_weibo", "");
				editor.putString("coon_username_qq", "");

			} else {
				// When two entries share an origin the later one wins, since the same three keys
				// are written again; entries whose origin matches none of the four names are
				// skipped, and a null origin throws NullPointerException at equals().
				for (int i = 0; i < user.getConnection().size(); i++) {

					if (user.getConnection().get(i).getOrigin()
							.equals("weixin")) {

						editor.putString("coon_userid_weixin", user
								.getConnection().get(i).getUserid());

						editor.putString("coon_username_weixin", user
								.getConnection().get(i).getUsername());
						editor.putString("coon_origin_weixin", user
								.getConnection().get(i).getOrigin());

					}
					if (user.getConnection().get(i).getOrigin().equals("qq")) {

						editor.putString("coon_userid_qq", user.getConnection()
								.get(i).getUserid());
						editor.putString("coon_username_qq", user
								.getConnection().get(i).getUsername());
						editor.putString("coon_origin_qq", user.getConnection()
								.get(i).getOrigin());

					}
					if (user.getConnection().get(i).getOrigin()
							.equals("weibo")) {
						editor.putString("coon_userid_weibo", user
								.getConnection().get(i).getUserid());
						editor.putString("coon_username_weibo", user
								.getConnection().get(i).getUsername());
						editor.putString("coon_origin_weibo", user
								.getConnection().get(i).getOrigin());

					}
					// "local" entries get their own key triple, which the empty-list branch above
					// does not blank.
					if (user.getConnection().get(i).getOrigin().equals("local")) {
						editor.putString("coon_userid_local", user
								.getConnection().get(i).getUserid());
						editor.putString("coon_username_local", user
								.getConnection().get(i).getUsername());
						editor.putString("coon_origin_local", user
								.getConnection().get(i).getOrigin());

					}

				}
			}
		}
		// Every field is written in this single commit, so on success the stored profile changes
		// as a whole.
		return editor.commit();
	}

	public static ThirdLogin getThird(Context context) {
		// Builds a new ThirdLogin on each call; every field falls back to "-1" when its key is
		// missing.
		ThirdLogin third = new ThirdLogin();
		SharedPreferences sp = context.getSharedPreferences("Third",
				Context.MODE_PRIVATE);
		third.setUniqueid(sp.getString("uniqueid", "-1"));
		third.setUsername(sp.getString("username", "-1"));
		third.setFrom(sp.getString("from", "-1"));
		third.setImei(sp.getString("imei", "-1"));
		third.setAvatar(sp.getString("avatar", "-1"));
		return third;
	}

	// 读取本地存储的用户信息
	public static User getUser(Context context) {
		// Rebuilds a User from the "User" file with per-field defaults: "-1" for identity strings,
		// "0" for level and area, "0%" for ranking, 0 for ints, "" for binding keys and null for
		// the union id.
		User user = new User();

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);

		user.setUid(sp.getString("uid", "-1"));
		// 设置联合id 逻辑匹配
		user.setUnionid(sp.getString("unionid", null));
		// 设置名字
		user.setName(sp.getString("name", "-1"));
		// 设置手机号码
		user.setPhone(sp.getString("phone", "-1"));
		user.setToken(sp.getString("token", "-1"));
		user.setAvatar(sp.getString("avatar", "-1"));
		user.setLevel(sp.getString("level", "0"));
		user.setArea(sp.getString("area", "0"));
		user.setDistance(sp.getInt("distance", 0));
		user.setHour(sp.getInt("Hour", 0));
		// "Connecting" and "untreated" are read with default 0, and saveUser writes neither key.
		user.setConnecting(sp.getInt("Connecting", 0));
		user.setUntreated(sp.getInt("untreated", 0));
		// 设置QQ OriginBinding String类型
		user.setQQOrigin(sp.getString("coon_origin_qq", ""));
		// 设置新浪微博 origin binding
		user.setSinaOrigin(sp.getString("coon_origin_weibo", ""));
		// 设置微信origin binding
		user.setWeixinOrigin(sp.getString("coon_origin_weixin", ""));

		// Binding user names come from the same keys the setXxxBangdingName setters write.
		user.setQQName(sp.getString("coon_username_qq", ""));
		// 设置新浪微博绑定的用户名
		user.setSinaName(sp.getString("coon_username_weibo", ""));
		// 设置微信绑定的用户名
		user.setWeinxinName(sp.getString("coon_username_weixin", ""));

		// Reads "ranking", which setRanking writes together with "rank", so this and getRanking
		// agree after a setRanking call.
		user.setRanking(sp.getString("ranking", "0%"));
		user.setRankingnumber(sp.getString("rankingnumber", "0"));
		return user;

	}

	public static void setUid2(Context context, String uid) {
		// A null uid is ignored; otherwise the value is stored through SPUtils under "uid2",
		// outside the "User" file.
		if (uid != null) {
			SPUtils.put(context, "uid2", uid);
		}
	}

	public static String getUid2(Context context) {
		User user = getUser(context);
		String uid = user.getUid();
		return uid;
	}

	public static void setLocation(Context context, String location) {

		SharedPreferences sp = context.getSharedPreferences("Location",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Location", location);
		editor.commit();
	}

	public static String getLocation(Context context) {

		SharedPreferences sp = context.getSharedPreferences("Location",
				Context.MODE_PRIVATE);
		// Returns a fixed placeholder text when no location has been stored.
		return sp.getString("Location", "未设置");
	}

	public static void setCity(Context context, String city) {

		// The "City" file is separate from the "city" key saveUser writes into "User", so setCity
		// and saveUser never overwrite each other.
		SharedPreferences sp = context.getSharedPreferences("City",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("city", city);
		editor.commit();
	}

	public static String getCity(Context context) {

		SharedPreferences sp = context.getSharedPreferences("City",
				Context.MODE_PRIVATE);
		return sp.getString("city", "未设置");
	}

	public static void setHasManual(Context context, boolean status) {

		SharedPreferences sp = context.getSharedPreferences("hasManual",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasManual", status);
		editor.commit();

	}

	public static boolean getHasManual(Context context) {

		SharedPreferences sp = context.getSharedPreferences("hasManual",
				Context.MODE_PRIVATE);
		return sp.getBoolean("hasManual", false);
	}

	public static void setLevel(Context context, String level) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("level", level);
		// apply() updates the in-memory copy at once, so getLevel sees the new value immediately,
		// and the disk write finishes in the background.
		editor.apply();

	}

	public static String getLevel(Context context) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return sp.getString("level", "0");
	}

	public static void setLevelPercent(Context context, int level) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("levelpercent", level);
		// Same apply() behaviour as setLevel; the "levelpercent" key is also written by saveUser,
		// so the later of the two wins.
		editor.apply();

	}

	public static int getLevelPercent(Context context) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return sp.getInt("levelpercent", 0);
	}

	public static void setThirdLogin(Context context, boolean isThirdLogin) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The flag is committed inline and the result is dropped; isThirdLogin reads it back with
		// false as default.
		editor.putBoolean("thirdLogin", isThirdLogin).commit();

	}

	public static void setCurrent_user_token(Context context, String current_user_token) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Written with apply(); getCurrent_user_token returns "" until a value has been stored.
		editor.putString("current_user_token", current_user_token).apply();

	}

	public static String getCurrent_user_token(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getString("current_user_token", "");
	}

	public static boolean isThirdLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getBoolean("thirdLogin", false);
	}

	/**
	 * 设置玩家的探索面积
	 * 
	 * @param context
	 * @param area
	 */
	public static void explorArea(Context context, String area) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same "area" key that saveUser writes, so whichever runs last wins; getUser and
		// getExplorArea both read it with default "0".
		editor.putString("area", area);
		editor.commit();
	}

	public static String getExplorArea(Context context) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return sp.getString("area", "0");

	}

	/**
	 * 设置玩家的探索排名
	 * 
	 * @param context
	 * @param ranking
	 */
	public static void setRanking(Context context, String ranking) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The value is written under both "rank" and "ranking" because getRanking reads "rank"
		// while getUser reads "ranking"; writing both keeps the two readers in step.
		editor.putString("rank", ranking);
		editor.putString("ranking", ranking);
		editor.commit();
	}

	public static String getRanking(Context context) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return sp.getString("rank", "0%");

	}

	/**
	 * 设置当前玩家的战绩：省份个数
	 * 
	 * @param context
	 * @param shengfenNum
	 */
	public static void setShengfenNum(Context context, String shengfenNum) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("shengfenNum", shengfenNum);
		editor.commit();
	}

	public static long getLastFogAutoSavedTime(Context context) {
		// The capitalised "Config" file holds fog save times, menu state, notice version, accuracy
		// mode, upload times and history tags.
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		return sp.getLong("LastFogAutoSavedTime", 0);
	}

	public static void setLastFogAutoSavedTime(Context context, Long lastTime) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The Long parameter is unboxed for putLong, so passing null throws NullPointerException.
		editor.putLong("LastFogAutoSavedTime", lastTime);
		editor.apply();
	}

	/**
	 * 地图中关于菜单栏是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getLastMenuStatu(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// Defaults to true, so the menu is treated as open until a state has been stored.
		return sp.getBoolean("isopen", true);
	}

	public static void setLastMenuStatu(Context context, boolean isOpen) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isopen", isOpen);
		editor.apply();
	}

	// 存放是否显示未记录本

	public static String getNotRecordedNoticeVersionName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// Falls back to a fixed version string when nothing has been stored yet.
		return sp.getString("NotRecordedNoticeVersionName", "3.1.0");
	}

	public static void setNotRecordedNoticeVersionName(Context context,
			String versionName) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("NotRecordedNoticeVersionName", versionName);
		editor.apply();
	}

	/**
	 * 地图中定位模式储存
	 * 
	 * @param context
	 * @return
	 */
	public static int getLocationAccuracyMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// 0 when no accuracy mode has been chosen.
		return sp.getInt("LocationAccuracyMode", 0);
	}

	public static void setLocationAccuracyMode(Context context, int mode) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("LocationAccuracyMode", mode);
		editor.apply();
	}

	/**
	 * 设置QQ绑定的状态，可以是QQ（qq）或者一个字符也可以是空（“”）
	 * 
	 * @param context
	 * @param qqStatus
	 */
	public static void setQQBangding(Context context, String qqStatus) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Overwrites the key that saveUser sets from the connection list and getUser reads as the
		// QQ origin, so an unbind here shows up on the next getUser.
		editor.putString("coon_origin_qq", qqStatus);
		editor.commit();

	}

	/**
	 * 设置sina绑定的状态，可以是weibo或者一个字符也可以是空（“”）
	 * 
	 * @param context
	 * @param sinaStatus
	 */
	public static void setSinaBangding(Context context, String sinaStatus) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same key as saveUser's weibo origin; getUser returns it as the Sina origin.
		editor.putString("coon_origin_weibo", sinaStatus);
		editor.commit();

	}

	/**
	 * 设置微信绑定的状态，可以是weixin或者一个字符也可以是空（“”）
	 * 
	 * @param context
	 * @param chatStatus
	 */
	public static void setChatBangding(Context context, String chatStatus) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same key as saveUser's weixin origin; getUser returns it as the Weixin origin.
		editor.putString("coon_origin_weixin", chatStatus);
		editor.commit();

	}

	/**
	 * 设置QQ绑定的用户名
	 * 
	 * @param context
	 * @param qqName
	 */
	public static void setQQBangdingName(Context context, String qqName) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same username key as saveUser's qq entry, so the later of the two writes decides the
		// stored name.
		editor.putString("coon_username_qq", qqName);
		editor.commit();

	}

	/**
	 * 设置sina绑定的用户名
	 * 
	 * @param context
	 * @param sinaName
	 */
	public static void setSinaBangdingName(Context context, String sinaName) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("coon_username_weibo", sinaName);
		editor.commit();

	}

	/**
	 * 设置微信绑定的用户名
	 * 
	 * @param context
	 * @param chatName
	 */
	public static void setChatBangdingName(Context context, String chatName) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("coon_username_weixin", chatName);
		editor.commit();

	}

	/**
	 * 获取当前玩家的战绩：省份个数
	 * 
	 * @param context
	 */
	public static String getShengfenNum(Context context) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// Stored as a string and returned as one, "0" by default.
		return sp.getString("shengfenNum", "0");
	}

	/**
	 * 设置当前玩家的战绩：国家个数
	 * 
	 * @param context
	 * @param guojiaNum
	 */
	public static void setGuojiaNum(Context context, String guojiaNum) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("guojiaNum", guojiaNum);
		editor.commit();
	}

	/**
	 * 获取当前玩家的战绩：国家个数
	 * 
	 * @param context
	 */
	public static String getGuojiaNum(Context context) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return sp.getString("guojiaNum", "0");
	}

	/**
	 * 设置当前玩家的战绩：洲个数
	 * 
	 * @param context
	 * @param zhouNum
	 */
	public static void setZhouNum(Context context, String zhouNum) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("zhouNum", zhouNum);
		editor.commit();
	}

	/**
	 * 获取当前玩家的战绩：洲个数
	 * 
	 * @param context
	 */
	public static String getZhouNum(Context context) {
		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return sp.getString("zhouNum", "0");
	}

	/**
	 * 存放是否是第一次注册
	 * 
	 * @param context
	 * @param isFirstRegiste
	 */
	public static void setFirstRegiste(Context context, boolean isFirstRegiste) {
		SharedPreferences sp;
		sp = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// The device id itself is the key, so the flag is kept per device id; with the "none"
		// fallback, every device without an id shares one flag.
		editor.putBoolean(getDeviceId(context), isFirstRegiste);
		editor.commit();

	}

	public static boolean isFirstRegiste(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// true until setFirstRegiste has stored false under the same device id.
		return sp.getBoolean(Config.getDeviceId(context), true);

	}

	/**
	 * 存放用户注册登录日期
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public boolean setData(Context context, String data, String tag) {

		// The tag selects the file and the value always goes under the key "data", so each tag
		// holds one date string.
		SharedPreferences sp = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("data", data);
		return editor.commit();
	}

	public String getData(Context context, String tag) {

		SharedPreferences sp = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);

		// A fixed early date is returned when this tag has no stored value.
		String data = sp.getString("data", "1900-01-01");
		return data;
	}

	public boolean getMode(Context context) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Defaults to false.
		boolean mode = sp.getBoolean("auto", false);
		return mode;
	}

	public boolean setMode(Context context, boolean isMode) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("auto", isMode);
		return editor.commit();
	}

	public boolean getDingwei(Context context) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Defaults to true, unlike getMode and getAccomplishCheck in the same file.
		boolean dingwei = sp.getBoolean("dingwei", true);
		return dingwei;
	}

	public boolean setDingwei(Context context, boolean isDingwei) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("dingwei", isDingwei);
		return editor.commit();

	}

	public boolean setAccomplishCheck(Context context, boolean isCheck) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("accomplishCheck", isCheck);
		return editor.commit();
	}

	public boolean getAccomplishCheck(Context context) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		boolean check = sp.getBoolean("accomplishCheck", false);
		return check;
	}

	public boolean setAccomplishTag(Context context, String mCanveId) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("accomplishTag", mCanveId);
		return editor.commit();
	}

	public String getAccomplishTag(Context context) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Defaults to "0" when no tag has been stored.
		String tag = sp.getString("accomplishTag", "0");
		return tag;
	}

	public static boolean isAirplaneModeOn(Context context) {

		// Before API 17 the flag is read from Settings.System, from API 17 on from
		// Settings.Global.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

			// Any nonzero value means on; a missing setting reads as 0 and so as off.
			return Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 0 ? false : true;

		}
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) == 0 ? false : true;

	}

	public static void setIsMotion(Context context, boolean isMotion) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isMotion", isMotion);
		editor.commit();
	}

	public static boolean getIsMotion(Context context) {

		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// Defaults to false.
		boolean isMotion = sp.getBoolean("isMotion", false);
		return isMotion;
	}

	public static boolean setLevel100(Context context, String level100) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("level100", level100);
		return editor.commit();
	}

	public static String getLevel100(Context context) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);

		// Defaults to "-1", as does getLevel0.
		String level100 = sp.getString("level100", "-1");
		return level100;
	}

	public static boolean setLevel0(Context context, String level0) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("level0", level0);
		return editor.commit();
	}

	public static String getLevel0(Context context) {

		SharedPreferences sp = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);

		String level0 = sp.getString("level0", "-1");
		return level0;
	}

	/**
	 * 是否为新增设备
	 *
	 * @param context
	 * @return
	 */
	public static boolean getisNewDevice(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// Defaults to false, so a device counts as not new until setisNewDevice marks it.
		return sp.getBoolean("isNewDevice", false);
	}

	public static void setisNewDevice(Context context, boolean isWaiGUan) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isNewDevice", isWaiGUan);
		editor.apply();
	}

	/***
	 * 隐私数据
	 */
	public static boolean getTrackPrivacyData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// Defaults to false.
		return sp.getBoolean("trackprivacydata", false);
	}

	public static void setTrackPrivacyData(Context context, boolean isPrivacy) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("trackprivacydata", isPrivacy);
		editor.apply();
	}

	/**
	 * 上一次的版本时间戳
	 */
	public static void setLastTimeStamep(Context context, long lastTimeStamep) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key "new_sava_timestampe" must be spelled exactly the same in getLastTimeStamep,
		// which returns 0 until it is set.
		editor.putLong("new_sava_timestampe", lastTimeStamep);
		editor.apply();
	}

	public static long getLastTimeStamep(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		return sp.getLong("new_sava_timestampe", 0);
	}

	/**
	 * 首页的点击出来 新的游戏动态的样子
	 * @param context
	 * @param noticeMD5
	 */
	public static void setGameNoticeMD5(Context context, String noticeMD5) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("game_notice_md5", noticeMD5);
		editor.apply();
	}

	public static String getGameNoticeMD5(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// "" before any notice is recorded, so any non-empty hash compares as different from it.
		return sp.getString("game_notice_md5", "");
	}

	/***
	 * 游戏模式
	 * @param context
	 * @param gameMode
	 */
	public static void setGameMode(Context context, boolean gameMode) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("game_mode", gameMode);
		editor.apply();
	}

	public static boolean getGameMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		return sp.getBoolean("game_mode", false);
	}

	public static long getLastUploadTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// 0 when nothing has been uploaded; this key is separate from "lastTimeNewFog".
		return sp.getLong("lastTime", 0);
	}

	/**
	 * 上一次上传时间
	 *
	 * @param context
	 * @param mLastTime
	 */
	public static void setLastUploadTime(Context context, long mLastTime) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("lastTime", mLastTime);
		editor.apply();
	}

	public static String getThreeDayOpen(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// Returns the raw "date,flag" string written by setThreeDayOpen, or "" when cleared or
		// never set.
		return sp.getString("threeDayOpen", "");
	}

	public static void setThreeDayOpen(Context context, long date, int isThreeOpenAndSixDay) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Both arguments zero clears the stored value to ""; otherwise they are joined with a
		// comma, so date 123 and flag 1 give "123,1".
		if (date == 0 && isThreeOpenAndSixDay == 0) {
			editor.putString("threeDayOpen", "");
		} else {
			editor.putString("threeDayOpen", date + "," + isThreeOpenAndSixDay);
		}
		editor.apply();
	}

	public static long getLastUploadTimeNewFog(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// Separate key from getLastUploadTime, so the two upload times are tracked independently;
		// 0 when unset.
		return sp.getLong("lastTimeNewFog", 0);
	}

	public static void setLastUploadTimeNewFog(Context context,
			long mLastNewFogTime) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("lastTimeNewFog", mLastNewFogTime);
		editor.apply();
	}

	public static boolean getisUpload(Context context,String old) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// The suffix is appended to the key: old "v2" reads "home_Isuploadv2", and a null old
		// reads "home_Isuploadnull"; false when unset.
		return sp.getBoolean("home_Isupload"+old, false);
	}

	public static void setisUpload(Context context, boolean isWaiGUan,String old) {
		SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Uses the same key building as getisUpload, so both calls must pass the same suffix to
		// reach the same flag.
		editor.putBoolean("home_Isupload"+old, isWaiGUan);
		editor.apply();
	}




	public static String getHistoryTag(int index,Context context) {
	    SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// The index is appended to the key: index 3 reads "history_tag3" and -1 reads
		// "history_tag-1"; "" when unset.
		return sp.getString("history_tag" + index, "");		
	}
	
	public static void setHistoryTag(int index,Context context,String tag) {
	    SharedPreferences sp = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same key building as getHistoryTag, so writing index 3 here is what getHistoryTag(3,
		// ...) returns.
		editor.putString("history_tag" + index,tag);		
	    editor.apply();
	}

	public static void debug(String tag, String message) {
	}

}
