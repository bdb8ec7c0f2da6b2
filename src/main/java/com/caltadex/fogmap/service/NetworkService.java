/*
 * Syncs the user's fog-map data with a remote server as a started service, where each start
 * intent's action selects one job. Upload sends unsent places, unsent cards and unsent visited
 * cities as three independent POSTs, and marks rows as sent from each reply. Download fetches
 * track points into Position rows on a worker thread and reports completion through the binder.
 * First-register stamps the current uid onto local rows, and app update streams an APK to a file
 * while a notification shows progress and then offers install.
 */
package com.caltadex.fogmap.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import ch.hsr.geohash.GeoHash;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.backend.PositionHelper;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.Weather;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.NetworkUtil;
import com.caltadex.fogmap.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class NetworkService extends Service {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The uid and device id are cached here because every request and query below reads these
		// fields.
		uid = Config.getInstance().getUid(this);
		imei = Config.getDeviceId(this);
	}

	/**
	 * 四种模式：上传、下载、首次注册、更新APP
	 *
	 */

	public static final String ACTION_UPLOAD = "com.caltadex.ACTION_UPLOAD";
	public static final String ACTION_DOWNLOAD = "com.caltadex.ACTION_DOWNLOAD";
	public static final String ACTION_FIRST_REGISTE = "com.caltadex.service.ACTION_FIRST_REGISTE";
	public static final String ACTION_APP_UPDATE = "com.caltadex.ACTION_APP_UPDATE";

	private static final String TAG = NetworkService.class.getName();
	private String imei;
	private String uid;
	private static final int SERVICE_ID = 1241242;
	/**
	 * Counts consecutive coordinate-upload failures; after the third, the counter resets and the
	 * upload is treated as done.
	 */
	private int wrongtime = 0;
	/**
	 * Set by getPlacesNotUpload to the number of pending places found.
	 */
	private int notuploadsize = 0;

	/**
	 * Written by the download worker thread once every point has been processed, and read by bound
	 * clients through SaveBinder.saved().
	 */
	private boolean saveIsFinish = false;

	private SaveBinder mBinder = new SaveBinder();

	public class SaveBinder extends Binder {
		public boolean saved(){
			return saveIsFinish;
		}
	}

	private NotificationManager mNotifyManager;
	NotificationCompat.Builder mBuilder;


	/**
	 * Runs on the main thread and turns each progress message (arg1 bytes written, arg2 total)
	 * into a percentage on notification 101. For example, 512 of 2048 gives 25.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Config.debug(TAG, "onHandlerProgress");
			int bytesWritten = msg.arg1;
			int totalSize = msg.arg2;
			Config.debug(TAG, "progress ="+bytesWritten);
			Config.debug(TAG, "total ="+totalSize);
			Config.debug(TAG, "gress ="+(bytesWritten/totalSize*100));
			mBuilder.setProgress(100,(int)((double)bytesWritten/(double)totalSize*100),false);
			mNotifyManager.notify(101, mBuilder.build());
		}
	};


	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 on, the service is moved to the foreground with an empty notification
			// before any work starts.
			startForeground(SERVICE_ID, new NotificationCompat.Builder(this).getNotification());
		}
		
		// The uid is re-read on every start so that a login made after onCreate is picked up.
		uid = Config.getInstance().getUid(NetworkService.this);
		// A null intent or action carries no job, so the service stops itself.
		if (intent==null||intent.getAction()==null){
			this.stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		// With no connection, no action is handled, and the intent is simply dropped.
		if(NetworkUtil.isNetworkConnected(NetworkService.this)) {
			if(intent.getAction().equals(ACTION_DOWNLOAD)) {
				download(uid);
			} else if(intent.getAction().equals(ACTION_FIRST_REGISTE)) {
				// Writes the current uid into every Place, Card, Position and Weather row and into
				// the visited records, so data recorded before registration belongs to the
				// account.
				ContentValues values = new ContentValues();
				values.put("uid", uid);
				DataSupport.updateAll(Place.class, values);
				DataSupport.updateAll(Card.class, values);
				DataSupport.updateAll(Position.class, values);
				DataSupport.updateAll(Weather.class, values);
				int index = new VisitedHelper(NetworkService.this).updateUid(uid);
				Config.debug(TAG, "index = " + index);
			} else if(intent.getAction().equals(ACTION_UPLOAD)) {
				upload();
				Log.e("dev","network+meishangchuan");
			}else if (intent.getAction().equals(ACTION_APP_UPDATE)){
				// The notification manager is obtained only on this path, so showNotification and
				// the download callbacks depend on this line having run first.
				mNotifyManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				String appUrl= intent.getStringExtra("appUrl");
				String appName = intent.getStringExtra("appname");
				downloadApp(appName,appUrl);
			}else if (intent.getAction().equals("com.caltadex.service.LOCATION")){
				// 定位广播在此不做处理
			}
		}
		
		return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
	}
	
	/**
	 * Fires three independent asynchronous POSTs (coordinates, cards, cities), and none waits for
	 * another. Each one marks its rows as uploaded only when the reply's "result" is "1".
	 */
	private void upload() {
		String json = getPlacesNotUpload();
		if (!StringUtils.isNullOrEmpty(json)) {
			RequestParams params = new RequestParams();
			params.put("token", Config.getUser(this).getToken());
			params.put("imei", imei);
			params.put("platform","android");
			params.put("data", json);
			HttpRestClient.post("http://api.example/coordinate/save", params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
									  Throwable arg3) {
					wrongtime++;
					if(wrongtime == 3) {
						wrongtime = 0;
						//上传三次未成功，就认为成功
						Config.setLastFogAutoSavedTime(getApplicationContext(), System.currentTimeMillis());
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					// Any non-empty reply counts as a successful save time, even before the result
					// field is checked.
					if (!StringUtils.isNullOrEmpty(arg2)) {
						long curTimeMillis = System.currentTimeMillis();
						Config.setLastFogAutoSavedTime(getApplicationContext(), curTimeMillis);

						try {
							JSONObject object = new JSONObject(arg2);
							String result = object.getString("result");
							if (result.equals("1")) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									int coordinateid = json.getInt("coordinateid");
									// Each coordinateid the server echoes back is marked as
									// uploaded, so the next upload does not send it again.
									DBUtils.updatePlaceForUpdate(coordinateid, 1);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});
		} else {
			//此时说明，没有需要上传的点，所以认为成功
			long curTimeMillis = System.currentTimeMillis();
			Config.setLastFogAutoSavedTime(getApplicationContext(), curTimeMillis);

		}

		// Cards with flag "0" are the ones not yet uploaded; the success handler sets flag 1 on
		// each card the server returns.
		List<Card> cards = DataSupport.where("uid=? and flag=?", uid, "0").find(Card.class);
		if (cards != null && !cards.isEmpty()) {
			RequestParams params = new RequestParams();
			params.put("imei", imei);
			params.put("token", Config.getUser(this).getToken());
			params.put("platform","android");
			params.put("data", StringUtils.getCardJSONString(cards));
			params.put("pics", StringUtils.getPicString(cards));
			HttpRestClient.post("http://api.example/mood/save", params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
									  Throwable arg3) {

				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					if (!StringUtils.isNullOrEmpty(arg2)) {
						try {
							JSONObject object = new JSONObject(arg2);
							String result = object.getString("result");
							// getString throws when "error" is absent, which skips the flag
							// updates below even if result is "1".
							String error = object.getString("error");
							if (result.equals("1")) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									int moodid = json.getInt("moodid");
									ContentValues values = new ContentValues();
									values.put("flag", 1);
									// moodid is used as the local row id for the update.
									DataSupport.update(Card.class, values, moodid);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		}

		final VisitedHelper helper = new VisitedHelper(getApplicationContext());
		List<String> notUpload = helper.getNotUpload(uid);
		// Cities are sent as one comma-joined string.
		if (notUpload != null && !notUpload.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (String city : notUpload) {
				builder.append(city).append(",");
			}
			String s = builder.toString();
			// Cuts off the trailing separator, for example "A,B," becomes "A,B". The empty list
			// never reaches here because of the guard above.
			s = builder.toString().substring(0, s.lastIndexOf(","));
			RequestParams params = new RequestParams();
			params.put("imei", imei);
			params.put("token", Config.getUser(this).getToken());
			params.put("platform","android");
			params.put("cityname", s);
			HttpRestClient.post("http://api.example/achievement/save", params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {

				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					if (!StringUtils.isNullOrEmpty(arg2)) {
						try {
							JSONObject object = new JSONObject(arg2);
							String result = object.getString("result");
							String error = object.getString("error");
							if (result.equals("1")) {
								// Marks the pending visited cities as uploaded once the server
								// accepts the list.
								helper.updateFlag();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		}
	}
	
	private void download(final String uid) {
		RequestParams params = new RequestParams();
		params.put("token", Config.getUser(this).getToken());
		// With lasttime 0, the request asks for the whole history rather than an increment.
		params.put("lasttime", 0);
		params.put("platform","android");
		params.put("imei", imei);
		HttpRestClient.post("http://api.example/track/fog", params, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				if (!StringUtils.isNullOrEmpty(arg2)) {
					try {
						final JSONObject object = new JSONObject(arg2);
						String result = object.getString("result");
						if (result.equals("1")) {
							// Points are saved on a separate thread so that many database writes
							// do not block the main thread that runs this callback.
							new Thread(new Runnable() {
								// 在创建线程时解析，解析失败由外层捕获
								JSONArray array = object.getJSONArray("data");
								
								@Override
								public void run() {
									for (int i = 0; i < array.length(); i++) {
										try {
											JSONObject json = array.getJSONObject(i);
											double latitude = json.getDouble("latitude");
											double longitude = json.getDouble("longitude");
											// Builds an 8-character geohash from the coordinates
											// to check whether this user already has a stored
											// point in the same cell.
											String hash = GeoHash.geoHashStringWithCharacterPrecision(latitude, longitude, 8);
											if (DBUtils.isSameHash(uid, hash)) {
												continue;
											}
											Position position = new Position();
											position.setUid(uid);
											position.setFlag(1);
											position.setLatitude(json.getDouble("latitude"));
											position.setLongitude(json.getDouble("longitude"));
											// The stored hash is the server's "geohash" field, not
											// the locally computed one used for the duplicate
											// check.
											position.setHash(json.getString("geohash"));
											position.save();
										} catch (JSONException e) {
											// A malformed entry is skipped, and the loop moves on
											// to the rest.
											e.printStackTrace();
										}
									}
									saveIsFinish = true;
								}
							}).start();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}
	
	/**
	 * Fetches one day's tracks and cards for a user and stores each as a Place or Card with flag
	 * 1.
	 */
	private void download(String uid, String date) {
		RequestParams params = new RequestParams();
		params.put("userid", uid);
		params.put("date", date);
		params.put("platform","android");
		HttpRestClient.post("", params, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				if (!StringUtils.isNullOrEmpty(arg2)) {
					try {
						JSONObject object = new JSONObject(arg2);
						String result = object.getString("result");
						if (result.equals("1")) {
							JSONObject json = object.getJSONObject("data");
							JSONArray tracks = json.getJSONArray("tracks");
							JSONArray cards = json.getJSONArray("cards");
							for (int i = 0; i < tracks.length(); i++) {
								JSONObject jo = tracks.getJSONObject(i);
								Place place = new Place();
								place.setUid(uid);
								place.setSection(jo.getInt("trackid"));
								place.setAddress(jo.getString("site"));
								place.setFlag(1);
								place.setLatitude(jo.getDouble("latitude"));
								place.setLongitude(jo.getDouble("longitude"));
								place.setMod(jo.getInt("type"));
								String date = jo.getString("gmdate");
								// Splits the timestamp on spaces: the part before the first space
								// becomes the date and the next part becomes the time, so "a b"
								// gives date "a" and time "b".
								place.setDate(date.split(" ")[0]);
								place.setTime(date.split(" ")[1]);
								place.setDistance(jo.getDouble("distance"));
								place.save();
							}
							
							for (int i = 0; i < cards.length(); i++) {
								JSONObject jo = cards.getJSONObject(i);
								Card card = new Card();
								card.setUid(uid);
								card.setSection(jo.getInt("trackid"));
								card.setImg(jo.getString("pic"));
								card.setCover(jo.getString("cover"));
								card.setWeather(jo.getString("weather"));
								card.setMood(jo.getString("icon"));
								card.setLabel(jo.getString("tagname"));
								card.setContent(jo.getString("description"));
								card.setFlag(1);
								card.setStartPos(jo.getString("startsite"));
								card.setEndPos(jo.getString("endsite"));
								String time = jo.getString("tracktime");
								card.setDate(time.split(" ")[0]);
								card.setTime(time.split(" ")[1]);
								card.setcDate(jo.getString("moodtime").split(" ")[0]);
								card.setcTime(jo.getString("moodtime").split(" ")[1]);
								card.save();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}

	//下载APP
	private void downloadApp(final String appName, final String appUrl) {

		// The file name keeps its leading slash: for "dl/app.apk" it is "/app.apk", which File
		// still resolves as a child of the chosen directory. From API 24 on, the file goes to
		// internal storage; before that it goes to external storage.
		File file = new File(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N ? getFilesDir() : Environment.getExternalStorageDirectory(), appUrl.substring(appUrl.lastIndexOf("/")));

		HttpRestClient.get(appUrl, null, new FileAsyncHttpResponseHandler(file) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// Drops any progress update still pending, so that a delayed progress message
				// cannot overwrite the final "done" text.
				handler.removeCallbacksAndMessages(null);


				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
					mBuilder.setContentText("下载完成，请点击安装").setProgress(0, 0, false);

					Intent mIntent = new Intent();
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.setAction(Intent.ACTION_VIEW);
					// From API 24 on, the file is exposed through a FileProvider content URI with
					// a read grant instead of a file URI. The authority is the package name plus
					// ".provider".
					Uri uri = FileProvider.getUriForFile(NetworkService.this.getBaseContext(), getBaseContext().getApplicationContext().getPackageName() + ".provider",file);

					mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mIntent.setDataAndType(uri, getBaseContext().getContentResolver().getType(uri));
					PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, mIntent,0);
					mBuilder.setContentIntent(intent);
					mNotifyManager.notify(101,mBuilder.build());
				}else{
					mBuilder.setContentText("下载完成，请点击安装").setProgress(0, 0, false);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Before API 24, a plain file URI with the APK MIME type is passed to the
					// installer.
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent intent1 = PendingIntent.getActivity(getApplicationContext(), 0,intent,0);
					mBuilder.setContentIntent(intent1);
					mNotifyManager.notify(101, mBuilder.build());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				handler.removeCallbacksAndMessages(null);
				Toast.makeText(NetworkService.this,"失败"+statusCode,Toast.LENGTH_SHORT).show();

				throwable.printStackTrace();
				mBuilder.setContentText("下载失败").setProgress(0, 0, false);
				mNotifyManager.notify(101, mBuilder.build());
			}

			@Override
			public void onProgress( final int bytesWritten, final int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Each progress event is delivered 5 seconds later, so the notification lags
				// behind the actual download.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Message obtainMessage = handler.obtainMessage();
						obtainMessage.arg1=bytesWritten;
						obtainMessage.arg2=totalSize;

						handler.sendMessage(obtainMessage);
						Config.debug(TAG, "onProgress");
					}
				}, 5000);//延迟5秒更新进度

			}

			@Override
			public void onStart() {
				super.onStart();
				// The notification builder is created when the request starts; the progress,
				// success and failure callbacks all reuse it.
				showNotification(appName);
			}
		});
	}

	/**
	 * Every download notification uses id 101, so each update replaces the previous one instead of
	 * stacking.
	 */
	private void showNotification(String appName) {
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle(appName)
				.setContentText("正在下载...")
				.setSmallIcon(R.drawable.icon)
				.setTicker("开始下载")
		;
		mNotifyManager.notify(101, mBuilder.build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}
	
	/**
	 * Copies every Position row into PositionHelper's store, and returns without doing anything
	 * when there are none.
	 */
	private void insertData() {
		PositionHelper helper = new PositionHelper(NetworkService.this);
		List<Position> positions = new ArrayList<>();
		positions = DataSupport.findAll(Position.class);
		if (positions.size() == 0) {
			return;
		}
		helper.add(positions);
	}


	private String getPlacesNotUpload() {
		// A flag value of 0 selects this user's places that have not been uploaded.
		final List<Place> places = DBUtils.queryUnuploadPlace(uid, 0);
		if (places != null && !places.isEmpty()) {
			notuploadsize = places.size();
			return StringUtils.getJSONStringList(places);
		}
		// Returns null when nothing is pending; upload then records the current time as a
		// successful save.
		return null;
	}

}
