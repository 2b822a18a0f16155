/*
 * Lists the rooms of the groups in rgids, ten rooms per page, each shown as a head row and then
 * one row per task awaiting rectification. onCreate injects rgids, finds the views, builds the
 * adapter and loads the first page; pull-to-refresh reloads from offset 0 and load-more asks for
 * the next page. getRooms flattens rooms into sections, and each callback updates the adapter and
 * mDatas together. A tap on a task row goes to openTask. A RECTIFY_CHOOSE_UPDATE broadcast reloads
 * from the start. getRoomStatus and openTask are protected, so a subclass can change the states
 * requested and the tap's target.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.adapter.RectifyRoomChooseAdapter;
import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.bean.RectifyRoomChooseSection;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.RoomChooseRectifyBean;
import cn.edu.belriza.ccmechecktools.httpbean.RoomChooseRectifyItem;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups' rooms, each followed by the tasks whose problems await rectification; a task opens
 * the rectification of that room.
 */
@Route(path = "/rectify/choose/room")
public class RectifyRoomChooseActivity extends BaseBackActivity {

    /**
     * Sent unchanged in every list request and passed on to the submit route. It is null when the
     * intent had no such extra.
     */
    @Autowired(name = "rgids")
    String rgids;

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRv;
    /**
     * Both are inflated in initAdapter. mLoading is the empty view until the first response
     * arrives; after that, an empty result or an error shows mEmpty.
     */
    View mEmpty, mLoading;
    /**
     * One head per room, then one body per task (a body without task when the room has none).
     * Kept in step with the adapter for the click lookups by position.
     */
    List<RectifyRoomChooseSection> mDatas = new ArrayList<>();
    /**
     * Built in initAdapter, which must run before getRooms because every response callback writes
     * to it.
     */
    private BaseQuickAdapter mAdapter = null;
    /**
     * Offset in rooms: 0, 10, 20 as load-more advances by limit.
     */
    int mOffset = 0;
    /**
     * Page size counted in rooms, not in sections. A load-more that returns fewer rooms than this
     * (for example 7) calls loadMoreEnd, so no later page is requested.
     */
    int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getRooms(true) so that rgids is already filled when the first request
        // is built.
        ARouter.getInstance().inject(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        // Builds the adapter and its listeners before the first request, whose callbacks use
        // mAdapter.
        initAdapter();
        getRooms(true);
    }

    @Override
    protected String setTitle() {
        return "选择整改房间";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_base_recycler_view;
    }

    /**
     * Room states whose tasks are listed: checked (3) or sent back for more rectification (5).
     */
    protected String getRoomStatus() {
        return "3,5";
    }

    /**
     * Only reached for a body row that holds a task. Sends that task's ctid and rgid, the row's
     * rid and the current rgids to "/rectify/room/submit".
     */
    protected void openTask(RectifyRoomChooseSection section) {
        RoomChooseRectifyItem task = section.getCheckType();
        ARouter.getInstance().build("/rectify/room/submit")
                .withInt("ctid", task.getCtid())
                .withInt("rgid", task.getRgid())
                .withInt("rid", section.getRid())
                .withString("rgids", rgids)
                .navigation();
    }

    private void initAdapter() {
        // The same view, with its no-laboratory message, is shown both for an empty first page and
        // for a failed refresh.
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        ((TextView) mEmpty.findViewById(R.id.tv_empty_msg)).setText("没有您负责的实验室，可返回使用其他功能");
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        // The body layout comes first and the head layout second. The adapter starts on mDatas and
        // is then fed by the callbacks in getRooms.
        mAdapter = new RectifyRoomChooseAdapter(R.layout.item_rectify_room_choose_body,
                R.layout.item_rectify_room_choose_head, mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view fills the list until the first response replaces it with rows or with
        // mEmpty.
        mAdapter.setEmptyView(mLoading);
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mDatas directly. Head rows and a room's placeholder
                // body, whose task is null, do nothing.
                RectifyRoomChooseSection section = mDatas.get(position);
                if (!section.isHeader && section.getCheckType() != null) {
                    openTask(section);
                }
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
            // Example: first load 0, then two load-mores give 10 and 20.
            mOffset = 0;
        } else {
            mOffset += limit;
        }
        // ctid -1: the tasks of every check, not only the current one.
        RetrofitFactory.getInstance(RoomApi.class)
                .getRoomRectifyList(rgids, -1, getRoomStatus(), mOffset, limit)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs whether the request succeeds or fails, so the pull-to-refresh indicator
                    // always stops.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RoomChooseRectifyBean>>() {
                    @Override
                    protected void onHandleSuccess(List<RoomChooseRectifyBean> rooms, String msg) {
                        // A null list changes nothing on screen.
                        if (rooms == null) {
                            return;
                        }
                        // Example: room A with two tasks and room B with none become [head A, body
                        // A1, body A2, head B, body B without task], five sections.
                        List<RectifyRoomChooseSection> sections = new ArrayList<>();
                        for (RoomChooseRectifyBean room : rooms) {
                            RectifyRoomChooseSection head = new RectifyRoomChooseSection(true, room.getRoomName());
                            head.setRid(room.getRid());
                            head.setRoomName(room.getRoomName());
                            head.setRno(room.getRno());
                            sections.add(head);
                            List<RoomChooseRectifyItem> tasks = room.getRoomTask();
                            // A room without tasks gets one body with no task: "暂无整改内容".
                            if (tasks == null || tasks.size() == 0) {
                                tasks = new ArrayList<>();
                                tasks.add(null);
                            }
                            for (RoomChooseRectifyItem task : tasks) {
                                // Every body row also carries the room's rid, which openTask reads
                                // from the section.
                                RectifyRoomChooseSection body = new RectifyRoomChooseSection(false, room.getRoomName());
                                body.setRid(room.getRid());
                                body.setCheckType(task);
                                sections.add(body);
                            }
                        }
                        if (isRefresh) {
                            // The empty test counts rooms, not sections: any room adds at least
                            // two sections.
                            if (rooms.size() == 0) {
                                mAdapter.setNewData(null);
                                mAdapter.setEmptyView(mEmpty);
                            } else {
                                mAdapter.setNewData(sections);
                            }
                            mDatas.clear();
                            mDatas.addAll(sections);
                            // Turns load-more off when the first page does not fill the screen, so
                            // a short list asks for no second page.
                            mAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            // Appended sections go to both the adapter and mDatas, so click
                            // positions stay aligned.
                            mAdapter.addData(sections);
                            mAdapter.loadMoreComplete();
                            mDatas.addAll(sections);
                            if (rooms.size() < limit) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A failed load-more keeps the rows shown; a retry asks for the same page.
                        if (!isRefresh) {
                            // Example: a failed load at offset 20 sets it back to 10, so the next
                            // load-more again asks for 20.
                            mOffset -= limit;
                            mAdapter.loadMoreFail();
                        } else {
                            // A failed refresh empties both the adapter and mDatas, so no stale
                            // rows stay clickable.
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                            mDatas.clear();
                        }
                        toast(msg);
                    }
                });
    }

    @Override
    protected void receiverBroadCast(Intent intent) {
        super.receiverBroadCast(intent);
        // Any other action is left to the superclass call above.
        switch (intent.getAction()) {
            // Sent after a rectification is submitted or re-checked.
            case RECTIFY_CHOOSE_UPDATE:
                // Reloads from offset 0, replacing every row, so the tasks reflect the new state.
                getRooms(true);
                break;
        }
    }
}
