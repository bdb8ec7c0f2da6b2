// Stand-in for the PictureSelector library's PictureSelector: starts a pick from the system's own
// gallery or camera for an Activity and turns the returned Intent into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionModel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {
    // The request whose result comes back next: it knows the options (compression, limits).
    private static PictureSelectionModel pending;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Picks existing media of the type (see PictureMimeType) with the system picker. */
    public PictureSelectionModel openGallery(int mimeType) {
        pending = new PictureSelectionModel(activity, mimeType, false);
        return pending;
    }

    /** Takes a photo or records a video (see PictureMimeType) with the system camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        pending = new PictureSelectionModel(activity, mimeType, true);
        return pending;
    }

    /** The media in the result Intent given to onActivityResult; empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel model = pending;
        if (model == null) {
            model = new PictureSelectionModel(null, 0, false);
        }
        return model.readResult(data);
    }
}
