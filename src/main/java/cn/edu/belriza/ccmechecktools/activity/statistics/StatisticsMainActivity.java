/*
 * Shows a paged list of research groups with their penalty point totals. The data comes from
 * StatisticsApi.getPointItem, which is sent the sort order, search text, offset and page size.
 * Pull-to-refresh, the sort button, the keyboard search action and clearing the search box all
 * restart the list through getPointItems(true). The adapter's load-more callback calls
 * getPointItems(false) instead. The request code and the click handler share mOffset and mDatas,
 * and mDatas is kept in the same order as the adapter's rows. Tapping a row opens the room list
 * route for that group's rgid.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.StatisticsApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.PointItemBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StatisticsMainActivity extends BaseBackActivity{
    LinearLayoutManager linearLayoutManager;
    /**
     * Copy of the adapter's rows. The item click handler reads it by position, so the success
     * paths replace or append here in step with the adapter.
     */
    List<PointItemBean> mDatas = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter mAdapter = null;
    View mEmpty;
    /**
     * Used as the empty view until the first response arrives. It is swapped for mEmpty when a
     * refresh returns no rows or fails.
     */
    View mLoading;
    /**
     * It grows by limit on each load-more, e.g. 0, 10, 20, and goes back to 0 on refresh.
     */
    int mOffset = 0;//获取列表页
    int limit = 10;//默认获取多少条数据
    ImageView ivSeq;
    /**
     * 0 goes with the sort_a_z icon and 1 with sort_z_a. The value is sent as the first argument
     * of each getPointItem request, including load-more pages.
     */
    int seq;//排序
    @BindView(R.id.et_statistics_main_search)
    EditText et_statistics_main_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求扣分统计数据
        getPointItems(true);
        // The getPointItems(true) call above runs before initAdapter. Its results are delivered on
        // the main thread, so they are handled only after onCreate returns, when mAdapter already
        // exists.
        initAdapter();
        ivSeq= findViewById(R.id.right_iv);
        ivSeq.setVisibility(View.VISIBLE);
        // seq starts at 0, so the icon starts as sort_a_z.
        if(seq==0){
            ivSeq.setImageDrawable(getResources().getDrawable(R.mipmap.sort_a_z));
        }else{
            ivSeq.setImageDrawable(getResources().getDrawable(R.mipmap.sort_z_a));
        }
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips seq between 0 and 1, then reloads from offset 0. This fetches the list
                // again in the new order instead of appending to the old one.
                if(seq==0){
                    seq=1;
                    ivSeq.setImageDrawable(getResources().getDrawable(R.mipmap.sort_z_a));
                }else{
                    seq=0;
                    ivSeq.setImageDrawable(getResources().getDrawable(R.mipmap.sort_a_z));
                }
                getPointItems(true);
            }
        });
        et_statistics_main_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //右下角点击搜索 执行搜索操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    getPointItems(true);
                    return true;
                }else {
                    // Other editor actions are not consumed, so they get their default handling.
                    return false;
                }
            }
        });
        et_statistics_main_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the list with an empty query. Other edits wait for the
                // search key, so typing does not send a request for each character.
                if(TextUtils.isEmpty(s)){
                    getPointItems(true);
                }
            }
        });
    }

    @Override
    protected String setTitle() {
        return "扣分统计";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_statistics_main;
    }

    private void initAdapter() {
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        // Binds each PointItemBean to item_static_main: a one-letter badge, the group name, the
        // tutor, the rooms, the safety officers and the score.
        mAdapter = new BaseQuickAdapter<PointItemBean,BaseViewHolder>(R.layout.item_static_main,mDatas ){
            @Override
            protected void convert(BaseViewHolder helper, PointItemBean item) {
                String rgName = item.getRgName();
                String tutorName = item.getTutorName();
                List<String> rnos = item.getRnos();
                List<String> secName = item.getSecName();

                // The badge shows only the first character of the tutor name, and nothing without one.
                String surname = "";
                if(!TextUtils.isEmpty(tutorName)){
                    surname = tutorName.substring(0,1);
                }
                helper.setText(R.id.tv_static_surname,surname);
                helper.setText(R.id.tv_ins_static_name,rgName+"课题组");
                // The badge colour cycles through four drawables by adapter position. For example,
                // position 5 gives 5 % 4 = 1, the ffaa20 shape.
                switch (helper.getAdapterPosition() % 4) {
                    case 0:
                        helper.setBackgroundRes(R.id.tv_static_surname, R.drawable.shape_static_surname_3cacff);
                        break;
                    case 1:
                        helper.setBackgroundRes(R.id.tv_static_surname, R.drawable.shape_static_surname_ffaa20);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.tv_static_surname, R.drawable.shape_static_surname_ff6242);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.tv_static_surname, R.drawable.shape_static_surname_4baf87);
                        break;
                }
                //这里叫组长
                helper.setText(R.id.tv_ins_static_info1,"组长："+tutorName);
                StringBuffer stringBuffer = new StringBuffer();
                // A null room list leaves this line blank, but an empty non-null list still shows
                // the label with nothing after it.
                if(rnos != null){
                    stringBuffer.append("实验室：");
                    for (String s : rnos) {
                        stringBuffer.append(s+" ");
                    }
                }
                helper.setText(R.id.tv_ins_static_info2,stringBuffer.toString());

                StringBuilder sb = new StringBuilder();
                // Unlike the rooms line, the officers line is blank for both a null and an empty
                // list.
                if (secName != null && secName.size() > 0) {
                    sb.append("安全员：");
                    for (String s : secName) {
                        sb.append(s).append("  ");
                    }
                }
                helper.setText(R.id.tv_ins_static_info3,sb.toString());
                int totalScore = item.getTotalScore();
                // A positive total is shown as a deduction, e.g. 7 becomes "- 7". Zero or a
                // negative value prints as it is after a space, e.g. " 0".
                if(totalScore>0){
                    helper.setText(R.id.tv_static_score,"- "+totalScore);
                }else{
                    helper.setText(R.id.tv_static_score," "+totalScore);
                }
            }
        };
        linearLayoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(linearLayoutManager);
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setEmptyView(mLoading);
        // Keeps any header and footer visible while the empty view is showing.
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入具体扣分统计详情
                PointItemBean pointItemBean = mDatas.get(position);
                // The group id is passed to the room list route as a String extra named "rgids".
                int rgid = pointItemBean.getRgid();
                ARouter.getInstance().build("/statistics/main/room/list")
                        .withString("rgids", String.valueOf(rgid))
                        .navigation();
            }
        });

        // Pull-to-refresh restarts from offset 0. The doFinally step in getPointItems stops the
        // spinner.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getPointItems(true));

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page with the same sort order and search text as the current
                // list.
                getPointItems(false);
            }
        }, mRv);
    }
    /**
     * 获取各课题组扣分详情
     */
    private void getPointItems(boolean isRefresh) {
        // The offset is advanced before the request, not after it succeeds. That is why the
        // load-more error handler subtracts limit again.
        if (isRefresh) {//刷新列表
            mOffset = 0;
        } else {//加载更多
            mOffset += limit;
        }
        RetrofitFactory.getInstance(StatisticsApi.class)
                .getPointItem(seq,et_statistics_main_search.getText().toString(),mOffset,limit)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs after both success and failure, so the pull-to-refresh indicator is
                    // stopped either way.
                    if (mRefreshLayout != null) {//关闭控件的刷新状态
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PointItemBean>>() {
                    @Override
                    protected void onHandleSuccess(List<PointItemBean> groups, String msg) {
                        // A null list changes neither the adapter nor mDatas.
                        if (null == groups) {//数据为空时不做处理
                            return;
                        }
                        if (isRefresh) {//刷新列表
                            // An empty first page swaps the loading view for the empty view.
                            if (groups.size() == 0) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(mEmpty);
                            } else {
                                // The adapter takes groups, and mDatas is refilled with the same
                                // items so that clicks resolve by position.
                                mAdapter.setNewData(groups);
                                mAdapter.notifyItemChanged(0);
                                mDatas.clear();
                                mDatas.addAll(groups);
                            }
                            // Turns load-more off when the first page does not fill the screen, so
                            // a short list does not ask for a second page.
                            mAdapter.disableLoadMoreIfNotFullPage();
                        } else {//加载更多
                            mAdapter.addData(groups);
                            mAdapter.loadMoreComplete();
                            mDatas.addAll(groups);
                            // A page shorter than limit, e.g. 7 of 10, marks the end and stops
                            // further load-more requests. An exactly full last page leads to one
                            // more request, which returns fewer rows, e.g. 0.
                            if (null != groups && groups.size() < limit) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failed load-more keeps the rows shown, and a retry asks for the same
                        // page again. A failed refresh empties the list and shows the empty view.
                        if (!isRefresh) {
                            mOffset -= limit;
                            mAdapter.loadMoreFail();
                        } else {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }
                        toast("获取扣分统计失败"+msg);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Only a refresh clears the list here; a failed load-more keeps the rows
                        // already shown.
                        super.onError(e);
                        if (isRefresh) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }
                        toast("获取扣分统计失败"+e.getMessage());
                    }
                });
    }
}
