package com.caltadex.fogmap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.caltadex.fogmap.TrailShareAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * Height of the status bar in pixels, 0 where the system has none.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Saves the bitmap as a JPEG in the app's files folder and returns its path, or null when it
     * can't be written.
     */
    public static String saveMyBitmap(Context context, Bitmap bitmap, String fileName) {
        return saveBitmap(context.getFilesDir(), bitmap, fileName);
    }

    /**
     * The picture handed to QQ's share, which wants a file it can read: saved in the app's
     * external files folder, or in its files folder where there is none.
     */
    public static String saveQQBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = context.getExternalFilesDir(null);
        return saveBitmap(dir != null ? dir : context.getFilesDir(), bitmap, fileName);
    }

    private static String saveBitmap(File dir, Bitmap bitmap, String fileName) {
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cuts the activity's screen picture below the status bar by the given margins (top, bottom,
     * left, right, in pixels), saves it and opens the share preview TrailShareAct with it, title
     * as its info ("心情日记", "足迹地图").
     */
    public static void setSharePic(Activity activity, int top, String title, int bottom, int left, int right) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));

        // 状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;

        int x = Math.max(0, left);
        int y = Math.max(0, statusHeight + top);
        int width = screen.getWidth() - x - Math.max(0, right);
        int height = getScreenHeight(activity) - statusHeight - top - bottom;
        height = Math.min(height, screen.getHeight() - y);
        if (width <= 0 || height <= 0) {
            screen.recycle();
            return;
        }
        Bitmap pic = Bitmap.createBitmap(screen, x, y, width, height);
        String path = saveMyBitmap(activity, pic, "share_" + System.currentTimeMillis() + ".jpg");
        if (pic != screen) {
            screen.recycle();
        }
        if (path == null) {
            return;
        }
        TrailShareAct.path = path;
        TrailShareAct.info = title;
        activity.startActivity(new Intent(activity, TrailShareAct.class));
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
