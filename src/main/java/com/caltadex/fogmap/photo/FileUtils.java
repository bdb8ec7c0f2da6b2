/*
 * Writes JPEG files into a fixed folder under external storage, records each path in Bimp.path,
 * and deletes folders recursively.
 */
package com.caltadex.fogmap.photo;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图发布用的图片文件工具
 */
public class FileUtils {

    /**
     * 压缩后的图片存放目录
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/ZuJi/Photo/";

    /**
     * 把图片存成 SDPATH/picName.JPEG，并把文件路径加到 Bimp.path
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with the same name is deleted and rewritten, so one name holds only the
        // latest image.
        File f = new File(SDPATH, picName + ".JPEG");
        try {
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                // Quality 90 on the 0 to 100 scale; the finally block closes the stream even if
                // compress or flush throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 保存失败也加上路径，保持与 Bimp.bmp 下标一致
        Bimp.path.add(f.getAbsolutePath());
    }

    /**
     * 删除目录下的所有文件（含子目录），再删除目录本身
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        // A missing path or a plain file returns without deleting anything.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        // listFiles can return null, for example when the directory cannot be read; the loop is
        // then skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                }
            }
        }
        // Runs after the children are removed, because File.delete fails on a non-empty directory.
        dir.delete();
    }
}
