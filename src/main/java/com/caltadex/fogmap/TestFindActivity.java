/*
 * Maintenance screen for the current user's rows in the position table. One button drops isolated
 * points that lie more than 300 m from both the previous and the next point in time order. Another
 * scans timestamps, and a third deletes all of the user's rows. The helpers page through positions
 * in blocks of up to 5000 by timestamp. They update a progress bar and text view and recurse until
 * a page comes back empty.
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.tablemanager.Connector;

public class TestFindActivity extends Activity {
	private ProgressBar pb;
	private TextView tvnow;
	/**
	 * Paging cursor: starts at "0" and is moved by queryAllPosition to the last timestamp it read,
	 * so the next page starts after it.
	 */
	private String ts="0";
	/**
	 * Divisor for the progress percentage computed in queryAllPosition.
	 */
	private int numi;
	private TextView tvall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_find);
		findViewById(R.id.get).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				String uid = Config.getUser(getApplicationContext()).getUid();
				SQLiteDatabase db= Connector.getDatabase();
				// 收集与前一点、后一点距离都超过300m的点的id
				ArrayList<String> arrayList=new ArrayList<String>();
				// Id of the previous row, which is the candidate removed when it is far from both
				// neighbours.
				String IdNo="0";
				String Id="0";
				float distance=0;
				// Distance from the point before the previous one to the previous one; zero until
				// two rows have been seen.
				float bj=0;
				LatLng latLngNo=new LatLng(39.9076294195, 116.4070129395);
				LatLng latLng;
				// Ascending timestamp order makes consecutive rows time neighbours, which the
				// outlier test relies on.
				Cursor cursor=db.rawQuery("select id,latitude,longitude from position where uid = ?  order by timestamp  asc ",new String[]{uid});
				while(cursor.moveToNext()){
					int idindex=cursor.getColumnIndex("id");
					int latitudeindex=cursor.getColumnIndex("latitude");
					int longitudeindex=cursor.getColumnIndex("longitude");
					 Id=cursor.getString(idindex);
					double latitude=cursor.getDouble(latitudeindex);
					double longitude=cursor.getDouble(longitudeindex);
					 latLng = new LatLng(latitude, longitude);//建立新的点
					distance=AMapUtils.calculateLineDistance(latLngNo,latLng);
					// For points A, B and C with A to B at 400 m and B to C at 500 m, this fires
					// on C's row and adds B's id; the last point is never added since it has no
					// successor.
					if(distance>300&&bj>300){
						arrayList.add(IdNo);
					}
					// On the first row bj is forced to 0, so the fixed starting point in latLngNo
					// can never mark a row for removal.
					bj=cursor.isFirst()?0:distance;
					IdNo=Id;
					latLngNo=latLng;
				}	
				cursor.close();
				
				// 删除收集到的点
				for(String n:arrayList){
					// Deletes only after the cursor is closed, one statement per collected id,
					// each still bound to the same uid.
					db.execSQL("delete from position where uid = ? and id = ?", new Object[]{uid, n});
				}
				
			}
		});
		findViewById(R.id.topten).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String uid = Config.getUser(getApplicationContext()).getUid();

				SQLiteDatabase db= Connector.getDatabase();
				Cursor cursor=db.rawQuery("select timestamp from position where uid = ?  order by timestamp asc ",new String[]{uid});
				while(cursor.moveToNext()){
					int timestampindex=cursor.getColumnIndex("timestamp");
					
					
					String timestamp=cursor.getString(timestampindex);
					// Only timestamps in scientific notation are handled; e.g. "1.234567891E9"
					// gives "1" + "234567891", the digits without the decimal point.
					if(timestamp.contains("E")){
						if(timestamp.length()>=11){
							String bj=timestamp.substring(0,1);
							String timestampNo=bj+timestamp.substring(2,11);
						}
					}
				}
				cursor.close();
			}
		});
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String uid = Config.getUser(getApplicationContext()).getUid();
			// Removes every position row of the current user in one statement.
			String sql="delete from position where uid = ?";
			Connector.getDatabase().execSQL(sql, new Object[]{uid});
		}
	});
	}

	
	/**
	 * Handles one page: if it has rows, it builds the request parameters, logs the JSON and
	 * fetches the next page after ts, then calls itself with that page. An empty page ends the
	 * chain and completes the progress bar. The work is posted back to the UI thread, so each
	 * query runs there.
	 */
	private void todo(final List<Position> positions){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The only way out of the recursion is a page with no rows.
						if(positions.size() > 0){
							RequestParams long_params = new RequestParams();
							long_params.put("token", Config.getUser(TestFindActivity.this).getToken());
							long_params.put("imei", Config.getDeviceId(TestFindActivity.this));
							long_params.put("platform", "android");
							long_params.put("data", StringUtils.getJSONStringListupdate_5000_position(positions));
							
							Log.e("token",StringUtils.getJSONString_position(positions));
							List<Position> position = queryAllPosition(Config.getUser(getApplicationContext()).getUid(),ts);
							todo(position);
						}else{

							pb.setProgress(100);
							pb.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Running total of rows read by all queryAllPosition calls, used for progress.
	 */
	private int num=0;
	/**
	 * Returns how many distinct timestamps come back from the top-10 grouping, so the result is
	 * between 0 and 10.
	 */
	public int queryAllPositionnum(String uid){
		SQLiteDatabase db= Connector.getDatabase();
		
		Cursor cursor=db.rawQuery("select timestamp,count(timestamp) as total from position where uid = ? GROUP BY timestamp order by total desc limit 10 ",new String[]{uid});
		
		// This local shadows the field num, so the running total is not changed here.
		int num = 0;
		String ts;
		while(cursor.moveToNext()){
			int numindex=cursor.getColumnIndex("total");
			int timestampindex=cursor.getColumnIndex("timestamp");
			int i=cursor.getInt(numindex);
			ts=cursor.getString(timestampindex);
			num++;
		}
		cursor.close();

		 cursor=db.rawQuery("select *  from position where uid = ? order by timestamp asc ;",new String[]{uid});
		while(cursor.moveToNext()){
			int timestampindex=cursor.getColumnIndex("timestamp");
			String latitude=cursor.getString(timestampindex);
		}
		cursor.close();
		return num;
		
	}
	
	/**
	 * Reads up to 5000 rows with timestamp greater than vic in ascending order and maps each to a
	 * Position with the given uid.
	 */
	public List<Position> queryAllPosition(String uid,String vic){
		SQLiteDatabase db= Connector.getDatabase();
		
		Cursor cursor=db.rawQuery("select id,latitude,longitude,timestamp,hash from position where uid = ? and timestamp > ? order by timestamp asc limit 5000 ;",new String[]{uid,vic});
		int num = 0;
		
		List<Position> posList = new ArrayList<>();
		int idindex=cursor.getColumnIndex("id");
		int longitudeindex=cursor.getColumnIndex("longitude");
		int latitudeindex=cursor.getColumnIndex("latitude");
		int timestampindex=cursor.getColumnIndex("timestamp");
		
		int hashindex=cursor.getColumnIndex("hash");
		
		while(cursor.moveToNext()){
			

			Position position=new Position();
			
			position.setId(cursor.getLong(idindex));
			position.setLongitude(cursor.getDouble(longitudeindex));
			position.setLatitude(cursor.getDouble(latitudeindex));
			position.setTimestamp(cursor.getString(timestampindex));
			position.setUid(uid);
			position.setHash(cursor.getString(hashindex));
			posList.add(position);
			
			num++;
			// After the loop ts holds the largest timestamp of this page, which the next call
			// passes as vic.
			ts=cursor.getString(timestampindex);
		}
		
		this.num+=num;
		String a= tvnow.getText().toString()+"\r\n";
		String b=this.num+"条数据";
		tvnow.setText(a+b);
		// Integer percentage of rows read so far, e.g. 2500 of 5000 gives 50.
		int bb=this.num*100/this.numi;
		pb.setProgress(bb);

		cursor.close();
		return posList;
		
	}



}
