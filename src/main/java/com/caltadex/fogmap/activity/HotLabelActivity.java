/*
 * Lets the user pick one label from a grid and hands it back to the calling screen. The caller
 * passes the labels as a JSON list in the "label" extra, and the same list backs the adapter and
 * is indexed by the tapped position. A tap returns that label under "label" with result code 2 and
 * finishes; the back button finishes without setting a result.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.BiaoqianDialogAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.MyLabelContent;
import com.caltadex.fogmap.view.MyGradView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class HotLabelActivity extends Base2Activity implements View.OnClickListener {
    private MyGradView gv_biaoqian;
    private BiaoqianDialogAdapter biaoqianAdapter;

    private List<MyLabelContent> allLabelContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_label);
        ImageView iv_setting=(ImageView) findViewById(R.id.iv_setting);
        TextView tv_back=(TextView) findViewById(R.id.tv_back);
        TextView tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("热门标签");
        iv_setting.setVisibility(View.GONE);
        tv_back.setOnClickListener(this);
        gv_biaoqian = (MyGradView) findViewById(R.id.gv_biaoqian);
        String str=getIntent().getStringExtra("label");
        // TypeToken keeps the generic List<MyLabelContent> type, so Gson builds label objects
        // rather than maps.
        Type type = new TypeToken<List<MyLabelContent>>() {}.getType();
        allLabelContent = new Gson().fromJson(str,type);
        biaoqianAdapter=new BiaoqianDialogAdapter(allLabelContent, HotLabelActivity.this);
        gv_biaoqian.setAdapter(biaoqianAdapter);
        gv_biaoqian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast requires MyLabelContent to implement Serializable; otherwise this line
                // throws ClassCastException.
                intent.putExtra("label", (Serializable) allLabelContent.get(position));
                // The caller recognises a picked label by result code 2; leaving through the back
                // button keeps the default canceled result.
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
