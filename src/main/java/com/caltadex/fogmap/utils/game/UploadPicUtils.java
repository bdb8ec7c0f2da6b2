/*
 * Encodes a Bitmap as JPEG at quality 80 and returns the bytes as a Base64 string; Base64.DEFAULT
 * inserts line breaks into long output.
 */
package com.caltadex.fogmap.utils.game;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 上传图片用：把图片转成 base64 字符串
 */
public class UploadPicUtils {

    /**
     * 把 Bitmap 压成 JPEG 后转成 base64 字符串，bitmap 为空时返回空串
     */
    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap gives an empty string instead of an exception, so callers must treat
            // the empty result as no image.
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] bytes = bos.toByteArray();
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
