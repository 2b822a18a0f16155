/*
 * Lists the rooms of the groups in rgids, ten per page, each with its total deduction and a
 * numbered list of checks with their deductions. onCreate injects rgids, finds the views, builds
 * the adapter and loads the first page. Pull-to-refresh reloads from offset 0, and load-more asks
 * for the next ten rooms. Each callback updates the adapter and mDatas together. Tapping a room
 * routes to "/statistics/main/room/annual" with its rid, rgid and rno.
 */
package cn.edu.belriza.ccmechecktools.activity.statistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.RoomDeduct;
import cn.edu.belriza.ccmechecktools.httpbean.RoomDeductBean;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups' rooms with their deductions per check; a room opens its annual deductions.
 */
@Route(path = "/statistics/main/room/list")
public class StatisticsRoomListActivity extends BaseBackActivity {

    @Autowired(name = "rgids")
    String rgids;

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRv;
    View mEmpty, mLoading;
    /**
     * Kept in step with the adapter for the click lookups by position.
     */
    List<RoomDeductBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;
    /**
     * Example: 0 on the first load, then 10 and 20 as load-more advances; a failed load-more steps
     * back by limit.
     */
    int mOffset = 0;//分页偏移量
    /**
     * A load-more that returns fewer rooms than this ends paging.
     */
    int limit = 10;//每页加载的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills rgids before getRooms builds the first request.
        ARouter.getInstance().inject(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        initAdapter();
        getRooms(true);
    }

    @Override
    protected String setTitle() {
        return "实验室列表";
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
        mAdapter = new BaseQuickAdapter<RoomDeductBean, BaseViewHolder>(R.layout.item_statistics_room_list, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, RoomDeductBean item) {
                helper.setText(R.id.tv_ins_static_name, item.getRoomName() + item.getRno());
                int totalScore = item.getTotalScore();
                // Example: a total of 5 shows "- 5", 0 shows " 0", and a negative total such as -2
                // shows " -2", since only positive totals get the minus sign.
                helper.setText(R.id.tv_static_score, totalScore > 0 ? "- " + totalScore : " " + totalScore);
                // One line per check in both columns, e.g. "1、name\n2、name" beside "-3\n-0".
                StringBuilder sb1 = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                List<RoomDeduct> pointsList = item.getPointsList();
                // A null list leaves both columns empty.
                if (pointsList != null) {
                    for (int i = 0; i < pointsList.size(); i++) {
                        if (i > 0) {
                            sb1.append("\n");
                            sb2.append("\n");
                        }
                        // Numbering starts at 1, so the first check shows as "1、" followed by its
                        // name.
                        sb1.append(i + 1).append("、").append(pointsList.get(i).getCheckName());
                        sb2.append("-").append(pointsList.get(i).getScore());
                    }
                }
                helper.setText(R.id.tv_room_list_item, sb1.toString());
                helper.setText(R.id.tv_room_list_score_item, sb2.toString());
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setEmptyView(mLoading);
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes mDatas by adapter position, which the callbacks keep filled in the same
                // order as the adapter.
                RoomDeductBean room = mDatas.get(position);
                ARouter.getInstance().build("/statistics/main/room/annual")
                        .withInt("rid", room.getRid())
                        .withInt("rgid", room.getRgid())
                        .withString("rno", room.getRno())
                        .navigation();
            }
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getRooms(true));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getRooms(false);
            }
        }, mRv);
    }

    private void getRooms(final boolean isRefresh) {
        if (isRefresh) {
            mOffset = 0;
        } else {
            // Advanced before the request, so the callbacks see the offset being loaded.
            mOffset += limit;
        }
        RetrofitFactory.getInstance(RoomApi.class)
                .getRoomDeductList(rgids, mOffset, limit)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RoomDeductBean>>() {
                    @Override
                    protected void onHandleSuccess(List<RoomDeductBean> rooms, String msg) {
                        // A null list changes nothing on screen.
                        if (rooms == null) {
                            return;
                        }
                        if (isRefresh) {
                            // An empty first page swaps the loading view for mEmpty.
                            if (rooms.size() == 0) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(mEmpty);
                            } else {
                                mAdapter.setNewData(rooms);
                            }
                            mDatas.clear();
                            mDatas.addAll(rooms);
                            // A first page too short to fill the screen turns load-more off.
                            mAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            mAdapter.addData(rooms);
                            mAdapter.loadMoreComplete();
                            mDatas.addAll(rooms);
                            // Example: a load-more returning 6 rooms appends them and then marks
                            // the end, so no further page is requested.
                            if (rooms.size() < limit) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failed load-more keeps the rows shown; a retry asks for the same page.
                        if (!isRefresh) {
                            // Example: a failure at offset 30 goes back to 20, so a retry asks for
                            // 30 again.
                            mOffset -= limit;
                            mAdapter.loadMoreFail();
                        } else {
                            // A failed refresh clears both the adapter and mDatas and shows
                            // mEmpty.
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                            mDatas.clear();
                        }
                        toast(msg);
                    }
                });
    }
}
