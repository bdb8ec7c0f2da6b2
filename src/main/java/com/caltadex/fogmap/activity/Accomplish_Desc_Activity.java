/*
 * Builds medal artwork by layering bitmaps on a canvas. onCreate reads three string extras, loads
 * a badge from the assets folder and three drawables, composes them with showImage and shows the
 * result in iv_medal. shareMapPicWithCircleData is a separate public helper. It extends a
 * background picture with a white strip that holds a percentage ring, two captions and four
 * labelled values.
 */
package com.caltadex.fogmap.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Accomplish_Desc_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomplish__desc_);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String pic = intent.getStringExtra("picUrl");
        String desc = intent.getStringExtra("desc");

        ImageView ivMedal = (ImageView) findViewById(R.id.iv_medal);
        // 徽章
        Bitmap huizhangT = getImageFromAssetsFile("achievement/cj1.png");
        // 底座
        Bitmap baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chengjiu_bg_blue);
        // 徽标上的文字。
        Bitmap tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.huizhang_t);
        //种类 如成就，勋章，挑战
        Bitmap zhongLeiBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhang);
        // showImage draws its layers in argument order: base, badge, caption strip, then category
        // mark, so later layers cover earlier ones where they overlap.
        Bitmap medalBitmap = showImage(baseBitmap, huizhangT, tBitmap, zhongLeiBitmap);
        ivMedal.setImageBitmap(medalBitmap);

    }

    /**
     * Decodes an asset into a Bitmap. If opening or reading throws IOException, the trace is
     * printed and null is returned instead of the exception.
     */
    private Bitmap getImageFromAssetsFile(String imgPath) {
        AssetManager am = getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream is = am.open(imgPath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    //此方法为合成图片
    public Bitmap showImage(Bitmap dibuBitmap, Bitmap huizhangBitmap, Bitmap tBitmap, Bitmap zhongLeiBitmap) {
        int width = dibuBitmap.getWidth();
        int height = dibuBitmap.getHeight();
        // The output is always 1080x1920 whatever the base bitmap's size. Each layer is scaled
        // into a fixed destination rectangle, e.g. the badge into the 200x200 square from
        // (440,760) to (640,960), while the base is stretched over the whole canvas.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        LogUtil.e("合成图片", 1920 + "     " + 1080);
        canvas.drawBitmap(dibuBitmap, null, new Rect(0, 0, 1080, 1920), paint);
        canvas.drawBitmap(huizhangBitmap, null, new RectF(440, 760, 640, 960), paint);
        canvas.drawBitmap(tBitmap, null, new Rect(340, 900, 740, 930), paint);
        canvas.drawBitmap(zhongLeiBitmap, null, new Rect(648, 1250, 848, 1450), paint);
        return bitmap;
    }

    /**
     * Adds a strip a quarter of the background's height below it and draws the chart there. For a
     * 1080x1920 background, oh is 2400 and the circle centre is (540, 1920) on the seam with
     * radius 135, so the circle's top half overlaps the picture.
     */
    public Bitmap shareMapPicWithCircleData(Bitmap mBackGround, int overpercent, String explorer_level, String dot_radius, String dot_distance, String nicknam) {
        int iw = mBackGround.getWidth();
        int ih = mBackGround.getHeight();
        //结果图片的高度为原图片的高度+0.25ih
        int oh = ih + (int) (ih * 0.25);
        Bitmap result = Bitmap.createBitmap(iw, oh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(mBackGround, 0, 0, paint);

        //绘制底部背景
        paint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawRect(0, ih, iw, oh, paint);

        //绘制中心背景
        float cxCicle = (float) (iw * 0.5);
        float cyCicle = ih;
        float radCircle = (float) (iw * 0.125);

        //半径
        canvas.drawCircle(cxCicle, cyCicle, radCircle, paint);
        paint.setColor(Color.argb(255, 255, 0, 0));
        paint.setStrokeWidth(0.1f * radCircle);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        RectF rf = new RectF(cxCicle - radCircle, cyCicle - radCircle, cxCicle + radCircle, cyCicle + radCircle);

        //开始角度
        float Angle = -90;

        //圆弧角度
        float s = 3.6f * overpercent;
        // The arc starts at -90 degrees, the top, and sweeps 3.6 degrees per percent. So
        // overpercent 50 gives a 180 degree half ring and 100 a full ring.
        canvas.drawArc(rf, Angle, s, false, paint);

        float rad_tv_percent = radCircle * 0.7f;

        Paint paint_tv_percent = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_tv_percent.setTextSize(rad_tv_percent);
        paint_tv_percent.setColor(Color.RED);

        Paint.FontMetrics fontMetrics_percent = paint_tv_percent.getFontMetrics();
        // Taking the mean of the font's top and bottom away from cyCicle centres the text
        // vertically on the circle, instead of putting its baseline there.
        float distance_percent = (cyCicle * 2.0f - fontMetrics_percent.bottom - fontMetrics_percent.top) * 0.5f;
        paint_tv_percent.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(overpercent + "%", cxCicle, distance_percent, paint_tv_percent);

        //两行 提示文字
        paint_tv_percent.setColor(Color.BLACK);
        paint_tv_percent.setTextSize(0.7f * rad_tv_percent);
        // Both captions share one height below the centre, and the centre alignment set above
        // still applies. Their x values are the midpoints of the strip on each side of the circle,
        // e.g. 202.5 and 877.5 for iw 1080 and radius 135.
        canvas.drawText("超过了", (float) ((iw * 0.5 - radCircle) * 0.5), cyCicle + radCircle * 0.75f, paint_tv_percent);
        canvas.drawText("的网友", (float) iw - (iw - 2 * radCircle) * 0.25f, cyCicle + radCircle * 0.75f, paint_tv_percent);

        //4组文字 显示
        paint_tv_percent.setColor(Color.RED);
        //加粗
        paint_tv_percent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The value row sits halfway between the circle's bottom and the image's bottom, e.g.
        // (1920 + 135 + 2400) / 2 = 2227.5.
        float numberHeight = (cyCicle + radCircle + oh) * 0.5f;

        double dot_distance_double = 0;

        try {
            // Both the area text and the derived distance come from the dot_radius argument. If it
            // does not parse, the value stays 0.
            dot_distance_double = Double.parseDouble(dot_radius);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The value goes through a fixed chain of factors, e.g. 0.0079 becomes 0.0079 / 0.0079 *
        // 88.88 / 1000 = 0.08888.
        double newDistance = dot_distance_double / 0.0079 * 88.88 / 1000;

        // The "#.00" pattern always prints two decimals and drops a leading zero, so 0.08888 is
        // shown as ".09".
        DecimalFormat df = new DecimalFormat("#.00");

        String dot_radius_string = df.format(dot_distance_double);
        String numStr_distance = df.format(newDistance);

        String strs[] = {explorer_level, dot_radius_string + " km²", numStr_distance + "km", nicknam};

        paint_tv_percent.setTextSize(0.4f * rad_tv_percent);
        int tvlistsize = 0;
        for (String str : strs) {
            // x = radius * (2k + 1) gives 1, 3, 5 and 7 radii. Because the radius is an eighth of
            // iw, these are the centres of four equal columns, e.g. 135, 405, 675 and 945 for iw
            // 1080.
            canvas.drawText(str, radCircle * (tvlistsize * 2 + 1), numberHeight - 10, paint_tv_percent);
            tvlistsize++;
        }

        //下面一行提示文字
        paint_tv_percent.setTextSize(0.5f * rad_tv_percent);
        paint_tv_percent.setColor(Color.GRAY);
        paint_tv_percent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        Paint.FontMetrics fontMetri_title = paint_tv_percent.getFontMetrics();
        // The titles are centred vertically between the value row and the bottom edge, using the
        // same font-metric method as the percentage.
        float distance_title_height = (numberHeight + oh - fontMetri_title.bottom - fontMetri_title.top) * 0.5f;

        //循环遍历显示tv
        String titls[] = {"等级", "世界探索面积", "总路程", "昵称"};
        int tvlistsize_title = 0;
        for (String tilt : titls) {
            // The titles reuse the column x values, so each label sits under the value at the same
            // index in strs.
            canvas.drawText(tilt, radCircle * (tvlistsize_title * 2 + 1), distance_title_height, paint_tv_percent);
            tvlistsize_title++;
        }

        return result;
    }
}
