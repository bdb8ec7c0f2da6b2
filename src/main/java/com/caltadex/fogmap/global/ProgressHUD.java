/*
 * Shows one shared loading dialog at a time, held in a static field. show() builds and displays a
 * new transparent, undimmed dialog only when none is showing, and otherwise returns the one
 * already visible. setDismiss() closes it and clears the field so the next show() builds a fresh
 * one.
 */
package com.caltadex.fogmap.global;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltadex.fogmap.R;

public class ProgressHUD extends Dialog {

    private static ProgressHUD progressHUD;

    private ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (progressHUD == null) {
            return;
        }
    }

    public static ProgressHUD show(Context context) {
        // Uses the default loading text and makes the dialog non-cancelable.
        progressHUD = show(context, "正在加载", false);
        return progressHUD;
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean cancelable) {

        // When a dialog is already showing, it is returned unchanged and the new context, message
        // and cancelable flag are ignored.
        if (progressHUD != null && progressHUD.isShowing()) {

        } else {
            progressHUD = new ProgressHUD(context, R.style.ProgressHUD);
            progressHUD.setTitle("");
            progressHUD.setContentView(R.layout.progress_hud);
            // A null or empty message hides the text view, so only the spinner layout shows.
            if (message == null || message.length() == 0) {
                progressHUD.findViewById(R.id.message).setVisibility(View.GONE);
            } else {
                TextView txt = (TextView) progressHUD.findViewById(R.id.message);
                txt.setText(message);
            }

            progressHUD.setCancelable(cancelable);
            // Removes the dim layer and makes the window background transparent, so only the
            // layout's own views are drawn.
            progressHUD.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressHUD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (!progressHUD.isShowing()) {
                progressHUD.show();
            }
        }
        return progressHUD;
    }

    public void setDismiss() {
        // Acts on whichever dialog the static field holds, not necessarily this instance.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        // Cleared even when nothing was showing, so show() always rebuilds afterwards.
        progressHUD = null;
    }
}
