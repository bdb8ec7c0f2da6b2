/*
 * Holds the picture-selection state in static lists and flags shared by every screen that uses
 * this class. It also has one loader that decodes an image file at reduced size in two passes over
 * the file.
 */
package com.caltadex.fogmap.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发印象时选中的图片，几个页面共用。
 * drr 是选中的原图路径，bmp 是压缩后的图，path 是压缩图存盘后的路径（FileUtils.saveBitmap 加入），
 * 三个列表下标一一对应；max 是 drr 里已经处理成 bmp 的个数。
 */
public class Bimp {

    /** 最多处理到的图片个数 */
    public static int max = 0;
    public static boolean act_bool = true;
    /** 是否已经选过图片 */
    public static boolean isSelect = false;

    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();
    public static List<String> path = new ArrayList<String>();

    /** 压缩后图片的最大边长 */
    private static final int MAX_SIDE = 1000;

    /**
     * 读出图片，按 2 的幂缩小到宽高都不超过 MAX_SIDE。文件打不开时抛 IOException，
     * 不是图片时返回 null。
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        // 先只读尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels, so large files are measured cheaply.
        options.inJustDecodeBounds = true;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }

        // Doubles sample until both sides fit: a 3000x2000 image goes 1, 2, 4 and decodes at
        // 750x500.
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }

        // Switches to a full decode at the chosen sample; the file is opened again because the
        // first pass consumed its stream.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = new BufferedInputStream(new FileInputStream(path));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
