/*
 * Only shows the rank game layout, with no further logic.
 */
package com.caltadex.fogmap.quanmin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caltadex.fogmap.R;

public class RankGameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_game);
    }
}
