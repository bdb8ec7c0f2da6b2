/*
 * Builds a centred, rounded, white dialog entirely in code, with no layout file: an optional bold
 * title, a message, a divider and a row of one or two equal-width buttons. Builder collects text,
 * colours and a listener. create() assembles the views in that fixed vertical order and wires each
 * button to dismiss and then notify OnListener. show() calls create() and shows the result only
 * while the activity is not finishing. Builder settings are read when create() runs, so setters
 * must come before it.
 */
package com.caltadex.fogmap.popwindows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消息对话框：标题、内容、确定和取消两个按钮。
 * 用法：new MessageDialog.Builder(activity).setTitle(..).setMessage(..).setConfirm(..)
 * .setCancel(..).setListener(..).show();  setCancel(null) 时只显示确定按钮。
 */
public class MessageDialog {

    /**
     * 按钮点击回调，回调前对话框已关闭。按返回键关闭时回调 onCancel。
     */
    public interface OnListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public static class Builder {

        /**
         * Fixed ARGB colours, parsed once when the class loads.
         */
        private static final int COLOR_TITLE = Color.parseColor("#333333");
        private static final int COLOR_MESSAGE = Color.parseColor("#666666");
        private static final int COLOR_CANCEL = Color.parseColor("#999999");
        private static final int COLOR_CONFIRM = Color.parseColor("#333333");
        // setConfirmColor 后确定按钮的颜色（醒目的红色）
        private static final int COLOR_CONFIRM_HIGHLIGHT = Color.parseColor("#FF5A5F");
        private static final int COLOR_LINE = Color.parseColor("#E5E5E5");

        private FragmentActivity activity;
        private CharSequence title;
        private CharSequence message;
        /**
         * These defaults apply when setConfirm or setCancel is never called, so both buttons show
         * by default.
         */
        private CharSequence confirm = "确定";
        private CharSequence cancel = "取消";
        /**
         * Both start at left-aligned content and the normal confirm colour; their no-argument
         * setters only switch them on, with no way back.
         */
        private boolean contentCenter = false;
        private int confirmColor = COLOR_CONFIRM;
        /**
         * May stay null; every callback site checks it.
         */
        private OnListener listener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 确定按钮文本
         */
        public Builder setConfirm(CharSequence confirm) {
            this.confirm = confirm;
            return this;
        }

        /**
         * 取消按钮文本，传 null 或空串则不显示取消按钮
         */
        public Builder setCancel(CharSequence cancel) {
            this.cancel = cancel;
            return this;
        }

        /**
         * 内容居中显示（默认靠左）
         */
        public Builder setContentCenter() {
            this.contentCenter = true;
            return this;
        }

        /**
         * 设置确定按钮为醒目颜色
         */
        public Builder setConfirmColor() {
            this.confirmColor = COLOR_CONFIRM_HIGHLIGHT;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 创建对话框（不显示）
         */
        public Dialog create() {
            // The activity is the context for the dialog and for every view built below.
            Context context = activity;
            final Dialog dialog = new Dialog(context);
            // Removes the default title bar so that only the custom title view appears.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Gives the white panel 8dp rounded corners; the window background is made transparent
            // later so a square frame does not show around them.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(context, 8));
            root.setBackground(bg);

            // 标题
            if (!TextUtils.isEmpty(title)) {
                // Only reached for a non-empty title; a null or empty one leaves no title row, and
                // the message becomes the top row.
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(COLOR_TITLE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                // The title has no bottom padding; the message's 16dp top padding spaces the two.
                titleView.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), 0);
                root.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // 内容
            TextView messageView = new TextView(context);
            // A null message is accepted; the view still appears and keeps its 60dp minimum
            // height.
            messageView.setText(message);
            messageView.setTextColor(COLOR_MESSAGE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setLineSpacing(dp(context, 3), 1.0f);
            // Centred content is centred on both axes; the default aligns to the start edge and
            // centres vertically within the minimum height.
            messageView.setGravity(contentCenter ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL));
            messageView.setPadding(dp(context, 20), dp(context, 16), dp(context, 20), dp(context, 20));
            messageView.setMinHeight(dp(context, 60));
            root.addView(messageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 分割线
            View line = new View(context);
            line.setBackgroundColor(COLOR_LINE);
            // A full-width divider whose height is 1 raw pixel, not 1dp.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            // 按钮
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The button row is fixed at 48dp tall.
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

            // TextUtils.isEmpty covers both null and empty, so either drops the cancel button and
            // its vertical divider, and the confirm button fills the row alone.
            if (!TextUtils.isEmpty(cancel)) {
                TextView cancelView = newButton(context, cancel, COLOR_CANCEL);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel(dialog);
                        }
                    }
                });
                // Width 0 with weight 1 makes cancel and confirm split the row equally after the
                // 1px divider between them takes its fixed width.
                buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

                View vLine = new View(context);
                vLine.setBackgroundColor(COLOR_LINE);
                buttons.addView(vLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            TextView confirmView = newButton(context, confirm, confirmColor);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm(dialog);
                    }
                }
            });
            buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            dialog.setContentView(root);
            // Outside taps do not close the dialog, so only a button or the back key can close it.
            dialog.setCanceledOnTouchOutside(false);
            // 返回键关闭当作取消
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // Only cancel paths such as the back key fire this; the buttons call dismiss(),
                // which does not, so a button tap notifies the listener only once.
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            });

            Window window = dialog.getWindow();
            // getWindow() can return null, in which case sizing is skipped and the platform
            // defaults stay.
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // On a 1080px-wide screen the width becomes (int)(1080 * 0.8) = 864px; the height
                // wraps the content.
                WindowManager.LayoutParams lp = window.getAttributes();
                // 宽度为屏幕宽度的 80%
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
            return dialog;
        }

        /**
         * 创建并显示对话框，界面已关闭时不显示
         */
        public Dialog show() {
            Dialog dialog = create();
            // When the activity is finishing, the dialog is created but never shown, and it is
            // still returned to the caller.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            return dialog;
        }

        private TextView newButton(Context context, CharSequence text, int color) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setClickable(true);
            return button;
        }

        /**
         * Converts dp to pixels and rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
         * 0.5 = 5.0, which truncates to 5.
         */
        private static int dp(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
