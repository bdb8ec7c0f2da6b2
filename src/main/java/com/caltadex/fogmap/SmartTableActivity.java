/*
 * Debug screen that reads stored location rows for the signed-in user and either logs them or
 * shows them in one SmartTable view. Each button click runs a query, on the main thread, against
 * the LitePal-managed database. The query goes either through LitePal's DataSupport or as raw SQL
 * through Connector.getDatabase(). Raw rows are copied into the inner holder classes Place or
 * User, which feed a TableData whose columns name the bean fields to show. The add button only
 * logs matching rows and leaves the table unchanged.
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.caltadex.fogmap.entity.UpLoadBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class SmartTableActivity extends Activity {
	 /**
	  * The single table view shared by the timestamp, upload, place and position buttons; each
	  * click replaces its whole data set.
	  */
	 private SmartTable table;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.smarttable);
        // Read once in onCreate and captured by the add and timestamp handlers, while the place
        // and position handlers fetch the uid again at click time.
        final String uid = Config.getUser(getApplicationContext()).getUid();
        table = (SmartTable) findViewById(R.id.table);
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Kept as a double so the scaled upper bound below can be computed directly, e.g.
				// ts = 123456789000 gives an upper bound of 1234567890.
				double ts=System.currentTimeMillis();
				SQLiteDatabase db= Connector.getDatabase();

				// 上界为当前毫秒数乘以0.01后取整
				 Cursor cursor=db.rawQuery("select * from position where  uid = ?" +
				" and timestamp between ? and  ?",new String[]{uid,"1546272000",(long)(ts*0.01)+""});
				// Counts the rows in the range; the count and each hash/latitude pair only go to
				// the log.
				int num=0;
				int latitudeindex=cursor.getColumnIndex("latitude");
				int hashindex=cursor.getColumnIndex("hash");
				double d;
				while(cursor.moveToNext()){
					d= cursor.getDouble(latitudeindex);
					LogUtil.e("SmartTable",cursor.getString(hashindex)+"   "+d);
					num++;
				}
				LogUtil.e("SmartTable","num="+num);
				cursor.close();
			}
		});
		findViewById(R.id.timestamp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// LitePal query limited to the current uid, unlike the upload button, which loads
				// every UpLoadBean row.
				List<UpLoadBean> upLoadBeans = DataSupport.where("uid=?",uid).find(UpLoadBean.class);
				
				// The first argument is the header text and the second is the bean field the table
				// reads for each row.
				Column<String> uidcolumn = new Column<String>("uid","uid");
				Column<String> timestampcolumn = new Column<String>("时间戳","timestampe");
				TableData<UpLoadBean> tableData=new TableData<UpLoadBean>("表格名",upLoadBeans,uidcolumn,timestampcolumn);
				table.setZoom(true);
				// 设置数据
				table.setTableData(tableData);
			}
		});
		findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// findAll applies no uid filter, so rows of every user appear.
				List<UpLoadBean> upLoadBeans = DataSupport.findAll(UpLoadBean.class);

				Column<String> uidcolumn = new Column<String>("uid","uid");
				Column<String> timestampcolumn = new Column<String>("时间戳","timestampe");
				TableData<UpLoadBean> tableData=new TableData<UpLoadBean>("表格名",upLoadBeans,uidcolumn,timestampcolumn);
				table.setZoom(true);
				// 设置数据
				table.setTableData(tableData);
			}
		});
		findViewById(R.id.place).setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Holds Place rows despite its name; it is filled from a raw cursor rather than
				// through LitePal.
				List<Place> upLoadBeans = new ArrayList<Place>();
				String uid=Config.getUser(getApplicationContext()).getUid();
				SQLiteDatabase db= Connector.getDatabase();
				// select * is used, so each index below is resolved by column name rather than by
				// position.
				Cursor cursor=db.rawQuery("select * from place where uid = ?" ,new String[]{uid});
				int latitudeindex=cursor.getColumnIndex("latitude");
				int uidindex=cursor.getColumnIndex("uid");
				int dateindex=cursor.getColumnIndex("date");
				int longitudeindex=cursor.getColumnIndex("longitude");
				int modindex=cursor.getColumnIndex("mod");

				int accuracyindex=cursor.getColumnIndex("accuracy");
				int flagindex=cursor.getColumnIndex("flag");
				int speedindex=cursor.getColumnIndex("speed");
				
				while(cursor.moveToNext()){
					// One Place per row; mod and flag are read as ints and accuracy and speed as
					// doubles, matching the holder's field types.
					Place user=new Place();
					
					user.setLatitude(cursor.getDouble(latitudeindex));
					user.setUid(cursor.getString(uidindex));
					user.setDate(cursor.getString(dateindex));
					user.setLongitude(cursor.getDouble(longitudeindex));
					user.setMod(cursor.getInt(modindex));
					user.setFlag(cursor.getInt(flagindex));
					user.setAccuracy(cursor.getDouble(accuracyindex));
					user.setSpeed(cursor.getDouble(speedindex));
					upLoadBeans.add(user);
				}
				cursor.close();
				
				Column<String> uidcolumn = new Column<String>("uid","uid");
				Column<String> latitudecolumn = new Column<String>("维度","latitude");
				Column<String> datecolumn = new Column<String>("时间戳","date");
				Column<String> longitudecolumn = new Column<String>("经度","longitude");
				Column<String> modcolumn = new Column<String>("移动状态","mod");
				Column<String> flagcolumn = new Column<String>("是否上传","flag");
				Column<String> accuracycolumn = new Column<String>("精确度","accuracy");
				Column<String> speedcolumn = new Column<String>("速度","speed");
				// The column order passed here is the left-to-right display order.
				TableData<Place> tableData=new TableData<Place>("表格名",upLoadBeans,uidcolumn,latitudecolumn,datecolumn,longitudecolumn,
						modcolumn,flagcolumn,accuracycolumn,speedcolumn);
				table.setZoom(true);
				// 设置数据
				table.setTableData(tableData);
			}
		});
		findViewById(R.id.position).setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				List<User> upLoadBeans = new ArrayList<User>();
				String uid=Config.getUser(getApplicationContext()).getUid();
				SQLiteDatabase db= Connector.getDatabase();
				// No ORDER BY, so row order is whatever SQLite returns for this query.
				Cursor cursor=db.rawQuery("select * from position where uid = ?" ,new String[]{uid});
				int latitudeindex=cursor.getColumnIndex("latitude");
				int uidindex=cursor.getColumnIndex("uid");
				int timestampindex=cursor.getColumnIndex("timestamp");
				int longitudeindex=cursor.getColumnIndex("longitude");
				int hashindex=cursor.getColumnIndex("hash");
				int flagindex=cursor.getColumnIndex("flag");
				
				while(cursor.moveToNext()){
					User user=new User();
					
					user.setLatitude(cursor.getDouble(latitudeindex));
					// uid is read as an int here, while Place stores it as a String.
					user.setUid(cursor.getInt(uidindex));
					user.setTimestamp(cursor.getString(timestampindex));
					user.setLongitude(cursor.getDouble(longitudeindex));
					user.setHash(cursor.getString(hashindex));
					user.setFlag(cursor.getInt(flagindex));
					
					upLoadBeans.add(user);
				}
				cursor.close();
				
				Column<String> uidcolumn = new Column<String>("uid","uid");
				Column<String> latitudecolumn = new Column<String>("维度","latitude");
				Column<String> datecolumn = new Column<String>("时间戳","timestamp");
				Column<String> longitudecolumn = new Column<String>("经度","longitude");
				Column<String> modcolumn = new Column<String>("去重值","hash");
				Column<String> flagcolumn = new Column<String>("是否上传","flag");
				 // Reversed before the TableData is built, so rows show in the opposite order to
				 // the cursor.
				 Collections.reverse(upLoadBeans);
				TableData<User> tableData=new TableData<User>("表格名",upLoadBeans,uidcolumn,latitudecolumn,datecolumn,longitudecolumn,
						modcolumn,flagcolumn);
				table.setZoom(true);
				// 设置数据
				table.setTableData(tableData);
			}
		});
	}
    
    /**
     * Plain holder pairing a uid string with a long timestamp.
     */
    class upload{
    	private String uid;
    	private long timestamp;
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public long getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
    	
    }
    /**
     * Row holder for the position table; the Column field names latitude, timestamp, hash, flag
     * and uid must match these field names for the table to show them.
     */
    class User{
    	private double latitude;
    	private double longitude;
    	private int uid;
    	private String timestamp;
    	private String  hash;
    	private int flag;
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public int getUid() {
			return uid;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
		public String getHash() {
			return hash;
		}
		public void setHash(String hash) {
			this.hash = hash;
		}
		public int getFlag() {
			return flag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
    	
    }
    /**
     * Row holder for the place table; its field names are the ones the place columns refer to.
     */
    class Place{
    	private double latitude;
    	private String uid;
    	private double longitude;
    	private String date;
    	private double accuracy;
    	private int flag;
    	private int mod;
    	private double speed;
    	
		public int getMod() {
			return mod;
		}
		public void setMod(int mod) {
			this.mod = mod;
		}
		public double getLatitude() {
			return latitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public double getAccuracy() {
			return accuracy;
		}
		public void setAccuracy(double accuracy) {
			this.accuracy = accuracy;
		}
		public int getFlag() {
			return flag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
		public double getSpeed() {
			return speed;
		}
		public void setSpeed(double speed) {
			this.speed = speed;
		}
    }
}
