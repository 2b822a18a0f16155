/*
 * Shows a lab's penalty details grouped by year, for the rid, rgid and rno that ARouter injects
 * from the launching route. getPointItemDetails calls StatisticsApi.getPointItemDetail(rid, rgid)
 * and flattens the response into mDatas: one header row per year, followed by that year's detail
 * rows. ItemDetailAdapter draws these rows with separate head and item layouts. Pull-to-refresh
 * and load-more are both switched off, so the list comes from the request made in onCreate.
 * Tapping a row that has deductions opens the detail route with that row and rgid.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.adapter.ItemDetailAdapter;
import cn.edu.belriza.ccmechecktools.api.StatisticsApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.ItemDetail;
import cn.edu.belriza.ccmechecktools.httpbean.ItemInspect;
import cn.edu.belriza.ccmechecktools.httpbean.PointItemDetailBean;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StatisticsRoomAnnualActivity extends BaseBackActivity {
    List<ItemDetail> mDatas = new ArrayList<>();
    TextView tv_title;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Filled by ARouter.inject in onCreate. Keeps 0 when the route passes no "rid" extra, and the
     * same holds for rgid.
     */
    @Autowired
    int rid;
    @Autowired
    int rgid;
    @Autowired
    String rno;
    private BaseQuickAdapter mAdapter = null;
    View mEmpty;
    View mLoading;
    int mOffset = 0;//获取列表页
    int limit = 10;//默认获取多少条数据
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before the title is set and the request is made, because both read the injected
        // fields.
        ARouter.getInstance().inject(this);
        tv_title = findViewById(R.id.tv_title);
        // If no "rno" extra was passed, rno is null and the title starts with "null".
        tv_title.setText(rno+"扣分详情");
        initAdapter();
        getPointItemDetails(true);
    }


    @Override
    protected String setTitle() {
        return "实验室扣分详情";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_base_recycler_view;
    }

    private void initAdapter() {
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        // The adapter gets mDatas itself, the same list the click handler indexes. It also gets an
        // item layout and a head layout for the year rows.
        mAdapter = new ItemDetailAdapter(R.layout.item_static_room_annual_list, R.layout.item_static_room_annual_head,mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setEmptyView(mLoading);
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入具体扣分详情
                ItemDetail detail = mDatas.get(position);
                List<ItemInspect> points = detail.getOverview();
                // A null overview does nothing and an empty one shows a "no records" toast. Only a
                // non-empty overview opens the detail screen.
                if(points!=null){
                    if(points.size()==0){
                        ToastUtils.Companion.show(mContext,"没有扣分记录");
                    }else{
                        // withSerializable takes a Serializable, so ItemDetail must stay
                        // Serializable for this extra.
                        ARouter.getInstance().build("/statistics/main/room/detail")
                                .withSerializable("detail", detail)
                                .withInt("rgid", rgid)
                                .navigation();
                    }
                }
            }
        });

        // Refresh and load-more are both disabled, so in practice the data is loaded once, from
        // onCreate.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPointItemDetails(true);
            }
        });
        mAdapter.setEnableLoadMore(false);
    }

    /**
     * 获取实验室各年度扣分详情
     */
    private void getPointItemDetails(boolean isRefresh) {
        if (isRefresh) {//刷新列表
            mOffset = 0;
        } else {//加载更多
            mOffset += limit;
        }
        // No offset or limit is sent, so a single response holds all the years.
        RetrofitFactory.getInstance(StatisticsApi.class).
                getPointItemDetail(rid,rgid)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PointItemDetailBean>>() {
                    @Override
                    protected void onHandleSuccess(List<PointItemDetailBean> years, String msg) {
                        if (null == years) {
                            return;
                        }
                        // No years swaps the loading view for the empty view.
                        if (years.size() == 0) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        }else{
                            // For example, two years, the first with 3 details and the second with
                            // none, give 1 + 3 + 1 = 5 rows: a header, three details, then a
                            // header.
                            mDatas.clear();
                            for(PointItemDetailBean year:years){
                                String yearStr = year.getTaskYearStr();
                                int yearTotalScore = year.getYearTotalScore();
                                // The year's header row is an ItemDetail built from the year's
                                // total score and year label.
                                ItemDetail itemDetail=new ItemDetail(yearTotalScore,yearStr);
                                mDatas.add(itemDetail);
                                List<ItemDetail> pointsDetails = year.getPointsDetails();
                                // A null detail list still leaves that year's header row in place.
                                if(pointsDetails!=null){
                                    mDatas.addAll(pointsDetails);
                                }
                            }
                            mAdapter.setNewData(mDatas);
                            mAdapter.notifyItemChanged(0);
                        }
                        mAdapter.disableLoadMoreIfNotFullPage();
                        // Load-more is already disabled in initAdapter; this marks the list as
                        // complete.
                        mAdapter.loadMoreEnd();
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failure reported by BaseObserver empties the list, shows the empty
                        // view and toasts the server message.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(msg);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(e.getMessage());
                    }
                });
    }
}
