// Stand-in for PictureSelector's PictureSelectionModel: the options of one pick. forResult opens
// Android's own picker (or camera) with startActivityForResult; readResult turns what comes back
// into LocalMedia, writing JPEG copies of images when compression is on.
package com.luck.picture.lib.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Setters only store fields: forResult reads mimeType, camera, single and maxSelectNum to build
 * the Intent and may set cameraOutput, while readResult later reads compress, gif, the limit and
 * cameraOutput. The same instance must therefore handle both steps, which is why PictureSelector
 * keeps it as pending. The picking screens are the system's, so selection rules are applied only
 * after the result returns.
 */
public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";
    private static final int MAX_COMPRESSED_SIDE = 1280;

    private Activity activity;
    private final Context appContext;
    private final int mimeType;
    private final boolean camera;
    private int maxSelectNum = 9;
    private boolean single;
    private boolean compress;
    private boolean gif = true;
    private String compressSavePath;
    private String imageFormat = ".jpg";
    private int videoQuality = 1;
    private int recordVideoSecond;
    private Uri cameraOutput;

    public PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.appContext = activity != null ? activity.getApplicationContext() : null;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = Math.max(1, maxSelectNum);
        return this;
    }

    /** 1 picks a single item, 2 several. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        single = selectionMode == 1;
        return this;
    }

    /** Writes a smaller JPEG copy of each picked image (see LocalMedia.getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** The folder for the compressed copies; the app's cache folder when it cannot be used. */
    public PictureSelectionModel compressSavePath(String path) {
        compressSavePath = path;
        return this;
    }

    /** The file name suffix of the compressed copies, e.g. ".JPEG". */
    public PictureSelectionModel imageFormat(String suffix) {
        if (suffix != null && suffix.length() > 0) {
            imageFormat = suffix.startsWith(".") ? suffix : "." + suffix;
        }
        return this;
    }

    /** Whether GIF images may be picked. */
    public PictureSelectionModel isGif(boolean enable) {
        gif = enable;
        return this;
    }

    /** Camera video quality: 0 low, 1 high. */
    public PictureSelectionModel videoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    /** The longest video the camera records, in seconds (0: no limit). */
    public PictureSelectionModel recordVideoSecond(int seconds) {
        recordVideoSecond = seconds;
        return this;
    }

    // The options below shape the library's own picker screens (grid, preview, crop, sounds,
    // camera folder). The system picker used here has its own screens, so they change nothing.

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    /** Opens the system picker or camera; the result arrives in onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = camera ? cameraIntent() : galleryIntent();
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (camera) {
                Log.w(TAG, "no camera app", e);
            } else {
                startPick(requestCode);
            }
        }
        activity = null;
    }

    /** The media in a result Intent (several from a multiple pick, or one Uri, or the photo). */
    public List<LocalMedia> readResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            if (uris.isEmpty() && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                thumbnail = (Bitmap) data.getExtras().get("data");
            }
        }
        if (uris.isEmpty() && camera && cameraOutput != null) {
            uris.add(cameraOutput);
        }
        List<LocalMedia> result = new ArrayList<>();
        // When the camera returned only a thumbnail, that small bitmap becomes both the path and
        // the compressed copy, whether or not compress was asked for. The library's own camera
        // screen always yields the full photo.
        if (thumbnail != null && appContext != null) {
            File file = newFile(appContext.getCacheDir());
            if (writeJpeg(thumbnail, file)) {
                String path = file.getAbsolutePath();
                result.add(new LocalMedia(path, path, true));
            }
            return result;
        }
        // The system picker does not enforce maxSelectNum, so extra items are silently dropped
        // here. The library's own picker stops the selection at the limit instead. For example,
        // with 9 as the limit and 12 Uris, the first 9 are kept.
        int limit = camera ? 1 : (single ? 1 : maxSelectNum);
        for (Uri uri : uris) {
            if (result.size() >= limit) {
                break;
            }
            String type = typeOf(uri);
            // GIFs can still be chosen in the system picker and are skipped only here, so the
            // result can hold fewer items than were picked. The library instead hides GIFs from
            // its grid.
            if (!gif && "image/gif".equals(type)) {
                continue;
            }
            String path = pathOf(uri);
            boolean image = type != null ? type.startsWith("image/") : mimeType == PictureMimeType.IMAGE;
            String compressPath = compress && image ? compressCopy(uri) : null;
            result.add(new LocalMedia(path, compressPath, compressPath != null));
        }
        return result;
    }

    private Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == PictureMimeType.IMAGE) {
            intent.setType("image/*");
        } else if (mimeType == PictureMimeType.VIDEO) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single && maxSelectNum > 1);
        return intent;
    }

    /** The older pick action, for devices without a GET_CONTENT handler. */
    private void startPick(int requestCode) {
        Uri collection = mimeType == PictureMimeType.VIDEO
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, collection), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picker app", e);
        }
    }

    private Intent cameraIntent() {
        if (mimeType == PictureMimeType.VIDEO) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            if (recordVideoSecond > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            }
            return intent;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraOutput = appContext.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraOutput = null;
        }
        if (cameraOutput != null) {
            // Without an output Uri the camera returns only a small thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    private String typeOf(Uri uri) {
        if (appContext == null) {
            return null;
        }
        try {
            return appContext.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The file path behind the Uri when there is one, else the Uri as text. */
    private String pathOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] column = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = appContext.getContentResolver().query(uri, column, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(column[0]);
                    String path = index >= 0 ? cursor.getString(index) : null;
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            } catch (RuntimeException e) {
                // Providers without a _data column: fall back to the Uri.
            }
        }
        return uri.toString();
    }

    /** Writes a JPEG copy no larger than MAX_COMPRESSED_SIDE; returns its path, or null. */
    private String compressCopy(Uri uri) {
        if (appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_COMPRESSED_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            File file = newFile(saveDir());
            boolean written = writeJpeg(bitmap, file);
            bitmap.recycle();
            return written ? file.getAbsolutePath() : null;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot compress " + uri, e);
            return null;
        }
    }

    private File saveDir() {
        if (compressSavePath != null) {
            File dir = new File(compressSavePath);
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return dir;
            }
        }
        return appContext.getCacheDir();
    }

    private File newFile(File dir) {
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 10000
                + imageFormat);
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
