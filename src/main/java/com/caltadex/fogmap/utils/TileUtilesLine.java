/*
 * Renders fog tiles for a time-stamped track. Each point is compared with the one before it, and
 * the pair's distance and speed decide whether fog is erased along a line between them or by a
 * stamp bitmap at the newer point. Helpers convert a tile's x, y and zoom to its northwest corner,
 * encode a bitmap as PNG bytes, and give stroke width and stamp radius per zoom level.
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
import com.caltadex.fogmap.bean.LatlngwithTimestamp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TileUtilesLine {

    private static final String TAG = "TileUtiles";
    /**
     * With DST_OUT only the paint's alpha counts, so this opaque color fully erases under lines
     * and its hue never shows.
     */
    private static final int COLOR = Color.YELLOW;
    /**
     * Points must be in track order, since each one is paired with the entry before it in the
     * list.
     */
    public static Bitmap drawTile(Bitmap BP, int width, int height, ArrayList<LatlngwithTimestamp> lsps, int zoom, LatLngBounds bounds, int alpha) {
        Bitmap tileBP = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Rect src = new Rect(0, 0, BP.getWidth(), BP.getHeight());
        Canvas cs = new Canvas(tileBP);
        // Same fill as TileUtiles: alpha 140, with the shade set by the alpha argument.
        cs.drawColor(Color.argb(140, alpha, alpha, alpha));

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        LatLng swBounds = bounds.southwest;
        LatLng neBounds = bounds.northeast;
        double minlon = swBounds.longitude;
        double maxlat = neBounds.latitude;
        double top_lon_1 = neBounds.longitude - swBounds.longitude;
        double top_lat_1 = neBounds.latitude - swBounds.latitude;
        double x_per_lon = (double)256 / top_lon_1;
        double y_per_lat = (double) 256 / top_lat_1;

        paint.setStyle(Paint.Style.STROKE);  // 设置非填充
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getStrokeWidth(zoom));
        paint.setColor(COLOR);
        // FILL replaces the STROKE style set above. drawLine still uses the stroke width and round
        // caps, and the stamps are bitmaps, so the style does not change them.
        paint.setStyle(Paint.Style.FILL);

        // The cast comes before the halving, so the radius is truncated first: 25600 pixels per
        // degree at zoom 15 (0.001) gives 25, then 12, a 24 by 24 stamp.
        int rubber=  (int)(x_per_lon * rForZoom(zoom) ) /2;

        // An empty list gets one fixed point added to the caller's own list. With one point the
        // loop below draws nothing, so the tile stays fully fogged.
        if (lsps.size() == 0){
            //不应该走到这里
            lsps.add(new LatlngwithTimestamp(39.9242188337,116.3998031616,0));
        }

        // Points count only within one degree around the tile. Only the newer point of a pair is
        // tested, so a line may start far outside.
        double range_N = bounds.northeast.latitude + 1;
        double range_E = bounds.northeast.longitude + 1;
        double range_S = bounds.southwest.latitude - 1;
        double range_W = bounds.southwest.longitude - 1;

        LatlngwithTimestamp pLatlngwithTimestamp = lsps.get(0);

        for (int i = 0; i < lsps.size(); i ++){
            // Index 0 only serves as the first previous point.
            if (i==0) continue;
            LatlngwithTimestamp lpwt = lsps.get(i);

            double lat = lpwt.getLatitude();
            double lon = lpwt.getLongitude();

            if(lat >= range_S && lat <= range_N && lon<= range_E && lon >= range_W) {

                int x1 = (int)Math.round((lpwt.getLongitude() - minlon) * x_per_lon);
                int y1 = (int)Math.round((maxlat - lpwt.getLatitude() ) * y_per_lat);
                int x0 = (int)Math.round((pLatlngwithTimestamp.getLongitude() - minlon) * x_per_lon);
                int y0 = (int)Math.round((maxlat - pLatlngwithTimestamp.getLatitude() ) * y_per_lat);

                long cTime = lpwt.getTimestamps();
                long pTime = pLatlngwithTimestamp.getTimestamps();

                float distance = (float)LocationUtils.getDistance6(lpwt, pLatlngwithTimestamp);
                // Speed is distance over the timestamp difference, in whatever units getDistance6
                // and the timestamps use. Equal timestamps leave it 0, and time running backwards
                // gives a negative speed, which falls to the stamp branches.
                long timeInterval = cTime - pTime;
                //速度
                float spd = 0;
                if(timeInterval != 0){
                     spd = (distance / (timeInterval));
                }


                Rect dst = new Rect(x1 - rubber, y1 - rubber, x1 + rubber, y1 + rubber);
                    // 考虑画线
                if (distance>1000){
                    cs.drawBitmap(BP, src, dst, paint);
                }else if(distance > 200){
                    if(spd > 5){
                        //画线
                        cs.drawLine(x0, y0, x1, y1, paint);
                    }else{
                        cs.drawBitmap(BP, src, dst, paint);
                    }
                }else if(distance > 50) {

                    if(spd > 0.5){
                        //画线
                        cs.drawLine(x0, y0, x1, y1, paint);
                    }else{
                        cs.drawBitmap(BP, src, dst, paint);
                    }
                }else if(distance > 0){
                    cs.drawLine(x0, y0, x1, y1, paint);
                }
            }

            // The previous point moves on even when the current one was skipped, so segments
            // always join neighbors in the list.
            pLatlngwithTimestamp = lpwt;
        }

        return tileBP;
    }



    /**
     * Encodes the bitmap as PNG bytes; the quality 100 has no effect on PNG and the bitmap itself
     * is unchanged.
     */
    public static byte[] toRawData(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        /*
        压缩只对保存有效果bitmap还是原来的大小
        */
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Spherical Mercator tile math giving the northwest corner of tile x, y at zoom z. For z 1, x
     * 1, y 1: n is 2, longitude 0, tmp 0, latitude atan(sinh 0) = 0, so the point is (0, 0).
     */
    public static LatLng toLnglat(int x, int y, int z)  {
        double n = Math.pow(2.0d, (double) z);
        double longitude = ((((double) x) * 360.0d) / n) - 180.0d;
        double tmp = 1.0d - (((double) (y * 2)) / n);
        double latitude = (Math.atan(Math.sinh(Math.PI * tmp)) * 180.0d) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    /**
     * As in TileUtiles: PNG into the cache as zoom_x_y, old file deleted, name returned even if
     * writing failed.
     */
    @Deprecated
    private String saveBitmap(Context context, Bitmap BP, int x, int y, int Zoom) throws IOException {

        //getCacheDir()方法用于获取/data/data/<application package>/cache目录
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

    //根据不同的zoom返回画线大小
    private static int getStrokeWidth(int zoom) {
        // Line width in pixels per zoom, from 2 at zoom 3 up to 47 at zoom 20; any other zoom uses
        // 6.
        int p;
        switch (zoom) {
            case 3:
            case 4:
                p = 2;
                break;
            case 5:
            case 6:
                p = 3;
                break;
            case 7:
            case 8:
                p = 4;
                break;
            case 9:
            case 10:
                p = 5;
                break;
            case 11:
                p = 6;
                break;
            case 12:
                p = 7;
                break;
            case 13:
                p = 8;
                break;
            case 14:
                p = 9;
                break;
            case 15:
                p = 10;
                break;
            case 16:
                p = 11;
                break;
            case 17:
                p = 17;
                break;
            case 18:
                p = 25;
                break;
            case 19:
                p =36;
                break;
            case 20:
                p = 47;
                break;
            default:
                p = 6;
        }
        return p;
    }

    /**
     * Stamp radius in degrees for this class, with values different from TileUtiles. Zoom 20 falls
     * to the default 0, so stamps vanish there while lines still get width 47.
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
                p = 0.08;
                break;
            case 6:
                p = 0.05;
                break;
            case 7:
                p = 0.035;
                break;
            case 8:
                p = 0.02;
                break;
            case 9:
                p = 0.015;
                break;
            case 10:
                p = 0.01;
                break;
            case 11:
                p = 0.006;
                break;
            case 12:
                p = 0.004;
                break;
            case 13:
                p = 0.003;
                break;
            case 14:
                p = 0.002;
                break;
            case 15:
            case 16:
                p = 0.001;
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

}
