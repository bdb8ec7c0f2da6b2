/*
 * Static helpers for images and files: Base64 encoding, naming a timestamped jpg under external
 * storage, reading a whole file into bytes, fetching a bitmap from a URL and decoding a raw
 * resource. Failures come back as a null return, or an empty string for a null array in
 * encodeToBase64, rather than as checked exceptions.
 */
package com.caltadex.fogmap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片工具类
 */
public class ImageUtil {
    /**
     * 采用Base64转换二进制图片
     *
     * @param imgByte
     * @return
     */
    public static String encodeToBase64(byte[] imgByte) {
        // A null array yields "" instead of null; Base64.DEFAULT inserts line breaks, so long
        // output spans several lines.
        return imgByte == null ? "" : Base64.encodeToString(imgByte, 0, imgByte.length, Base64.DEFAULT);
    }

    /**
     * 创建文件夹
     *
     * @param context
     * @param path
     * @return
     */
    public static File createFile(Context context, String path) {
        try {
            if (!isMounted()) {
                Toast.makeText(context, "请检查SD卡", Toast.LENGTH_SHORT).show();
                return null;
            }
            // path is appended to the storage path as plain text, so it must start with a
            // separator: "/pics" gives ".../pics", while "pics" would merge into the parent
            // folder's name.
            File dir = new File(Environment.getExternalStorageDirectory() + path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Only names the file; nothing is created on disk. The name comes from
            // getPhotoFileName, so two calls within the same second return the same File.
            File file = new File(dir, getPhotoFileName());
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] readFile(String filePath) {

        File f = new File(filePath);
        // A missing path returns null at once; read errors also end in null after the finally
        // block closes the stream.
        if (!f.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] result = new byte[in.available()];

            in.read(result);
            in.close();
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getPhotoFileName() {
        Date date = new Date();
        // The yyyyMMddHHmmss pattern gives a 14-digit stamp, so names are "img" + 14 digits +
        // ".jpg" with one-second resolution.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String string = "img" + dateFormat.format(date) + ".jpg";
        return string;
    }

    public static boolean isMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 2 * 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 2 * 1024);
            copy(in, out);
            out.flush();
            // The whole response is held in memory before decoding; decodeByteArray returns null
            // when the bytes are not an image, and that null is returned as is.
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 2 KB chunks until read returns -1, writing only the count actually read so a short
     * last chunk is not padded.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[2 * 1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }


    public static BitmapDrawable readBitMap(Context context, int resId) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // These options let the system drop and re-decode the pixel data on older Android
            // versions; newer versions ignore them.
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            //获取资源图片
            InputStream is = context.getResources().openRawResource(resId);
            Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
            is.close();
            return new BitmapDrawable(context.getResources(), bm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
