package com.caltadex.fogmap.baseactivity;

import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.caltadex.fogmap.utils.CenterImageSpan;

/**
 * Base of the app's newer screens; they use the support fragment manager it brings.
 */
public class Base2Activity extends AppCompatActivity {

    /**
     * Shows str in tv with the first "占位" replaced by the picture resourceId.
     */
    public void addEmoji(TextView tv, String str, int resourceId) {
        Spannable spannable = new SpannableStringBuilder(str);
        String replaceString = "占位";
        int a = str.indexOf(replaceString);
        if (a >= 0) {
            CenterImageSpan imageSpan = new CenterImageSpan(this, resourceId, 1);
            spannable.setSpan(imageSpan, a, a + replaceString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannable);
    }
}
