/*
 * Shows the saved Card records of one user for one date as swipeable pages in a ViewPager, with a
 * full-screen background that follows the cover of the page on screen. onCreate binds the views in
 * init, then setInfo loads the cards by cDate and uid in cTime order and opens the page whose
 * cTime matches the "time" extra. The field count tracks the visible index. The date popup,
 * onActivityResult and the delete button all replace or change contents and reset the adapter. The
 * share and edit/delete buttons go through the handler with message codes 1 and 2, and on leaving,
 * count_del and type are returned to the caller as result extras.
 */
package com.caltadex.fogmap;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.adapter.Card_adapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.calendar.CalendarPopuwindow;
import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.entity.DelCard;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DateUtils;
import com.caltadex.fogmap.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
日期查询后的日志列表
 */

public class CardAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private ImageView iv_share, iv_time, iv_xie, background;
    private TextView txt_data;
    private String uid;
    private LinearLayout ll_center;
    /**
     * Comma-prefixed list of indexes deleted while the date from the intent was showing; deleting
     * index 2 and then index 0 gives ",2,0". It is returned as the "count" result extra.
     */
    private String count_del = "";
    List<String> daysList = new ArrayList<String>();
    /**
     * Date stored in Config for the current uid; onDateChange rejects a picked date when
     * compare_date against this value returns -1.
     */
    private String data_save = "";
    /**
     * Becomes "xiugai" once an edit result arrives while the date from the intent is shown, and is
     * returned as the "type" result extra.
     */
    private String type = "";
    private String date;
    private String time;
    private ViewPager card_viewpager;
    /**
     * Index in contents of the page on screen; dataSave, the delete button and onActivityResult
     * all act on contents.get(count).
     */
    private int count;
    /**
     * Cards of the date now shown, in cTime order; each reload replaces the list, and the adapter
     * is rebuilt from it.
     */
    private List<Card> contents;
    private Card_adapter adapter;
    private String[] img;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private RelativeLayout relat;
    private Button cameraBtn;
    private Button photoBtn;
    private Button cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card);
        // init must run first, because setInfo writes into txt_data, card_viewpager and
        // background, which are only assigned there.
        init();
        setInfo();
    }

    private void init() {
        relat = (RelativeLayout) findViewById(R.id.relat);
        card_viewpager = (ViewPager) findViewById(R.id.card_viewpager);
        back = (LinearLayout) findViewById(R.id.back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_xie = (ImageView) findViewById(R.id.iv_xie);
        txt_data = (TextView) findViewById(R.id.txt_data);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        ll_center.setOnClickListener(this);
        background = (ImageView) findViewById(R.id.background);
        back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_xie.setOnClickListener(this);
    }

    private void setInfo() {

        try {
            //默认模板背景
            img = getResources().getStringArray(R.array.pic);
            // Read once here; it serves only as the lower bound in the date picker check.
            data_save = Config.getInstance().getData(this, Config.getInstance().getUid(this));

            // date must match the stored cDate format, because it is used directly in the query
            // and again by the delete and reload code.
            date = getIntent().getStringExtra("date");
            // Compared against each card's cTime to choose the opening page; if no card matches,
            // count stays 0 and no background is loaded here.
            time = getIntent().getStringExtra("time");
            txt_data.setText(date);
            uid = Config.getInstance().getUid(this);
            //获取相关日期下的日志
            contents = DataSupport.where("cDate=? and uid=? order by cTime", date, uid)
                    .find(Card.class);

            imageLoader = ImageLoader.getInstance();
            // Disk caching, power-of-two downsampling and RGB_565 (2 bytes per pixel instead of 4)
            // keep full-screen backgrounds small in memory; the OutOfMemoryError catch below
            // covers the rest.
            options = new DisplayImageOptions.Builder().
                    cacheOnDisk(true).
                    imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                    bitmapConfig(Bitmap.Config.RGB_565).
                    build();

            //Card_adapter为自定义的滑动日志列表控件
            adapter = new Card_adapter(this, contents);
            card_viewpager.setAdapter(adapter);
            //获取点击的日志的具体信息并传输到滑动控件中。
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).getcTime().equals(time)) {
                    count = i;
                    // The page listener is attached only after this loop, so this call does not
                    // fire it and the background has to be set right here.
                    card_viewpager.setCurrentItem(i);

                    // A null cover becomes "", because the File constructor throws
                    // NullPointerException on a null path.
                    File file = new File(contents.get(i).getCover() == null ? "" : contents.get(i).getCover());
                    // Only a web cover or a cover that exists as a local file reaches the
                    // branches below; anything else shows the default template img[0].
                    if (file.exists() || (contents.get(i).getCover() != null && contents.get(i).getCover().contains("http://"))) {
                        //若日志背景图片为空，则使用默认的背景图片
                        if (contents.get(i).getCover() == null || contents.get(i).getCover().equals("")) {
                            // ASSETS.wrap prefixes the name with the assets scheme, so the image
                            // loader reads img[0] from the APK's assets.
                            String url = ImageDownloader.Scheme.ASSETS.wrap(img[0]);
                            imageLoader.displayImage(url, background, options);
                        } else if (contents.get(i).getCover().contains("http://")) {
                            String url = contents.get(i).getCover();
                            imageLoader.displayImage(url, background, options);
                        } else {
                            String url = ImageDownloader.Scheme.FILE.wrap(contents.get(i).getCover());
                            imageLoader.displayImage(url, background, options);
                        }
                    } else {
                        String url = ImageDownloader.Scheme.ASSETS.wrap(img[0]);
                        imageLoader.displayImage(url, background, options);
                    }
                }
            }

            // Each swipe updates count and runs the same cover choice as the opening page, so the
            // background always tracks the visible card.
            card_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    try {
                        // count is updated before anything else, so a later edit, share or delete
                        // acts on the card now visible.
                        count = arg0;
                        File file = new File(contents.get(count).getCover() == null ? "" : contents.get(count).getCover());
                        if (file.exists() || (contents.get(count).getCover() != null && contents.get(count).getCover().contains("http://"))) {
                            //若日志背景图片为空，则使用默认的背景图片
                            if (contents.get(count).getCover() == null || contents.get(count).getCover().equals("")) {
                                String url = ImageDownloader.Scheme.ASSETS.wrap(img[0]);
                                imageLoader.displayImage(url, background, options);
                            } else if (contents.get(count).getCover().contains("http://")) {
                                String url = contents.get(count).getCover();
                                imageLoader.displayImage(url, background, options);
                            } else {
                                String url = ImageDownloader.Scheme.FILE.wrap(contents.get(count).getCover());

                                imageLoader.displayImage(url, background, options);
                            }
                        } else {
                            String url = ImageDownloader.Scheme.ASSETS.wrap(img[0]);
                            imageLoader.displayImage(url, background, options);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        } catch (Exception e) {
            // Failures during setup are only logged; the screen stays open with whatever was set
            // before the failure.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        relat.setVisibility(View.VISIBLE);
        // Umeng session tracking needs onResume and onPause called in pairs, which onResume and
        // onPause here do.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:// 返回

                // Clears the shared path and info held by TrailShareAct before leaving.
                TrailShareAct.path = "";
                // The two static fields of TrailShareAct are emptied each time this screen is
                // left, by this button or by Back.
                TrailShareAct.info = "";
                // The caller receives count_del and type as extras, the same as from
                // onBackPressed.
                setResult(RESULT_OK, new Intent().putExtra("count", count_del).putExtra("type", type));
                finish();
                // Called right after finish so the exit uses the right-slide animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.ll_center:// 日期选择框
                try {
                    // The arrow icon is flipped while the popup is open and restored on dismiss or
                    // when a date is picked.
                    iv_time.setImageResource(R.drawable.timeshang);
                    CalendarPopuwindow morePopWindow = new CalendarPopuwindow(CardAct.this, true, "card");
                    morePopWindow.showPopupWindow(ll_center);
                    morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            iv_time.setImageResource(R.drawable.timexia);
                        }
                    });
                    morePopWindow.setCalendarCallBack(new CalendarPopuwindow.CalendarCallBack() {

                        @Override
                        public void onDateChange(String time) {
                            iv_time.setImageResource(R.drawable.timexia);
                            try {

                                // Today's date is the first comma-separated field of StringData; a
                                // pick is refused when compare_date returns 1 against today or -1
                                // against data_save.
                                String date_now = DateUtils.StringData().split(",")[0];
                                int cha1 = DateUtils.compare_date(time, date_now);
                                int cha2 = DateUtils.compare_date(time, data_save);
                                if (cha1 == 1 || cha2 == -1) {
                                    Toast.makeText(CardAct.this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The popup's text is reformatted with getFormatDate1 to match
                                    // cDate for the query, while txt_data still shows the popup
                                    // text as given.
                                    String pickDate = DateUtils.getFormatDate1(time);
                                    uid = Config.getInstance().getUid(CardAct.this);
                                    List<Card> picked = DataSupport.where("cDate=? and uid=? order by cTime", pickDate, uid).find(Card.class);

                                    // An empty day leaves date, contents and count untouched, so
                                    // the pager and later actions stay consistent.
                                    if (picked.size() == 0) {
                                        Toast.makeText(CardAct.this, "该日无记录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // date must change along with contents, because delete and
                                        // onActivityResult query by date.
                                        date = pickDate;
                                        contents = picked;
                                        txt_data.setText(time);
                                        adapter = new Card_adapter(CardAct.this, contents);
                                        card_viewpager.setAdapter(adapter);
                                        // A new list starts at page 0; the background is set here
                                        // directly, without the file-exists check that setInfo
                                        // uses.
                                        count = 0;
                                        card_viewpager.setCurrentItem(count);

                                        //若日志背景图片为空，则使用默认的背景图片
                                        if (contents.get(count).getCover() == null || contents.get(count).getCover().equals("")) {
                                            String url = ImageDownloader.Scheme.ASSETS.wrap(img[0]);
                                            imageLoader.displayImage(url, background, options);
                                        } else if (contents.get(count).getCover().contains("http://")) {
                                            String url = contents.get(count).getCover();
                                            imageLoader.displayImage(url, background, options);
                                        } else {
                                            String url = ImageDownloader.Scheme.FILE.wrap(contents.get(count).getCover());
                                            imageLoader.displayImage(url, background, options);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_share:// 轨迹日志分享

                try {
                    //轨迹日志分享
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_xie:// 编辑或删除日志
                {
                    // what = 2 makes the handler build and show the edit/delete dialog.
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        TrailShareAct.path = "";
        TrailShareAct.info = "";
        // Logs the indexes deleted so far before returning them.
        System.out.println(count_del);
        // Returns the same extras as the back button, so the caller sees deletions and edits
        // either way.
        setResult(RESULT_OK, new Intent().putExtra("count", count_del).putExtra("type", type));
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();

    }

    /**
     * Created on the main thread and so runs there: 1 shares the visible card, 2 opens the
     * edit/delete dialog, and any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 轨迹日志分享
                    try {

                        // Sharing only starts when Config.checkNetwork reports a connection;
                        // otherwise a toast is shown.
                        if (Config.checkNetwork(CardAct.this)) {
                            Rect frame = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            // The offsets come from the static Card_adapter.lay. With a 1920 px
                            // screen, frame.top 60, back height 150, lay y 100 and lay height
                            // 1200, the top is 150 + 100 = 250 and the bottom gap is 1920 - 60 -
                            // 150 - 100 - 1200 = 410. lay x is passed twice.
                            ScreenUtils.setSharePic(CardAct.this, back.getHeight() + (int) Card_adapter.lay.getY(), "心情日记",
                                    ScreenUtils.getScreenHeight(CardAct.this) - frame.top - back.getHeight() - (int) Card_adapter.lay.getY() - Card_adapter.lay.getHeight(), (int) Card_adapter.lay.getX(), (int) Card_adapter.lay.getX());

                        } else {
                            Toast.makeText(CardAct.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:// 编辑或删除日志的对话框
                    try {
                        // Reuses R.layout.pop and relabels two of its buttons as edit and delete.
                        final Dialog dialog = new Dialog(CardAct.this, R.style.customAlertDialog);
                        LayoutInflater inflater = LayoutInflater.from(CardAct.this);
                        View alertDialog = inflater.inflate(R.layout.pop, null);
                        cameraBtn = (Button) alertDialog.findViewById(R.id.camerabtn);
                        cameraBtn.setText("编辑记录");
                        photoBtn = (Button) alertDialog.findViewById(R.id.photobtn);
                        photoBtn.setText("删除记录");
                        cancelBtn = (Button) alertDialog.findViewById(R.id.cancelbtn);
                        Window window = dialog.getWindow();
                        window.setWindowAnimations(R.style.pop_anim);
                        // The dialog sits at the bottom of the window and uses the pop_anim
                        // animations.
                        window.setGravity(Gravity.BOTTOM);
                        // Must follow the three findViewById calls, because setDialogListener
                        // reads cameraBtn, photoBtn and cancelBtn from the fields.
                        setDialogListener(dialog);
                        dialog.setContentView(alertDialog);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 0 with RESULT_OK reloads the cards of the shown date and reopens the
            // pager at the same index count.
            case 0:

                if (resultCode == RESULT_OK) {
                    // type is set only while the date from the intent is shown, since the caller
                    // only needs to know about changes to that date.
                    if (date.equals(getIntent().getStringExtra("date"))) {
                        type = "xiugai";
                    }

                    uid = Config.getInstance().getUid(this);
                    contents = DataSupport.where("cDate=? and uid=? order by cTime", date, uid).find(Card.class);

                    adapter = new Card_adapter(CardAct.this, contents);
                    card_viewpager.setAdapter(adapter);
                    // Keeps the page that was open before the edit, so the background below is
                    // loaded from that same card.
                    card_viewpager.setCurrentItem(count);
                    //若日志背景图片为空，则使用默认的背景图片
                    if (contents.get(count).getCover() == null || contents.get(count).getCover().equals("")) {
                        String url = ImageDownloader.Scheme.ASSETS.wrap(img[0]);
                        imageLoader.displayImage(url, background, options);
                    } else if (contents.get(count).getCover().contains("http://")) {
                        String url = contents.get(count).getCover();
                        imageLoader.displayImage(url, background, options);
                    } else {
                        String url = ImageDownloader.Scheme.FILE.wrap(contents.get(count).getCover());
                        imageLoader.displayImage(url, background, options);
                    }
                }
                break;

        }

    }

    //保存被删除的日志
    private void dataSave() {
        // Copies the card at count into a DelCard row with flag "0" and saves it through LitePal,
        // so a record of it remains after the Card row is deleted.
        DelCard self = new DelCard();
        self.setDate(contents.get(count).getDate());
        self.setTime(contents.get(count).getTime());
        self.setWeek(contents.get(count).getWeek());
        self.setContent(contents.get(count).getContent());
        self.setWeather(contents.get(count).getWeather());
        self.setMood(contents.get(count).getMood());
        self.setStartPos(contents.get(count).getStartPos());
        self.setEndPos(contents.get(count).getEndPos());
        self.setcDate(contents.get(count).getcDate());
        self.setcTime(contents.get(count).getcTime());
        self.setcWeek(contents.get(count).getWeek());
        self.setLabel(contents.get(count).getLabel());
        // Every deleted card is saved with flag "0".
        self.setFlag("0");
        self.setUid(contents.get(count).getUid());
        self.setCover(contents.get(count).getCover());
        self.setImg(contents.get(count).getImg());
        self.setSection(contents.get(count).getSection());
        self.save();
    }

    //编辑、删除、取消按钮的相应操作
    private void setDialogListener(final Dialog dialog) {
        cameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    //判断是否为轨迹记录
					if(contents.get(count).getStartPos()!=null&&contents.get(count).getEndPos()!=null&&!contents.get(count).getEndPos().equals("tingliu")){

					}
                    // Plays the left-slide transition from this screen.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes even if an exception is thrown.
                dialog.dismiss();
            }
        });
        photoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is closed before the delete work, so it does not stay on screen while
                // the database is changed.
                dialog.dismiss();
                try {
                    // Indexes are recorded only for the date from the intent, because count_del
                    // goes back to the caller that opened that date.
                    if (date.equals(getIntent().getStringExtra("date"))) {
                        count_del = count_del + "," + count;
                    }
                    // dataSave has to run before the card is removed from contents, because it
                    // reads contents.get(count).
                    dataSave();
                    DataSupport.deleteAll(Card.class, "cDate=? and cTime=? and uid=?",
                            date, contents.get(count).getcTime(), Config.getInstance().getUid(CardAct.this));
                    // After removal, count is pulled back if it pointed past the end. With 3
                    // cards, deleting index 2 leaves size 2, so count becomes 1. Deleting index 0
                    // keeps count at 0, which now shows the former second card.
                    contents.remove(count);
                    if (count == contents.size()) {
                        count = contents.size() - 1;
                    }
                    // Setting the same adapter again makes the pager rebuild its pages from the
                    // shortened list.
                    card_viewpager.setAdapter(adapter);
                    card_viewpager.setCurrentItem(count);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only closes the dialog and changes nothing.
                dialog.dismiss();
            }
        });
    }

}
