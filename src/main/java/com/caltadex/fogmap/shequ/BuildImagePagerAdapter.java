/*
 * Supplies gesture-scalable image pages for a ViewPager from the shared Bimp lists. The page count
 * comes from Bimp.bmp, while each page decodes its image from the file at the same index in
 * Bimp.path, so the two lists must stay aligned. Tapping any page toggles the title bar passed to
 * the constructor.
 */
package com.caltadex.fogmap.shequ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltadex.fogmap.photo.Bimp;
import com.caltadex.fogmap.view.scaleview.GestureImageView;

public class BuildImagePagerAdapter extends PagerAdapter{

    private Context context;
    /**
     * These fields hold only the most recently created page and bitmap; each instantiateItem call
     * overwrites them.
     */
    private Bitmap big_bitmap;
    private GestureImageView big_pic;
    private LinearLayout shanchu_title;

    public BuildImagePagerAdapter(Context context, LinearLayout shanchu_title) {
        this.context = context;
        this.shanchu_title = shanchu_title;
    }

    @Override
    public int getCount() {

        return Bimp.bmp.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        big_pic = new GestureImageView(context);

        if(getCount() == 0){

        }else{
            // The file is decoded at full size every time a page is created; if decoding returns
            // null, the page stays blank.
            big_bitmap = BitmapFactory.decodeFile(Bimp.path.get(position));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            big_pic.setLayoutParams(layoutParams);
            big_pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if(big_bitmap != null){
                big_pic.setImageBitmap(big_bitmap);
            }
        }

        container.addView(big_pic, 0);
        big_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than GONE, including INVISIBLE, is switched to GONE.
                if(shanchu_title.getVisibility() == View.GONE){
                    shanchu_title.setVisibility(View.VISIBLE);
                }else{
                    shanchu_title.setVisibility(View.GONE);
                }
            }
        });
        return big_pic;
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so the pages follow changes to the Bimp lists.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }
}
