/*
 * Shows one statistic per alliance as a pie chart and a list, with the tab's position picking the
 * statistic: 0 for getFlourish, 1 for getGridNum, 2 for getGridPrice. refreshData fetches
 * GetChartInfo once; a failure re-arms it. A non-empty response replaces mList, hands it to the
 * adapter, and then runs initChat, which ends in setChatData. setChatData first names and colours
 * each entry by alliance code through setTitleArray. Then it builds the slices and a colour list
 * in the same order.
 */
package com.caltadex.fogmap.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.FanrongAllianceAdapter;
import com.caltadex.fogmap.bean.FanrongAllianceBean;
import com.caltadex.fogmap.bean.RespGetChartInfo;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FanrongAllianceFragment extends BaseViewPagerFragment implements View.OnClickListener {
    private RecyclerView duanziLv;
    private View view;
    private List<FanrongAllianceBean> mList;
    private FanrongAllianceAdapter adapter;
    private String uid;
    private PieChart chart;
    private boolean isFirst = true;
    /**
     * Tab position from the arguments. It picks the statistic, the header label, and the request
     * type index + 1.
     */
    private int index = 0;
    private int typeAlliance;
    private TextView fanrongdu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        index = getArguments().getInt("position");
        typeAlliance = getArguments().getInt("type");
    }

    public static final FanrongAllianceFragment newInstance(int position, int type) {
        FanrongAllianceFragment fragment = new FanrongAllianceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fanrong_alliance, container, false);
        duanziLv = (RecyclerView) view.findViewById(R.id.duanziLv);
        chart = (PieChart) view.findViewById(R.id.chart1);
        fanrongdu = (TextView) view.findViewById(R.id.fanrongdu);
        uid = Config.getUser(app).getUid();
        initData();
        return view;
    }

    private void initData() {
        initRecyclerView();

        mList = new ArrayList<>();
        adapter = new FanrongAllianceAdapter(getActivity(), mList, index);
        duanziLv.setAdapter(adapter);

        // The header label depends only on index, so it is set before any data arrives.
        setLvInfo();
    }

    /**
     * Runs only from a successful response, because it ends by drawing mList. The Y animation
     * replays each time it runs.
     */
    private void initChat() {
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(0, 0, 0, 0);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // The translucent ring extends 3 percent beyond the 48 percent hole.
        chart.setHoleRadius(48f);
        chart.setTransparentCircleRadius(51f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // disable rotation of the chart by touch
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = chart.getLegend();
        // The legend, the entry labels and the values below are all switched off, so the slices
        // carry no text.
        l.setEnabled(false);


        // entry label styling
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);
        chart.setDrawEntryLabels(false);

        setChatData();

    }

    //设置title颜色
    private void setTitleArray() {
        // Codes 1 to 4 each get a fixed name and colour. Any other code, e.g. 0 or 5, gets the
        // default pair. The beans are changed in place.
        for (int i = 0; i < mList.size(); i++) {
            switch (mList.get(i).getAliance()) {
                case 1:
                    mList.get(i).setName("风相联盟");
                    mList.get(i).setColor(Color.parseColor("#01CE89"));
                    break;
                case 2:
                    mList.get(i).setName("土相联盟");
                    mList.get(i).setColor(Color.parseColor("#FCA903"));
                    break;
                case 3:
                    mList.get(i).setName("水相联盟");
                    mList.get(i).setColor(Color.parseColor("#0085FC"));
                    break;
                case 4:
                    mList.get(i).setName("火相联盟");
                    mList.get(i).setColor(Color.parseColor("#FF2A30"));
                    break;
                default:
                    mList.get(i).setName("自由人员");
                    mList.get(i).setColor(Color.parseColor("#F62AFF"));
                    break;
            }
        }
    }

    private void setChatData() {
        setTitleArray();

        ArrayList<PieEntry> entries = new ArrayList<>();
        // An index outside 0 to 2 adds no entries, which leaves the chart empty.
        for (int i = 0; i < mList.size(); i++) {
            if (index == 0) {
                entries.add(new PieEntry(mList.get(i).getFlourish(), mList.get(i).getName(), null));
            } else if (index == 1) {
                entries.add(new PieEntry(mList.get(i).getGridNum(), mList.get(i).getName(), null));
            } else if (index == 2) {
                entries.add(new PieEntry(mList.get(i).getGridPrice(), mList.get(i).getName(), null));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawValues(false);  //隐藏占比
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(6f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colours follow mList order, so colour i matches slice i, with PieDataSet cycling the
        // list by slice index.
        for (int i = 0; i < mList.size(); i++) {
            colors.add(mList.get(i).getColor());
        }


        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);


        // undo all highlights
        chart.highlightValues(null);
        // Undoes the INVISIBLE set in refreshData once real data is drawn.
        chart.setVisibility(View.VISIBLE);
        chart.invalidate();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        duanziLv.setNestedScrollingEnabled(false);//控制recycleview的惯性滑动
        duanziLv.setLayoutManager(linearLayoutManager);
    }

    private void reqCommentAll() {
        OkHttpUtils.post()
                .url("https://api.example/api/GetChartInfo")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "" + (index + 1)) //1繁荣度，2格子数量
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.bottomToast2(app, "网络异常");
                        // Re-arms isFirst so the next refreshData call retries. The chart stays
                        // invisible until then.
                        isFirst = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            RespGetChartInfo authLoginBean = new Gson().fromJson(response, RespGetChartInfo.class);
                            if (authLoginBean.getResCode() == 200) { //成功
                                // With null or empty data, the chart stays hidden and the list
                                // keeps its previous rows.
                                if(authLoginBean.getData() != null){
                                    if(authLoginBean.getData().size() > 0){
                                        // The response's list object replaces mList, so the
                                        // adapter and the chart both read the new list.
                                        mList = authLoginBean.getData();
                                        adapter.setLists(mList);

                                        initChat();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void setLvInfo() {
        if (index == 0) {
            fanrongdu.setText("繁荣度");
        } else if (index == 1) {
            fanrongdu.setText("格子数");
        } else if (index == 2) {
            fanrongdu.setText("格子总价");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void refreshData() {
        if (isFirst) {
            isFirst = false;
            // Hidden until the first response so an empty chart is not shown. The request is made
            // only once per instance unless it fails.
            chart.setVisibility(View.INVISIBLE);
            reqCommentAll();
        }
    }
}
