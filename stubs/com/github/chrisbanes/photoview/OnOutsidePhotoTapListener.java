// Stand-in for PhotoView's OnOutsidePhotoTapListener: told about a tap beside the shown image.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
