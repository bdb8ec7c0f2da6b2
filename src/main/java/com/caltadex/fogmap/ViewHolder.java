/*
 * Groups one ImageView and one TextView as public fields, with no behavior.
 */
package com.caltadex.fogmap;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
    public ImageView image;
    public TextView title;
}
