/*
 * Shows which countries the user has visited, as a count in the header and a four-column grid of
 * flags. In onViewCreated, AchievementsManager's continent list is searched for the entry titled
 * "全世界", and that entry's place list becomes the shared field the adapter reads. Tapping the
 * header row opens ExprorationWorld with the whole continent list as a Serializable extra. Each
 * grid cell shows the country name, which CountryCount.pinyinForName converts into a file name for
 * a flag image in assets.
 */
package com.caltadex.fogmap.fragment.lighten_map;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.ExprorationWorld;
import com.caltadex.fogmap.entity.CountryBean;
import com.caltadex.fogmap.utils.CountryCount;
import com.caltadex.fogmap.utils.grid.achievements.AchievementsManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class Fragment_world extends Fragment {

    private TextView tv_des1;
    private TextView tv_des2;
    private RelativeLayout rltoworld;
    private TextView tv_explored;
    private TextView tv_allworld;
    private RecyclerView recyclerView;
    /**
     * Null until onViewCreated finds the matching entry; the adapter reads this field on every
     * bind, and a null field gives an item count of zero.
     */
    private List<String> placeGone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout is inflated without the container's layout params.
        View view = View.inflate(getContext(), R.layout.fragment_lightenmap_china, null);
        tv_des1 = (TextView) view.findViewById(R.id.tv_des1);
        tv_des2 = (TextView) view.findViewById(R.id.tv_des2);
        rltoworld = (RelativeLayout) view.findViewById(R.id.rl_lightencity_more_china);
        tv_explored = (TextView) view.findViewById(R.id.tv_city_explored);
        tv_allworld = (TextView) view.findViewById(R.id.tv_allworld);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        // Fixed total and the surrounding text; only the explored count is computed at runtime.
        tv_allworld.setText("222");
        tv_des1.setText("个国家，共");
        tv_des2.setText("个国家。");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AchievementsManager achievementsManager = new AchievementsManager();
        achievementsManager.getDefaultMedalBeanList(getContext());
        final List<CountryBean> travelZone = achievementsManager.getContinents();
        // Every entry is checked, so if several match the title the last one wins; if none
        // matches, placeGone stays null and the size() call below fails.
        for (int i = 0; i < travelZone.size(); i++) {
            CountryBean countryBean = travelZone.get(i);
            if (countryBean.getTitle().equals("全世界")) {
                placeGone = countryBean.getPlaceGone();
            }
        }
        tv_explored.setText("" + placeGone.size());
        rltoworld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExprorationWorld.class);
                // The whole continent list is passed, not just placeGone; the cast works only if
                // the list object implements Serializable.
                intent.putExtra("visitedAddressList", (Serializable) travelZone);
                startActivity(intent);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to its items don't change its own size, which lets it
        // skip relayout when they change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new WorldAdapter());
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Holds no data of its own; each bind reads the enclosing fragment's placeGone, so the grid
     * shows whatever list that field holds.
     */
    public class WorldAdapter extends RecyclerView.Adapter<WorldHolder> {

        @Override
        public WorldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.flag_item, null);
            return new WorldHolder(view);
        }

        @Override
        public void onBindViewHolder(WorldHolder holder, int position) {
            String cn_country = placeGone.get(position);
            holder.tv_cityName.setText(cn_country);
            String en_country = CountryCount.pinyinForName(cn_country);
            // The asset path is built as "flags/" + converted name + ".jpg"; when the file is
            // missing, the helper returns null and the ImageView shows no image.
            holder.iv_icon.setImageBitmap(getImageFromAssetsFile("flags/" + en_country + ".jpg", getContext()));
        }


        @Override
        public int getItemCount() {
            return placeGone == null ? 0 : placeGone.size();
        }
    }

    /**
     * Caches the flag image and title views, so bind does not look them up again.
     */
    class WorldHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_cityName;

        public WorldHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.flagIcon);
            tv_cityName = (TextView) itemView.findViewById(R.id.flag_item_title);
        }
    }

    /**
     * Decodes a bitmap from the app's assets. It returns null when the file cannot be opened,
     * because the IOException is only logged, or when BitmapFactory cannot decode the stream.
     */
    private Bitmap getImageFromAssetsFile(String fileName, Context context) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
