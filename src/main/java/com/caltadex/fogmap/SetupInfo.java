/*
 * Drives the profile step of sign-up: it receives phone, password, verification code and nation
 * code from the launching intent, lets the user choose and crop an avatar, then registers the
 * account. An avatar goes from the gallery or camera through a 1:1 crop into tempFile, is posted
 * as base64, and the returned URL lands in headurl. Tapping complete runs a chain: a local
 * nickname check, a server name check, the tempFile gate, then the register post. On success the
 * user is stored in Config, an optional invite code is redeemed, and HomeActivity opens. A single
 * progress dialog is shown and dismissed across all these async callbacks.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.ImageUtil;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.MD5;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CircleImageView;
import com.caltadex.fogmap.view.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupInfo extends BaseActivity implements View.OnClickListener,Observer {
	private static final String TAG = SetupInfo.class.getName() ;
	private LinearLayout back;
	private CircleImageView headView;
	/**
	 * Crop output location chosen in startPhotoZoomXiaomi; the PHOTO_REQUEST_CUT branch of
	 * onActivityResult decodes the cropped image from it.
	 */
	private Uri uritempFile;
	private EditText nickEdit;
	private Button complete,photoBtn,cameraBtn,cancelBtn;
	/**
	 * headurl stays at its initial value until an avatar upload succeeds, and complete sends
	 * whatever it holds then. nationcode's default is replaced in onCreate by the intent extra,
	 * which is null when the extra is absent.
	 */
	private String headurl = "", authCode, pwd, phone,nationcode="86";
	/**
	 * One progress dialog is shared by the name check, the upload and the register call; each of
	 * their failure and success paths dismisses it.
	 */
	private CustomDialog dialog;
	/* 头像文件 */
	private File tempFile = null;
	private static final String DIRPATH = "/ZuJi/head";
	/**
	 * Request codes for startActivityForResult. PHOTO_REQUEST_TAKEPHOTO is also the message what
	 * that the handler reacts to.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Device id read once in onCreate and sent with every server request in this class.
	 */
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_pi);
		// Every later request reads these fields, so they must be filled before any click can
		// happen.
		imei = Config.getDeviceId(this);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		pwd = intent.getStringExtra("pwd");
		authCode = intent.getStringExtra("verify");
		nationcode=intent.getStringExtra("nationcode");
		dialog = new CustomDialog(this, 220, 160, R.layout.dialog,
				R.style.MyDialogStyle);
		// initView looks up views, so it has to follow setContentView.
		initView();
	}

	private void initView() {
		back = (LinearLayout) this.findViewById(R.id.back);
		headView = (CircleImageView) this.findViewById(R.id.head);
		nickEdit = (EditText) this.findViewById(R.id.nickname);
		complete = (Button) this.findViewById(R.id.complete);
		// A tap on the avatar opens the gallery picker directly, which leads to the
		// PHOTO_REQUEST_GALLERY result.
		headView.setOnClickListener(this);
		back.setOnClickListener(this);
		complete.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Passes the flag and home_setting extras this screen was launched with on to
		// RegisteActivity, then closes this screen with a slide-right animation. The back button
		// in onClick does the same.
		Intent intent = new Intent(SetupInfo.this, RegisteActivity.class);
        intent.putExtra("flag",getIntent().getStringExtra("flag"));
		intent.putExtra("home_setting",getIntent().getStringExtra("home_setting"));
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		super.onBackPressed();
	}
	/**
	 * Created with no Looper argument, so it binds to the thread building the activity (the main
	 * thread). The camera launch therefore runs there after the chooser dialog is dismissed.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PHOTO_REQUEST_TAKEPHOTO:
				try {
					Thread.sleep(250);
					if (!ImageUtil.isMounted()) {
						ToastUtil.creatToast(SetupInfo.this, "检测不到SD卡，请检查后再使用").show();
						return;
					}
					// If no file can be created, tempFile stays null and no camera is started.
					tempFile = ImageUtil.createFile(SetupInfo.this, DIRPATH);

					if (tempFile != null) {
						// 启动相机程序
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT set, the camera writes the photo into tempFile, which
						// is why onActivityResult crops from tempFile instead of reading the
						// result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent(SetupInfo.this, RegisteActivity.class);
            intent.putExtra("flag",getIntent().getStringExtra("flag"));
			intent.putExtra("home_setting",getIntent().getStringExtra("home_setting"));
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.head:
			Intent intent2 = new Intent(Intent.ACTION_PICK, null);
			intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.complete:

			try {

				// With no network only a toast appears. Otherwise checkUsername starts the
				// check-then-register chain.
				if (Config.checkNetwork(this)) {
					checkUsername();
				} else {
					Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a bottom-anchored chooser with camera, gallery and cancel buttons. The three button
	 * fields are assigned here before setDialogListener reads them.
	 */
	private void setHead() {
		final Dialog dialog = new Dialog(this, R.style.customAlertDialog);

		View view = LayoutInflater.from(this).inflate(R.layout.pop, null);
		cameraBtn = (Button) view.findViewById(R.id.camerabtn);
		photoBtn = (Button) view.findViewById(R.id.photobtn);
		cancelBtn = (Button) view.findViewById(R.id.cancelbtn);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.pop_anim);

		window.setGravity(Gravity.BOTTOM);
		setDialogListener(dialog);
		dialog.setContentView(view);
		dialog.show();
	}

	private void setDialogListener(final Dialog dialog) {
		cameraBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Sends a message to the handler instead of launching the camera inline.
				Message message=new Message();
				message.what=PHOTO_REQUEST_TAKEPHOTO;
				handler.sendMessage(message);
				
			}
		});

		photoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
	}

	/**
	 * Receives the avatar URL (headurl). An empty trimmed nickname stops here and dismisses the
	 * progress dialog that checkUsername re-showed. Only the MD5 of the password is sent. A
	 * non-empty reply is handed to registeSucceed, and an empty one just dismisses the dialog.
	 */
	private void complete(String headurl) {
		String nickName = nickEdit.getText().toString().trim();
		if (StringUtils.isNullOrEmpty(nickName)) {
			ToastUtil.creatToast(SetupInfo.this, "请填写昵称").show();

			dialog.dismiss();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("username", nickName);
		params.put("nationcode",nationcode);
		params.put("password", MD5.getMD5(pwd));
		params.put("verifycode", authCode);
		params.put("platform", "android");
		params.put("avatar", headurl);
		params.put("imei", imei);

		HttpRestClient.post("http://service.example/user/register", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Config.debug(TAG, arg2);
						if (!StringUtils.isNullOrEmpty(arg2)) {
							registeSucceed(arg2);
						} else {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * 上传头像
	 */
	private void upload_avatar() {
		// Reads the whole of tempFile into a buffer sized by available(), base64-encodes it, and
		// posts it with the saved user's token and the imei.
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		msg.setText("正在上传");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("userid", "");

		FileInputStream fis;
		byte[] buffer = null;
		try {
			fis = new FileInputStream(tempFile);
			buffer = new byte[fis.available()]; // create a byte array of the
												// size.
			fis.read(buffer); // load into byte array from input sream.
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String encodedImage = ImageUtil.encodeToBase64(buffer);
		params.put("pic", encodedImage);
		params.put("token", Config.getUser(this).getToken());
		params.put("imei", imei);
		HttpRestClient.post("http://service.example/user/upload_avatar", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// Any result other than "1" shows the server's error text. A missing
						// result or error key throws JSONException, which only dismisses the
						// dialog.
						Config.debug(TAG, arg2);
						JSONObject obj;
						String result, error;
						try {
							if (!StringUtils.isNullOrEmpty(arg2)) {
								obj = new JSONObject(arg2);
								result = obj.getString("result");
								error = obj.getString("error");
								if (result.equals("1")) {
									obj = obj.getJSONObject("data");
									// Stored for the later register call in complete.
									headurl = obj.getString("avatar");
									Config.debug(TAG, headurl
											+ "==========");
									ToastUtil.creatToast(SetupInfo.this, "上传头像成功")
											.show();
									dialog.dismiss();
									// Glide skips both disk and memory cache here, so the image is
									// fetched from the URL again rather than from an earlier
									// cached copy.
									Glide
											.with(SetupInfo.this)
											.load(headurl)
											.diskCacheStrategy(
													DiskCacheStrategy.NONE)
											.skipMemoryCache(true).into(headView);

								} else {
									dialog.dismiss();
									ToastUtil.creatToast(SetupInfo.this, error)
											.show();
								}
							} else {
								dialog.dismiss();
							}

						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Parses the register reply. When result is "1", it builds a User from the data object and
	 * saves it, then writes regdate, uid, level, area and the restart flag through Config. Any
	 * other result shows the server's error and stays on this screen.
	 */
	private void registeSucceed(String json) {
		JSONObject obj = null;
		String result = "", uid = "", regdate = "",level = "",area = "",
				username = "", phone = "", head = "", error = "",token="";
		String ranking="";
		try {
			obj = new JSONObject(json);
			result = obj.getString("result");
			error = obj.getString("error");
			if (result.equals("1")) {
				JSONObject obj1 = obj.getJSONObject("data");
				User user = new User();
				// Each getString throws JSONException for a missing key. The catch below then
				// dismisses the dialog and returns without navigating.
				uid = obj1.getString("userid");
				user.setUid(uid);
				username = obj1.getString("username");
				user.setName(username);
				phone = obj1.getString("phone");
				user.setPhone(phone);
				head = obj1.getString("avatar");
				user.setAvatar(head);
				token=obj1.getString("token");
				user.setToken(token);
				level=obj1.getString("level");
				user.setLevel(level);
				area=obj1.getString("area");
				user.setArea(area);
				ranking = obj1.getString("ranking");
				user.setRanking(ranking);
				Config.saveUser(this, user);
				regdate=obj1.getString("regdate");
				Config.getInstance().setData(this,regdate,uid);
				Config.setLevel(this, level);
				Config.explorArea(this,area);
				Config.getInstance().setUid(this,uid);
				Config.setRestartFog(this, "yes");
			} else {
				ToastUtil.creatToast(SetupInfo.this, error).show();
				dialog.dismiss();
				return;
			}

		} catch (JSONException e) {

			e.printStackTrace();
			dialog.dismiss();
			return;
		}
		dialog.dismiss();
		// A non-empty yaoqingma extra is redeemed before going home. A null or empty one goes
		// straight to HomeActivity.
		String yaoqingma = getIntent().getStringExtra("yaoqingma");
		if (yaoqingma != null && yaoqingma.length() != 0) {
			useInviteCode(yaoqingma);
		} else{
			goHome();
		}
	}

	private void goHome(){
		Intent intent = new Intent(SetupInfo.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	private void useInviteCode(String yaoqingma){
		// Sends a GET with the uid from Config.getUid2 and the invite code. Both onError and a
		// successful Gson parse end in goHome. If parsing throws, the exception is only printed
		// and the screen stays.
		OkHttpUtils.get().url("http://backend.example/api/UseInviteCode").addParams("uid", Config.getUid2(SetupInfo.this))
				.addParams("inviteCode", yaoqingma)
				.build().execute(new StringCallback(){

			@Override
			public void onError(Call call, Exception e, int id) {
				goHome();
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					BaseResponseParams bodyParams = new Gson().fromJson(response, BaseResponseParams.class);
					goHome();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Flow: the camera result crops tempFile, the gallery result crops the picked image into
		// uritempFile, and the crop result decodes and saves the bitmap.
		Config.debug(TAG, "resultCode = " + resultCode);

		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			if (tempFile != null) {
				// 150 becomes outputX and outputY, so the crop returns a 150×150 image.
				startPhotoZoom(Uri.fromFile(tempFile), 150);
				Config.debug(TAG, tempFile.getAbsolutePath());
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				// A cancelled gallery pick gives null data and nothing happens.
				startPhotoZoomXiaomi(data.getData(), 150);
			}

			break;
		case PHOTO_REQUEST_CUT:
			try {
				// A cancelled crop leaves tempFile and headurl unchanged.
				if (resultCode != RESULT_OK) {
					break;
				}
				InputStream in = getContentResolver().openInputStream(uritempFile);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}
				if(bitmap != null) {

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);

					// saveHeadphoto rewrites tempFile from this bitmap and starts the upload.
					saveHeadphoto(bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现，结果写入外部存储的 small.jpg
	 * 
	 * @param uri
	 * @param size
	 */

	private void startPhotoZoomXiaomi(Uri uri, int size) {
		// Asks a crop activity for a square (aspect 1:1) image of size×size pixels, written as
		// JPEG to small.jpg in external storage. uritempFile remembers that path for the
		// PHOTO_REQUEST_CUT branch.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra("output",uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		LogUtil.e(TAG,"上传失败，空的空的空的空的空的空的空的333333");
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Same square crop, but with return-data set the crop activity is asked to return the bitmap
	 * in the result extras under "data" rather than writing a file.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// Takes the "data" bitmap from a return-data crop, shows it in headView, and passes it to
		// saveHeadphoto.
		Bundle extras = picdata.getExtras();

		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 75, baos);
			headView.setImageBitmap(photo);
			saveHeadphoto(photo);
		}
	}
	/**
	 * Writes the bitmap to tempFile (created under DIRPATH if it is null or missing) as JPEG at
	 * quality 100. It then uploads when online, because upload_avatar reads its bytes from that
	 * same file.
	 */
	private void saveHeadphoto(Bitmap photo){
		FileOutputStream fos = null;
		try {
			if (tempFile == null || !tempFile.exists()) {
				tempFile = ImageUtil.createFile(this, DIRPATH);
			}
			String filename = tempFile.getAbsolutePath();
			fos = new FileOutputStream(filename);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			if (Config.checkNetwork(this)) {
				upload_avatar();
			} else {
				ToastUtil.creatToast(this, "上传头像失败").show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 检查昵称，通过后注册
	 */
	private void checkUsername() {
		// Unlike complete, this does not trim the nickname. It must be non-empty and pass
		// StringUtils.isValidName before the server is asked.
		String username = nickEdit.getText().toString();
		if (StringUtils.isNullOrEmpty(username)) {
			ToastUtil.creatToast(this, getString(R.string.input_nick)).show();
			return;
		}
		if (!StringUtils.isValidName(username)) {
			ToastUtil.creatToast(this, getString(R.string.invalid_nick)).show();
			return;
		}
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		msg.setText("正在加载");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("imei", imei);
		HttpRestClient.post("http://service.example/user/check_username", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Config.debug(TAG, arg2);
						if (!StringUtils.isNullOrEmpty(arg2)) {
							try {
								dialog.dismiss();
								JSONObject obj = new JSONObject(arg2);
								String result = obj.getString("result");
								// Result "0" shows the server's error. Any other value continues,
								// but only if an avatar file exists. Then the dialog is shown
								// again and complete sends the current headurl.
								if (result.equals("0")) {
									ToastUtil.creatToast(SetupInfo.this,
											obj.getString("error")).show();
								} else {
									try {
										if (tempFile != null) {
											TextView msg = (TextView) dialog
													.findViewById(R.id.message);
											msg.setText(R.string.loading);
											dialog.show();
											complete(headurl);
										} else {
											ToastUtil.creatToast(
													SetupInfo.this, "请上传头像")
													.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void update(Observable o, Object data) {
		dialog.dismiss();
		o.deleteObservers();
		long pointNum = DBUtils.fogDotsCountQuchong("-1");
		if(pointNum>200){
			showDialog();
		}else{
			finish();
		}

	}
	/**
	 * Asks whether local data should be moved into the new account. Both answers set the
	 * data-import flag in Config and finish the activity; only "yes" transfers the dots.
	 */
	private void showDialog(){
		View v = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog,
				null);
		final AlertDialog jiluDialog = new AlertDialog.Builder(SetupInfo.this)
				.create();
		jiluDialog.setView(v);
		jiluDialog.show();
		TextView tv_tishi = (TextView) v.findViewById(R.id.phone_bind_tishi);
		TextView tv_xiangqing = (TextView) v
				.findViewById(R.id.phone_bind_xiangqing);
		tv_tishi.setText("提示");
		tv_xiangqing.setText("是否把本地数据导入此账号？");
		Button now_hebing = (Button) v.findViewById(R.id.now_hebing);
		now_hebing.setPadding(70, 10, 70, 10);
		now_hebing.setText("是");
		Button no_hebing = (Button) v.findViewById(R.id.no_hebing);
		no_hebing.setPadding(70, 10, 70, 10);
		no_hebing.setText("否");

		now_hebing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jiluDialog.dismiss();
				// 把本地迷雾数据导入当前账号
				CustomDialog dialog = new CustomDialog(SetupInfo.this, 220, 160, R.layout.dialog,R.style.MyDialogStyle);
				TextView textView = (TextView) dialog.findViewById(R.id.message);
				textView.setTextSize(12);
				textView.setText("正在导入,请稍等......");
				dialog.show();
				// Moves the dots from owner "-1" to the uid saved by registeSucceed. It runs
				// synchronously between the dialog's show and dismiss.
				DBUtils.transferFogDots("-1",Config.getInstance().getUid(SetupInfo.this));
				Config.setDataImport(SetupInfo.this,true);
				dialog.dismiss();
				finish();
			}
		});
		no_hebing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jiluDialog.dismiss();
				// The flag is set even when the user declines, so both buttons record the same
				// state.
				Config.setDataImport(SetupInfo.this,true);
				Log.e("dataimport","isdataimate: "+Config.isDataImport(SetupInfo.this));
				finish();
			}
		});
	}
}
