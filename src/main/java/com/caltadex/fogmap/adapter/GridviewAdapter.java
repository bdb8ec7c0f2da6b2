/*
 * Runs a grid of Pic images as a picker that allows one selection. Each cell shows the entry's
 * img_change resource when its flag is "1" and its img_name resource when it is not. Clicking a
 * cell clears the flag of the first seven entries, sets the clicked entry's flag to "1" and calls
 * notifyDataSetChanged, so the grid redraws with the new cell highlighted and the old one plain.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.Pic;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {
    private List<Pic> pic;
    private Context context;
    private LinearLayout ed;
    private InputMethodManager imm;
    private EditText edt;
    private LayoutInflater inflate;

    public GridviewAdapter(Context context, List<Pic> pic, LinearLayout ed,
                           EditText edt) {
        this.context = context;
        this.pic = pic;
        this.ed = ed;
        this.edt = edt;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The pic list must not be null here, because there is no guard.
        return pic.size();
    }

    @Override
    public Object getItem(int position) {
        return pic.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.gridview_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.selectfriends_item_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The flag string decides the image, and only the exact value "1" selects the changed
        // image.
        if (pic.get(position).getFlag().equals("1")) {

            holder.avatar.setImageResource(pic.get(position).getImg_change());

        } else {
            holder.avatar.setImageResource(pic.get(position).getImg_name());

        }
        // A new listener is set on every bind, which replaces the one a recycled view held and
        // captures this cell's position.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loop resets exactly indexes 0 to 6, so the list needs at least seven
                // entries, and any entry past index 6 keeps its flag.
                for (int i = 0; i < 7; i++) {
                    pic.get(i).setFlag("0");
                }

                pic.get(position).setFlag("1");
                // The redraw makes the old selection switch back to img_name.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches the avatar ImageView in the inflated view's tag.
     */
    class ViewHolder {
        ImageView avatar;


    }

}
