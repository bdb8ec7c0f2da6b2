/*
 * Renders one fog tile: a gray, partly transparent layer from which a stamp bitmap is erased
 * around each point, so visited areas show through. drawTile maps latitude and longitude linearly
 * onto a 256-pixel grid from the tile's bounds. rForZoom gives the erase radius in degrees for the
 * zoom level, which sets both the stamp size and how far outside the tile a point may lie and
 * still be drawn.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TileUtiles {

    private static final String TAG = "TileUtiles";



    /** 在切片上用 PorterDuffXfermode DST_OUT 为每个点画出穿孔效果
     *
     * @param BP 用于映射的透明图样bitmap
     * @param width 切片宽度
     * @param height 切片高度
     * @param lsps  属于当前切片需要绘制的点列
     * @param zoom  当前zoom级
     * @param bounds 当前切片的经纬度范围
     * @param alpha 遮罩颜色的灰度值
     * @return 经过画穿孔效果后的切片*/
    public static Bitmap drawTile(Bitmap BP, int width, int height, ArrayList<LatLng> lsps, int zoom, LatLngBounds bounds, int alpha) {


        Bitmap tileBP = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        Canvas cs = new Canvas(tileBP);
        // Alpha 140 of 255, with red, green and blue all set to the alpha argument, so that
        // argument sets the gray shade, not the opacity.
        cs.drawColor(Color.argb(140, alpha, alpha, alpha));

        Paint paint = new Paint();
        // DST_OUT keeps the destination only where the source is transparent, so each stamp
        // removes fog in proportion to BP's own alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Rect src = new Rect(0, 0, BP.getWidth(), BP.getHeight());
        LatLng swBounds = bounds.southwest;
        LatLng neBounds = bounds.northeast;
        double minlon = swBounds.longitude;
        double maxlat = neBounds.latitude;
        double top_lon_1 = neBounds.longitude - swBounds.longitude;
        double top_lat_1 = neBounds.latitude - swBounds.latitude;
        // The scale uses 256 rather than width and height, so the mapping assumes 256-pixel tiles.
        double x_per_lon = (double)256 / top_lon_1;
        double lon_r = rForZoom(zoom);
        // The bounds grow by the radius on each side, so a point just outside the tile still
        // erases the part of its stamp that overlaps it.
        LatLng new_sw = new LatLng(swBounds.latitude - lon_r,swBounds.longitude - lon_r);
        double y_per_lat = (double) 256 / top_lat_1;
        LatLng new_ne = new LatLng(neBounds.latitude + lon_r,neBounds.longitude + lon_r);
        LatLngBounds newbounds = new LatLngBounds(new_sw,new_ne);
        // Stamp half-size in pixels, from the longitude scale, which also serves for the y axis.
        // For a tile 0.01 degrees wide x_per_lon is 25600, and zoom 15's radius 0.0008 gives 20, a
        // 40 by 40 square.
        int rubber=  (int)(x_per_lon * lon_r );
        for (LatLng lp : lsps) {
            if (newbounds.contains(lp)){
                int x = (int)Math.round((lp.longitude - minlon) * x_per_lon);
                // y grows downward from the north edge, hence maxlat minus latitude.
                int y = (int)Math.round((maxlat - lp.latitude ) * y_per_lat);
                Rect dst = new Rect(x - rubber, y - rubber, x + rubber, y + rubber);
                cs.drawBitmap(BP, src, dst, paint);
            }



        }

        return tileBP;
    }

    /**
     * Radius in degrees, shrinking as zoom rises. Zooms 3 to 19 have values; any other zoom gives
     * 0, which makes rubber 0 and every stamp zero-sized.
     */
    private static double rForZoom(int zoom){
        double p = 0.0005;
        switch (zoom) {
            case 3:
                p = 0.18;
                break;
            case 4:
                p = 0.1;
                break;
            case 5:
                p = 0.055;
                break;
            case 6:
                p = 0.037;
                break;
            case 7:
                p = 0.025;
                break;
            case 8:
                p = 0.018;
                break;
            case 9:
                p = 0.009;
                break;
            case 10:
                p = 0.005;
                break;
            case 11:
                p = 0.003;
                break;
            case 12:
                p = 0.0023;
                break;
            case 13:
                p = 0.0017;
                break;
            case 14:
                p = 0.0012;
                break;
            case 15:
                p = 0.0008;
                break;
            case 16:
                p = 0.0007;
                break;
            case 17:
            case 18:
            case 19:
                p = 0.0005;
                break;
            default:
                p = 0.0;
        }
        return  p;
    }

   /**
    * Writes BP as PNG into the app cache directory as zoom_x_y, replacing any existing file; PNG
    * ignores the quality value 90. Exceptions are only printed, so the name is returned whether or
    * not the write succeeded.
    */
   @Deprecated
    private String saveBitmap(Context context, Bitmap BP, int x, int y, int Zoom) throws IOException {

//        getCacheDir()方法用于获取/data/data/<application package>/cache目录
        String filename = Zoom + "_" + x + "_" + y;
        File file = new File(context.getCacheDir(), filename);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            if (BP.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filename;
    }
}
