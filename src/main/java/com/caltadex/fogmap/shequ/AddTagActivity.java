/*
 * Lets the user pick a label for a post and returns it to the caller through setResult. Typing in
 * the search box hides the hot-label panel and queries the label search endpoint; the exact-match
 * entry goes first in the list, followed by related labels. Hot labels load once from the server
 * into a grid, and up to eight history labels come from Config. Every pick funnels through goBack,
 * which refuses ids the caller already passed in as Tag1 or Tag2 and otherwise finishes with
 * result code 18.
 */
package com.caltadex.fogmap.shequ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespCreateLabel;
import com.caltadex.fogmap.bean.shequ.AddTagBean;
import com.caltadex.fogmap.bean.shequ.HotTagBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddTagActivity extends Base2Activity {

    private EditText etfind;
    private LinearLayout ll_hot;
    private GridView gv_hot;
    private ListView lv;
    private String uid;
    /**
     * Eight fixed slots for history labels; each stays hidden unless the matching Config entry is
     * non-empty.
     */
    private TextView tv_tag1,tv_tag2,tv_tag3,tv_tag4,
            tv_tag5,tv_tag6,tv_tag7,tv_tag8;
    /**
     * Search results shown in lv. Index 0 is the currentSelect entry built in check, and the rest
     * are the server's related labels; only check changes this list.
     */
    private List<AddTagBean.LabelsBean> labels=new ArrayList<>();
    /**
     * Replaced wholesale by getHotData; the grid adapter and the grid click listener both index
     * into whichever list is current.
     */
    private List<HotTagBean.LabelsBean> hotTagBeanLabels=new ArrayList<>();
    private Myadapter myadapter;
    private MyHotAdapter hotAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        // Views must be looked up before intidata attaches adapters and intiListener registers
        // handlers, because both use these fields.
        initview();
        intidata();
        intiListener();
        // Both loads start after the listeners are in place; the hot labels arrive asynchronously
        // and refresh the grid when they come.
        getHotData();
        getHistoryData();


    }
    /**
     * Each stored history entry has the form id_*_text and is split on the literal _*_ separator.
     * For example, 12_*_hiking shows hiking and returns id 12 when tapped. An entry must contain
     * the separator, and its first part must parse as an int.
     */
    private void getHistoryData() {
        Context context = getApplicationContext();
        String tag1 = Config.getHistoryTag(1, context);
        if(!TextUtils.isEmpty(tag1)){
            tv_tag1.setVisibility(View.VISIBLE);
            // The separator is given as a regex, so the asterisk is escaped.
            final String[] split = tag1.split("_\\*_");
            tv_tag1.setText(split[1]);
            tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // split is final so the anonymous listener can capture it; the id is parsed
                    // only when the tag is tapped.
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }
        String tag2 = Config.getHistoryTag(2, context);
        if(!TextUtils.isEmpty(tag2)){
            tv_tag2.setVisibility(View.VISIBLE);
            final String[] split = tag2.split("_\\*_");
            tv_tag2.setText(split[1]);
            tv_tag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }
        String tag3 = Config.getHistoryTag(3, context);
        if(!TextUtils.isEmpty(tag3)){
            tv_tag3.setVisibility(View.VISIBLE);
            final String[] split = tag3.split("_\\*_");
            tv_tag3.setText(split[1]);
            tv_tag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }
        String tag4 = Config.getHistoryTag(4, context);
        if(!TextUtils.isEmpty(tag4)){
            tv_tag4.setVisibility(View.VISIBLE);
            final String[] split = tag4.split("_\\*_");
            tv_tag4.setText(split[1]);
            tv_tag4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }
        String tag5 = Config.getHistoryTag(5, context);
        if(!TextUtils.isEmpty(tag5)){
            tv_tag5.setVisibility(View.VISIBLE);
            final String[] split = tag5.split("_\\*_");
            tv_tag5.setText(split[1]);
            tv_tag5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }
        String tag6 = Config.getHistoryTag(6, context);
        if(!TextUtils.isEmpty(tag6)){
            tv_tag6.setVisibility(View.VISIBLE);
            final String[] split = tag6.split("_\\*_");
            tv_tag6.setText(split[1]);
            tv_tag6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }
        String tag7 = Config.getHistoryTag(7, context);
        if(!TextUtils.isEmpty(tag7)){
            tv_tag7.setVisibility(View.VISIBLE);
            final String[] split = tag7.split("_\\*_");
            tv_tag7.setText(split[1]);
            tv_tag7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }
        String tag8 = Config.getHistoryTag(8, context);
        if(!TextUtils.isEmpty(tag8)){
            tv_tag8.setVisibility(View.VISIBLE);
            final String[] split = tag8.split("_\\*_");
            tv_tag8.setText(split[1]);
            tv_tag8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack(Integer.parseInt(split[0]),split[1]);
                }
            });
        }

    }

    private void intiListener() {
        //取消按钮
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etfind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //如果为空，就显示 热门标签
                String str = charSequence.toString();
                // An empty box brings back the hot panel. INVISIBLE keeps the panel's space in the
                // layout while text is present.
                if(TextUtils.isEmpty(str)){
                    ll_hot.setVisibility(View.VISIBLE);
                }else {
                    ll_hot.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final String s = editable.toString();
                // Every edit starts a new search request; check itself skips empty text.
                check(s);

            }
        });
        //热门标签的点击事件
        gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the current hot list, which is the same list the grid adapter
                // draws from.
                HotTagBean.LabelsBean labelsBean = hotTagBeanLabels.get(i);
                goBack(labelsBean.getLabelId(),labelsBean.getLabelContent());
            }
        });
        //------------------点击事件------------------------------------
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Row 0 is the exact-match entry from currentSelect. check fills currentSelect
                // together with the list, so it is set whenever a row can be tapped.
                if(position==0){
                   // When allowCreate is 1, the typed text is created as a label on the server
                   // first. The new primary key is then returned instead of the row's id, and a
                   // failed create only shows a toast.
                   if(currentSelect.getAllowCreate()==1){//没有数据走创建标签
                       OkHttpUtils.post().
                               url("http://labels.example/api/CreateLabel").
                               addParams("uid",Config.getUid2(AddTagActivity.this)).
                               addParams("labelContent",etfind.getText().toString().trim())
                               .build()
                               .execute(new StringCallback() {
                                   @Override
                                   public void onResponse(String response, int id) {
                                       try {
                                           RespCreateLabel label = new Gson().fromJson(response, RespCreateLabel.class);
                                           // Only resCode 200 counts as success. Other codes, parse
                                           // failures and network errors show a toast.
                                           if (label.getResCode() == 200) {
                                               int labelPrimaryKey = label.getLabelPrimaryKey();
                                               String content = label.getLabelContent();
                                               goBack(labelPrimaryKey,content);
                                           }else {
                                               ToastUtil.bottomToast2(AddTagActivity.this,"服务器异常");
                                           }
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                           ToastUtil.bottomToast2(AddTagActivity.this,"服务器异常");
                                       }
                                   }

                                   @Override
                                   public void onError(Call call, Exception e, int id) {
                                       ToastUtil.bottomToast2(AddTagActivity.this,"服务器异常");
                                   }
                               });
                   }else {//已经有就标签走
                       // An existing label returns its id directly, without another request.
                       goBack(currentSelect.getId(),currentSelect.getLabelContent());
                   }
                }else {
                    // Other rows come from the related-label list and carry their own id.
                    AddTagBean.LabelsBean labelsBean = labels.get(position);
                    int id = labelsBean.getId();
                    String labelContent = labelsBean.getLabelContent();
                    goBack(id,labelContent);
                }

            }
        });

    }

    private void intidata() {
        uid = Config.getUser(getApplicationContext()).getUid();
        hotAdapter = new MyHotAdapter();
        gv_hot.setAdapter(hotAdapter);
        myadapter = new Myadapter();
        lv.setAdapter(myadapter);
    }

    private void initview() {
        etfind = (EditText) findViewById(R.id.et_find);
        ll_hot = (LinearLayout) findViewById(R.id.rl_hot);
        gv_hot = (GridView) findViewById(R.id.gv_hot);
        lv = (ListView) findViewById(R.id.lv);
        tv_tag1 = (TextView) findViewById(R.id.tag1);
        tv_tag2 = (TextView) findViewById(R.id.tag2);
        tv_tag3 = (TextView) findViewById(R.id.tag3);
        tv_tag4 = (TextView) findViewById(R.id.tag4);
        tv_tag5 = (TextView) findViewById(R.id.tag5);
        tv_tag6 = (TextView) findViewById(R.id.tag6);
        tv_tag7 = (TextView) findViewById(R.id.tag7);
        tv_tag8 = (TextView) findViewById(R.id.tag8);
    }

    /**
     * 获取热门数据
     */
    private void getHotData() {
        String url = "http://labels.example/api/GetHotLabelsLimit40";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    HotTagBean hotTagBean = new Gson().fromJson(response, HotTagBean.class);
                    // Only resCode 200 replaces the list. Other codes, parse failures and network
                    // errors leave the grid as it was, with no message.
                    if(hotTagBean.getResCode()==200){
                        List<HotTagBean.LabelsBean> labels = hotTagBean.getLabels();
                        // The list reference is swapped rather than filled, and the adapter reads
                        // the field, so it sees the new data on the next notify.
                        hotTagBeanLabels=labels;
                        hotAdapter.notifyDataSetChanged();//刷新数据
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
    /**
     * Exact-match result of the latest accepted search; row 0 of lv and the create-or-pick branch
     * both depend on it.
     */
    private AddTagBean.CurrentSelectBean currentSelect;
    private void check(final String search) {
        // Empty text sends no request, so the last results stay in the list.
        if(TextUtils.isEmpty(search))return;;
        String url= "http://labels.example/api/SelectLabel";
        OkHttpUtils.get().
                url(url).
                addParams("cond", search).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                        // Responses can arrive out of order, so one whose query no longer equals
                        // the box text is dropped. If the user types ab and then abc, a late reply
                        // for ab never replaces the abc results.
                        if(!search.equals(etfind.getText().toString()))return;
                        AddTagBean addTagBean = new Gson().fromJson(response, AddTagBean.class);
                        if(addTagBean.getResCode()==200){
                            currentSelect = addTagBean.getCurrentSelect();
                            int id1 = currentSelect.getId();
                            String labelContent = currentSelect.getLabelContent();
                            AddTagBean.LabelsBean labelsBean = new AddTagBean.LabelsBean();
                            labelsBean.setId(id1);
                            labelsBean.setLabelContent(labelContent);
                            // The list is rebuilt in place because the adapter reads this same
                            // list; the exact match goes first and the related labels follow it.
                            labels.clear();
                            labels.add(labelsBean);
                            labels.addAll(addTagBean.getLabels());
                            myadapter.notifyDataSetChanged();
                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Draws each search result as one text row and reuses the row's holder when the ListView
     * recycles the view.
     */
    class Myadapter extends BaseAdapter{

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // A new row is inflated and its TextView cached in a holder stored as the view's tag,
            // so recycled rows skip findViewById.
            if(convertView==null){
                holder=new MyHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.text, null);
                TextView tv_name = (TextView) convertView.findViewById(R.id.text);
                holder.tv_name=tv_name;
                convertView.setTag(holder);
            }else {
                holder= (MyHolder)convertView.getTag();
            }
            AddTagBean.LabelsBean labelsBean = labels.get(position);
            String labelContent = labelsBean.getLabelContent();
            holder.tv_name.setText(labelContent);


            return convertView;

        }
        class MyHolder{
            TextView tv_name;

        }

    }

    /**
     * Grid adapter for hot labels. It reuses recycled views but looks up the text view on every
     * call.
     */
    class MyHotAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return hotTagBeanLabels.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view==null){
                view=View.inflate(getApplicationContext(), R.layout.tagtext, null);
            }
            TextView tv_hot_tag_text = (TextView) view.findViewById(R.id.tv_hot_tag_text);
            tv_hot_tag_text.setText(hotTagBeanLabels.get(i).getLabelContent());
            return view;
        }
    }
    /**
     * Rejects ids equal to the Tag1 or Tag2 extras. Those default to -1, so when the caller passes
     * neither, only id -1 is refused. Otherwise the id and content go back under result code 18
     * and the screen closes.
     */
    private void goBack(int id,String content){
        if(id ==getIntent().getIntExtra("Tag1",-1) ||id ==getIntent().getIntExtra("Tag2",-1)){
            ToastUtil.bottomToast2(AddTagActivity.this,"已选择该标签");
        }else {
            Intent intent = new Intent();
            intent.putExtra("id",id);
            intent.putExtra("content",content);
            setResult(18,intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard tied to the search box before the base class tears the activity
        // down.
        Util.hidKeyboard2(this,etfind);
        super.onDestroy();
    }
}
