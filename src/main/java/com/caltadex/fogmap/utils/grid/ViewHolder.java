package com.caltadex.fogmap.utils.grid;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	/** The title. */
	public TextView title;
	
	
	/** The zhou img. */
	ImageView image;
	

}
