package com.caltadex.fogmap.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * All four entries use request code 188. The caller's onActivityResult sees the same code for each
 * and must tell the results apart itself.
 */
public class PictureSelectorConfig {

    /**
     * 相册
     *
     * @param activity
     */

    public static void initMultiConfig(Activity activity, int maxNum, int type) {
        PictureSelector.create(activity)
                .openGallery(type)
                .maxSelectNum(maxNum)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .imageFormat(".JPEG")
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .circleDimmedLayer(false)// 是否圆形裁剪
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验（图片滑动一半即可看到上一张是否选中）
                .compressSavePath(fun.oss_png + "/")//压缩保存路径
                .setOutputCameraPath("/caltadex2/oss/thumble/")// 自定义拍照保存路径
                .forResult(188);
    }

    /**
     * Opens the camera straight into video recording, capped at 10 seconds.
     */
    public static void initVideoConfig(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .videoQuality(0)
                .recordVideoSecond(10)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .setOutputCameraPath("/caltadex2/oss/thumble/")// 自定义拍照保存路径
                .forResult(188);
    }

    /**
     * 相机
     *
     * @param activity
     */
    public static void initSingleConfig2(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .imageFormat(".JPEG")
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .openClickSound(false)// 是否开启点击声音
                .compressSavePath(fun.oss_png + "/")//压缩保存路径
                .setOutputCameraPath("/caltadex2/oss/thumble/")// 自定义拍照保存路径
                .forResult(188);
    }

    /**
     * 相册
     *
     * @param activity
     */
    public static void initSingleConfig(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage() 、视频.ofVideo() 、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪 注：只有图片选择才支持裁剪
                .compress(true)// 是否压缩
                .glideOverride(130, 130)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例,如16:9,3:2,1:1
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .compressSavePath(fun.oss_png + "/")//压缩保存路径
                .setOutputCameraPath("/caltadex2/oss/thumble/")// 自定义拍照保存路径
                .forResult(188);  //作为startActivityForResult的请求码
    }
}
