/*
 * Shows the signed-in user's profile page (avatar, nickname, city, masked bound phone and
 * third-party account badges) and sends taps on each row to other screens. An avatar change goes
 * from a picker or camera intent, through onActivityResult, to a crop intent. The cropped bitmap
 * is then written to tempFile and posted base64-encoded to the upload endpoint, and the returned
 * URL is saved back into the stored user. Profile data is re-read from Config on each onResume,
 * and a uid of "-1" is treated everywhere as "nobody signed in". The brand field picks between a
 * crop path that returns the bitmap in the result extras and one that writes a JPEG to a fixed
 * file.
 */
package com.caltadex.fogmap;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltadex.fogmap.activity.ChangePhoneActivity;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.service.LocationService;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.ImageUtil;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.PhoneDescUtils;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CircleImageView;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.wxapi.PhoneBind;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every profile row registered in initView, dispatching on the view
 * id in onClick.
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Tag for Config.debug and LogUtil output from this screen and its network callbacks.
	 */
	private static final String TAG = UserInfoActivity.class.getName();

	private TextView nickView;
	private CircleImageView headView;
	private LinearLayout phone_binding;
	private TextView ll_binding_phone;
	/**
	 * Cached copy of the stored user. It is re-read in onCreate, onResume and showHead, and quit
	 * takes the session token from it.
	 */
	private User user;
	private TextView locationView;
	/**
	 * Progress dialog shared by upload_avatar and quit; each network callback dismisses whichever
	 * instance was assigned last.
	 */
	private CustomDialog dialog;
	private ImageView qqView;
	private ImageView sinaView;
	private ImageView weixinView;

	private LinearLayout ll_setting;

	/**
	 * Assigned from the pop layout in showHead and wired in setDialogListener, so they must be set
	 * before that call.
	 */
	private Button cameraBtn;
	private Button photoBtn;
	private Button cancelBtn;

	/* 请求码 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	/**
	 * Request codes are matched in onActivityResult to route each returned intent to the next
	 * step.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Subdirectory handed to ImageUtil.createFile both for camera output and for the avatar file
	 * that gets uploaded.
	 */
	private static final String DIRPATH = "/ZuJi/head";

	/**
	 * Null until the camera is launched or saveHeadphoto creates it. The camera writes its photo
	 * here, and saveHeadphoto overwrites it with the cropped JPEG that upload_avatar reads.
	 */
	private File tempFile = null;
	/**
	 * Output target of the alternate crop path, read back by setPicToView_Xiaomi.
	 */
	private Uri uritempFile;
	/**
	 * Read once in onCreate. When true, the head, nickname and password rows show a toast instead
	 * of opening their editors.
	 */
	private boolean isThird = false;

	/**
	 * Compared with "xiaomi" in onActivityResult to choose which crop and result-handling path is
	 * used.
	 */
	private String brand;

	/**
	 * Used only to show the avatar URL returned by a successful upload.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		brand = PhoneDescUtils.toPhoneAddress(android.os.Build.BRAND);

		imageLoader = ImageLoader.getInstance();
		// Shows the placeholder drawable for an empty URI and while loading, and caches in memory
		// and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.name)
				.showImageOnLoading(R.drawable.name).showImageOnLoading(R.drawable.name).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// User and login type are loaded before initView and init, because init reads user for the
		// nickname.
		user = Config.getUser(this);
		isThird = Config.isThirdLogin(this);

		initView();
		// Must follow initView, since init writes into the views that initView looks up.
		init();

	}

	/**
	 * Looks up the views and registers this activity for eight rows. The back button is found
	 * inside the title layout. onResume calls this again, which re-finds the same views and
	 * re-registers the listeners.
	 */
	private void initView() {
		LinearLayout back = (LinearLayout) findViewById(R.id.user_info_title).findViewById(R.id.back);
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		headView = (CircleImageView) findViewById(R.id.head_new);
		nickView = (TextView) findViewById(R.id.user_nickname);
		ll_binding_phone = (TextView) findViewById(R.id.ll_binding_phone);

		LinearLayout ll_nick = (LinearLayout) findViewById(R.id.ll_nickname);
		LinearLayout ll_location = (LinearLayout) findViewById(R.id.ll_location);
		locationView = (TextView) findViewById(R.id.user_location);
		LinearLayout ll_alterpwd = (LinearLayout) findViewById(R.id.ll_alterpwd);
		phone_binding = (LinearLayout) findViewById(R.id.ll_binding);
		ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		LinearLayout ll_setting_bangding = (LinearLayout) findViewById(R.id.ll_setting_bangding);
		qqView = (ImageView) findViewById(R.id.setting_qq_new);
		sinaView = (ImageView) findViewById(R.id.setting_sina_new);
		weixinView = (ImageView) findViewById(R.id.setting_weixin_new);

		back.setOnClickListener(this);
		ll_head.setOnClickListener(this);
		ll_nick.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		ll_alterpwd.setOnClickListener(this);
		phone_binding.setOnClickListener(this);
		ll_setting_bangding.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
	}

	/**
	 * Fills the header from stored data. A uid of "-1" shows the placeholder avatar and the login
	 * label instead of the user's name and city.
	 */
	private void init() {

		if (!Config.getInstance().getUid(this).equals("-1")) {
			String url = Config.getUser(this).getAvatar();
			Glide.with(this).load(url).into(headView);

			nickView.setText(user.getName());
			locationView.setText(Config.getCity(this));
		} else {
			headView.setImageResource(R.drawable.name);
			nickView.setText("登 录");
		}

		// Any exception from the origin getters (for example equals on a null string) is printed,
		// and the badges not yet reached keep their previous visibility.
		try {
			if (Config.checkNetwork(this)) {

				// Each badge is shown only when its stored origin equals the exact literal.
				// Without a network connection all three keep their layout visibility.
				if (Config.getUser(this).getQQOrigin().equals("qq")) {
					qqView.setVisibility(View.VISIBLE);
				} else {
					qqView.setVisibility(View.GONE);
				}
				if (Config.getUser(this).getSinaOrigin().equals("weibo")) {
					sinaView.setVisibility(View.VISIBLE);
				} else {
					sinaView.setVisibility(View.GONE);
				}
				if (Config.getUser(this).getWeixinOrigin().equals("weixin")) {
					weixinView.setVisibility(View.VISIBLE);
				} else {
					weixinView.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		locationView.setText(Config.getCity(this));
		user = Config.getUser(this);
		initView();
		init();

		// Repeats the badge checks from init, here without a surrounding try.
		if (Config.checkNetwork(this)) {
			if (Config.getUser(this).getQQOrigin().equals("qq")) {
				qqView.setVisibility(View.VISIBLE);
			} else {
				qqView.setVisibility(View.GONE);
			}
			if (Config.getUser(this).getSinaOrigin().equals("weibo")) {
				sinaView.setVisibility(View.VISIBLE);
			} else {
				sinaView.setVisibility(View.GONE);
			}
			if (Config.getUser(this).getWeixinOrigin().equals("weixin")) {
				weixinView.setVisibility(View.VISIBLE);
			} else {
				weixinView.setVisibility(View.GONE);
			}

		}

		// 显示已绑定的手机号，中间四位打码
		if (!Config.getUser(this).getPhone().equals("")) {
			// The row is made visible when a phone is bound but is not hidden here when it is
			// empty.
			phone_binding.setVisibility(View.VISIBLE);
			String p = Config.getUser(this).getPhone();
			// Masking applies only to exactly 11 characters; for example "13812345678" becomes
			// "138****5678". Any other length leaves the text as it was.
			if (p.length() == 11) {
				ll_binding_phone.setText(p.substring(0, 3) + "****" + p.substring(7, p.length()));
			}
		}

		user = Config.getUser(this);
		
		// Reloads the avatar through the application context, after init has already loaded it
		// once.
		if (!Config.getInstance().getUid(this).equals("-1")) {
			Glide.with(getApplicationContext()).load(user.getAvatar()).into(headView);

			nickView.setText(user.getName());
		} else {
			headView.setImageResource(R.drawable.name);
			nickView.setText("登 录");
		}

	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each case checks its own preconditions (network, uid "-1", isThird, bound phone) before
		// starting the next screen or showing a toast.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		case R.id.ll_head:
			// The head row opens the system gallery picker directly, and its result comes back
			// under PHOTO_REQUEST_GALLERY.
			if (!isThird) {
				Intent i_gallery = new Intent(Intent.ACTION_PICK, null);
				i_gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(i_gallery, PHOTO_REQUEST_GALLERY);
			} else {
				Toast.makeText(this, "第三方登陆无法修改头像", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.ll_nickname:
			// Network is checked first, so an offline user only sees the toast even when not
			// signed in.
			if (!Config.checkNetwork(this)) {
				Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!Config.getInstance().getUid(this).equals("-1")) {
				if (!isThird) {
					startActivity(new Intent(this, AlterNickActivity.class));
				} else {
					Toast.makeText(this, "第三方登陆无法修改昵称", Toast.LENGTH_LONG).show();
				}
			} else {
				// Not signed in: opens login with the extra "flag" set to "setting".
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("flag", "setting");
				startActivity(intent);
			}
			break;

		case R.id.ll_location:
			startActivity(new Intent(this, Location.class));
			break;

		case R.id.ll_alterpwd:

			if (!isThird) {
				Intent intent = new Intent(this, FindPWDActivity.class);
				intent.putExtra("name", "修改密码");
				startActivity(intent);
			} else {
				Toast.makeText(this, "第三方登陆无法修改密码", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.ll_binding:
			// An empty stored phone means none is bound. Binding requires network, while an
			// already bound phone goes to the change-phone screen.
			if (Config.getUser(this).getPhone().equals("")) {
				if (Config.checkNetwork(this)) {
					Intent bindPhone = new Intent(this, PhoneBind.class);
					bindPhone.putExtra("flag", "UserInfoActivity");
					startActivity(bindPhone);
				} else {
					Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				}

			} else {
				startActivity(new Intent(this, ChangePhoneActivity.class));
			}

			break;
		case R.id.ll_setting:
			startActivity(new Intent(this, me_setting.class));
			break;
		case R.id.ll_setting_bangding:
			// The binding-settings screen opens only when a phone is bound.
			if (!Config.getUser(this).getPhone().equals("")) {
				startActivity(new Intent(this, Setting_bangdingAct.class));
			} else {
				Toast.makeText(this, "未绑定手机", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/*****************************************************************/
	Handler handler = new Handler() {
		// Message what == 1 comes from the camera button. It pauses the main thread for 250 ms,
		// then creates tempFile under DIRPATH only if external storage is mounted. It then asks
		// the capture activity to write the full-size photo to that file, which onActivityResult
		// later reads.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					Thread.sleep(250);
					if (ImageUtil.isMounted()) {
						// 创建拍照存储的图片文件
						tempFile = ImageUtil.createFile(UserInfoActivity.this, DIRPATH);
						if (tempFile != null) {
							Intent i_photo = new Intent("android.media.action.IMAGE_CAPTURE");
							i_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
							startActivityForResult(i_photo, PHOTO_REQUEST_TAKEPHOTO);
						}
					} else {
						ToastUtil.creatToast(UserInfoActivity.this, "检测不到SD卡，请检查后再使用").show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			super.handleMessage(msg);
		}
	};

	/*****************************************************************/
	private void showHead() {
		user = Config.getUser(this);
		if (user != null) {
			Config.debug(TAG, user.getUid());
			if (user.getUid().equals("-1")) {
				Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
				intent.putExtra("flag", "setting");
				startActivity(intent);
				if (!Config.checkNetwork(this)) {
					Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			} else {
				try {

					final Dialog dialog = new Dialog(this, R.style.customAlertDialog);
					LayoutInflater inflater = LayoutInflater.from(this);
					View popView = inflater.inflate(R.layout.pop, null);
					// The buttons are stored in fields because setDialogListener reads them rather
					// than taking them as arguments.
					cameraBtn = (Button) popView.findViewById(R.id.camerabtn);
					photoBtn = (Button) popView.findViewById(R.id.photobtn);
					cancelBtn = (Button) popView.findViewById(R.id.cancelbtn);
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.pop_anim);
					window.setGravity(Gravity.BOTTOM);
					setDialogListener(dialog);
					dialog.setContentView(popView);
					dialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Every button dismisses the dialog first. Camera goes through the handler, while gallery
	 * starts the picker here with the same request code as the head row.
	 */
	private void setDialogListener(final Dialog dialog) {

		cameraBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		});

		photoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i_gallery = new Intent(Intent.ACTION_PICK, null);
				i_gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(i_gallery, PHOTO_REQUEST_GALLERY);
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is logged but not checked. Routing depends only on requestCode and on whether
		// data or tempFile is non-null.
		Config.debug(TAG, "resultCode = " + resultCode);
		LogUtil.e(TAG, requestCode + "      " + resultCode + "     " + data + "　　　");
		// Flow: gallery or camera result, then a crop request at 150x150, then the crop result
		// with a display or save. On the "xiaomi" branch, a gallery pick is passed straight to
		// setPicToView without cropping.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			// 从相册返回的数据
			if (data != null) {
				if (brand.equals("xiaomi")) {
					setPicToView(data);
				} else {
					// 裁剪所选图片
					startPhotoZoom(data.getData(), 150);
				}

			}
			break;
		case PHOTO_REQUEST_TAKEPHOTO:
			// 拍照完成回传数据
			if (tempFile != null) {
				// 将文件转换成Uri
				Uri uri = Uri.fromFile(tempFile);
				if (brand.equals("xiaomi")) {
					startPhotoZoom_Xiaomi(uri, 150);
				} else {
					startPhotoZoom(uri, 150);
				}
			}
			break;
		case PHOTO_REQUEST_CUT:
			// 从剪切图片返回的数据
			if (data != null) {
				if (brand.equals("xiaomi")) {
					setPicToView_Xiaomi();
				} else {
					setPicToView(data);
				}

			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Requests a square crop of size by size pixels. With "return-data" the crop activity puts
		// the bitmap in the result extras under "data", which setPicToView reads. On Android N and
		// later, read access to uri is granted explicitly.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom_Xiaomi(Uri uri, int size) {
		// Same square crop, but the result is written as a JPEG to small.jpg at the external
		// storage root through EXTRA_OUTPUT instead of being returned inline.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);

		// Stored in a field so setPicToView_Xiaomi can open the same location once the crop
		// activity returns.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// 读取Bundle返回的Bitmap
		Bundle bundle = picdata.getExtras();
		// When the extras are null or hold no "data" bitmap, nothing is shown or saved.
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
				// Displays the bitmap with a 5-pixel white border, then saveHeadphoto writes it to
				// disk and starts the upload.
				headView.setImageBitmap(photo);
				headView.setBorderWidth(5);
				headView.setBorderColor(getResources().getColor(R.color.white));// 边框颜色
				saveHeadphoto(photo);
			}
		}

	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView_Xiaomi() {
		// Decodes the crop output file and only sets it on headView. If opening fails, bitmap
		// stays null and the view is given null.
		Bitmap bitmap = null;
		try {
			// 将其转换为Bitmap
			InputStream in = getContentResolver().openInputStream(uritempFile);
			// The inner finally closes the stream even when decoding throws, and the outer catch
			// handles both open and close failures.
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		headView.setImageBitmap(bitmap);

	}

	/*****************************************************************/

	private void saveHeadphoto(Bitmap photo) {

		FileOutputStream out = null;
		try {
			// Reuses the camera file when it still exists, so the cropped JPEG overwrites the
			// original photo; otherwise a new file is created under DIRPATH.
			if (tempFile == null || !tempFile.exists()) {
				// 创建拍照存储的图片文件
				tempFile = ImageUtil.createFile(UserInfoActivity.this, DIRPATH);
			}

			String fileName = tempFile.getAbsolutePath();// 图片名字
			out = new FileOutputStream(fileName);
			// Writes at quality 100. upload_avatar runs before out is closed in finally, and
			// FileOutputStream has no buffer, so the bytes written by compress are already in the
			// file.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件

			// Offline, the file is still written but only a failure toast is shown.
			if (Config.checkNetwork(this)) {
				upload_avatar();
			} else {
				ToastUtil.creatToast(this, "上传头像失败").show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// 关闭流
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/*****************************************************************/

	private void upload_avatar() throws FileNotFoundException {

		// Shows a 220 by 160 progress dialog, which every response path below dismisses.
		dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText("正在上传");
		dialog.show();

		RequestParams params = new RequestParams();
		params.put("token", Config.getInstance().getToken(this));

		byte[] data = null;
		try {
			// Sizes the buffer from available() and reads tempFile with a single read call. If an
			// IOException occurs, data stays null when it is encoded.
			FileInputStream in = new FileInputStream(tempFile);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The request carries the session token, the base64 image and the device id.
		params.put("pic", ImageUtil.encodeToBase64(data));
		params.put("imei", Config.getDeviceId(this));

		HttpRestClient.post("http://api.example/user/upload_avatar", params, new TextHttpResponseHandler() {

			// Expects JSON with both "result" and "error". getString throws if either is missing,
			// and the catch blocks still dismiss the dialog.
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Config.debug("", responseString);
				try {

					if (!StringUtils.isNullOrEmpty(responseString)) {

						JSONObject object = new JSONObject(responseString);
						String result = object.getString("result");
						String error = object.getString("error");

						// On result "1" it notifies the second service, shows the new URL, and
						// stores a fresh User copying uid, area, name, phone, level, token,
						// distance, hour and ranking with the new avatar. Any other result toasts
						// the server's error text.
						if (result.equals("1")) {
							noteNet();
							JSONObject data = object.getJSONObject("data");
							String url = data.getString("avatar");
							Config.debug("", url + "==========");
							imageLoader.displayImage(url, headView, options);

							headView.setBorderWidth(5);
							headView.setBorderColor(getResources().getColor(R.color.white));// 边框颜色

							User head_user = Config.getUser(UserInfoActivity.this);
							User new_user = new User();
							new_user.setAvatar(url);
							new_user.setUid(head_user.getUid());
							new_user.setArea(head_user.getArea());
							new_user.setName(head_user.getName());
							new_user.setPhone(head_user.getPhone());
							new_user.setLevel(head_user.getLevel());
							new_user.setToken(head_user.getToken());
							new_user.setDistance(head_user.getDistance());
							new_user.setHour(head_user.getHour());
							new_user.setRanking(head_user.getRanking());

							Config.saveUser(UserInfoActivity.this, new_user);
							Toast.makeText(UserInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
						} else {
							ToastUtil.creatToast(UserInfoActivity.this, error).show();
						}
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}

				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				} catch (Exception e) {
					dialog.dismiss();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();

			}

		});
	}

	/**
	 * Sends a GET carrying the uid from getUid2 with no callback effect beyond logging, so a
	 * failure here does not affect the upload result already shown.
	 */
	private void noteNet() {
		OkHttpUtils.get().url("http://newapi.example//api/ChangeAvatarAlready").addParams("uid", Config.getUid2(this)).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtil.e(TAG, e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtil.e(TAG, response);
					}
				});
	}

	private void quit() {
		// Clears level, explored area and the two accomplishment settings before the request is
		// sent, so they stay reset even if it fails.
		dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText("正在退出");
		dialog.show();

		Config.setLevel(this, "0");
		Config.explorArea(this, "0.0");
		Config.getInstance().setAccomplishCheck(this, false);
		Config.getInstance().setAccomplishTag(this, "0");

		RequestParams params = new RequestParams();
		// Uses the token from the cached user field, not a fresh read from Config.
		params.put("token", user.getToken());
		params.put("imei", Config.getDeviceId(this));

		HttpRestClient.post("http://api.example/user/quit", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Config.debug("", responseString);

				//1、退出的时候，上传服务器时间置为0；

				Config.setLastUploadTime(getApplicationContext(), 0);
				Config.setLastUploadTimeNewFog(getApplicationContext(), 0);
				try {

					if (!StringUtils.isNullOrEmpty(responseString)) {

						JSONObject object = new JSONObject(responseString);
						String result = object.getString("result");
						String error = object.getString("error");

						// Both branches store the same logged-out user (uid "-1", empty strings,
						// zero counters, ranking "0%"), clear the binding settings, set uid "-1"
						// and mark the fog for restart. The server's result therefore does not
						// change the local outcome.
						if (result.equals("1")) {
							User logout = new User();
							logout.setUid("-1");
							logout.setArea("0.0");
							logout.setName("");
							logout.setPhone("");
							logout.setAvatar("");
							logout.setLevel("0");
							logout.setToken("");
							logout.setDistance(0);
							logout.setHour(0);
							logout.setRanking("0%");

							logout.setQQOrigin("");
							logout.setWeixinOrigin("");
							logout.setSinaOrigin("");

							logout.setQQName("");
							logout.setSinaName("");
							logout.setWeinxinName("");

							Config.saveUser(UserInfoActivity.this.getApplicationContext(), logout);

							Config.setQQBangding(UserInfoActivity.this, "");
							Config.setChatBangding(UserInfoActivity.this, "");
							Config.setSinaBangding(UserInfoActivity.this, "");

							Config.setQQBangdingName(UserInfoActivity.this, "");
							Config.setChatBangdingName(UserInfoActivity.this, "");
							Config.setSinaBangdingName(UserInfoActivity.this, "");

							Config.getInstance().setUid(UserInfoActivity.this, "-1");

							Config.setRestartFog(UserInfoActivity.this, "yes");

							headView.setImageResource(R.drawable.name);
							nickView.setText("登 录");

						} else {
							User logout = new User();
							logout.setUid("-1");
							logout.setArea("0.0");
							logout.setName("");
							logout.setPhone("");
							logout.setAvatar("");
							logout.setLevel("0");
							logout.setToken("");
							logout.setDistance(0);
							logout.setHour(0);
							logout.setRanking("0%");

							logout.setQQOrigin("");
							logout.setWeixinOrigin("");
							logout.setSinaOrigin("");

							logout.setQQName("");
							logout.setSinaName("");
							logout.setWeinxinName("");
							Config.saveUser(UserInfoActivity.this.getApplicationContext(), logout);
							Config.setQQBangding(UserInfoActivity.this, "");
							Config.setChatBangding(UserInfoActivity.this, "");
							Config.setSinaBangding(UserInfoActivity.this, "");

							Config.setQQBangdingName(UserInfoActivity.this, "");
							Config.setChatBangdingName(UserInfoActivity.this, "");
							Config.setSinaBangdingName(UserInfoActivity.this, "");

							Config.getInstance().setUid(UserInfoActivity.this, "-1");

							Config.setRestartFog(UserInfoActivity.this, "yes");

							headView.setImageResource(R.drawable.name);
							nickView.setText("登 录");

						}
					}
					// Stopping and then starting LocationService restarts it under the cleared
					// session. This also runs when the response body is empty.
					stopService(new Intent(UserInfoActivity.this, LocationService.class));
					startService(new Intent(UserInfoActivity.this, LocationService.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is dismissed and the screen closed whether or not parsing succeeded.
				dialog.dismiss();
				UserInfoActivity.this.finish();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
			}

		});
	}

}
