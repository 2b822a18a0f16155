/*
 * Lists the rooms returned by the confirm-items request for the current task, each as a head row
 * followed by one body row per problem, and posts the confirmation grouped by rgid. onCreate
 * injects rgids, reads ctid from the user singleton, builds the adapter, then loads. A pull to
 * refresh, or any successful confirmation, reloads the same list. Loading, item clicks and
 * confirmGroups all share mDatas, so every reload replaces what the footer button will submit.
 */
package cn.edu.belriza.ccmechecktools.activity.confirmresult;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.adapter.ConfirmResultAdapter;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.bean.ConfirmResultSection;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.ConfirmResultBean;
import cn.edu.belriza.ccmechecktools.httpbean.ConfirmResultItem;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The current task's rooms of the groups that await the safety officer's confirmation, each with
 * its problems; the footer confirms them, one request per group.
 */
@Route(path = "/confirm/result")
public class ConfirmResultActivity extends BaseBackActivity {

    /**
     * Route extra, passed unchanged to the confirm-items request; it is injected in onCreate
     * before the first load.
     */
    @Autowired(name = "rgids")
    String rgids;

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRv;
    View mEmpty, mLoading, footerView;
    /**
     * The adapter's own list: one head per room, then one body per problem.
     */
    List<ConfirmResultSection> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;
    /**
     * Id of the current task, read once in onCreate and sent with every load and every
     * confirmation.
     */
    int ctid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before getItemsConfirm, which sends rgids.
        ARouter.getInstance().inject(this);
        ctid = UserInfoSingle.getInstance().getTaskInfo().getCtid();
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRv = findViewById(R.id.rv);
        initAdapter();
        // Until the response arrives, the adapter shows mLoading as its empty view.
        getItemsConfirm();
    }

    @Override
    protected String setTitle() {
        return "确认检查结果";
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
        // Three views are inflated without a parent: the final empty message, the loading
        // placeholder and the footer that holds the submit button.
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        ((TextView) mEmpty.findViewById(R.id.tv_empty_msg)).setText("没有待确认的检查结果，可返回使用其他功能");
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.foot_btn_submit, null, false);
        Button btn_submit = footerView.findViewById(R.id.btn_foot_sub);
        btn_submit.setText("确认检查结果");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmGroups();
            }
        });
        // Body rows use the first layout and head rows the second; the adapter is given mDatas.
        mAdapter = new ConfirmResultAdapter(R.layout.item_confirm_result_body, R.layout.item_confirm_result_head, mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // The footer shows only with rows: no header/footer beside the empty view.
        mAdapter.setEmptyView(mLoading);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.addFooterView(footerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Head rows never get a result item, so only problem rows open the photo browser.
                ConfirmResultItem item = mDatas.get(position).getResultItem();
                if (item != null) {
                    // The caption is the formatted creation date, four spaces, then the group name
                    // and point name joined by a full-width colon.
                    String time = DateUtils.getDayAndWeek2(item.getCreatedate()) + "    " + item.getCheckGroupName() + "：" + item.getPointName();
                    PictureBrowseActivity.startPictureBrowseActivity(ConfirmResultActivity.this, item.getImgurls(), time, item.getProblem(), item.getRectplan());
                }
            }
        });
        // Pulling down reloads the list, and the doFinally in getItemsConfirm stops the refresh
        // indicator.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getItemsConfirm());
    }

    private void getItemsConfirm() {
        // The request carries ctid and rgids; doFinally stops the refresh indicator after success,
        // error or disposal alike.
        RetrofitFactory.getInstance(TaskApi.class)
                .getItemsConfirm(ctid, rgids)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ConfirmResultBean>>() {
                    @Override
                    protected void onHandleSuccess(List<ConfirmResultBean> beans, String msg) {
                        // A null body changes nothing, so the loading view or the previous rows
                        // stay in place.
                        if (beans == null) {
                            return;
                        }
                        // Clearing first makes each load replace the rows instead of appending to
                        // them.
                        mDatas.clear();
                        for (ConfirmResultBean bean : beans) {
                            // fillRoom gives head and body rows the room's rid, name, rno and
                            // rgid; only the head also holds the group, tutor and department
                            // fields. Example: room A with two problems and room B with none give
                            // A-head, A-body, A-body, B-head.
                            ConfirmResultSection head = new ConfirmResultSection(true, bean.getRoomName());
                            fillRoom(head, bean);
                            head.setRgName(bean.getRgName());
                            head.setTutorsid(bean.getTutorsid());
                            head.setTutorName(bean.getTutorName());
                            head.setDid(bean.getDid());
                            head.setDeptSname(bean.getDeptSname());
                            mDatas.add(head);
                            if (bean.getPointsInfoList() != null) {
                                for (ConfirmResultItem item : bean.getPointsInfoList()) {
                                    ConfirmResultSection body = new ConfirmResultSection(false, bean.getRoomName());
                                    fillRoom(body, bean);
                                    body.setResultItem(item);
                                    mDatas.add(body);
                                }
                            }
                        }
                        // With no room at all, the adapter is emptied and the loading view is
                        // swapped for the message.
                        if (mDatas.size() == 0) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            mAdapter.setNewData(mDatas);
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // On failure, the shown rows are dropped, the message view replaces the
                        // loading view and the server message is toasted.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(msg);
                    }
                });
    }

    private void fillRoom(ConfirmResultSection section, ConfirmResultBean bean) {
        // confirmGroups later reads rgid and rid back from the head rows filled here.
        section.setRid(bean.getRid());
        section.setRoomName(bean.getRoomName());
        section.setRno(bean.getRno());
        section.setRgid(bean.getRgid());
    }

    /**
     * Posts action/confirm (status 1: agreed) once per group with the group's listed rooms, then
     * reloads.
     */
    private void confirmGroups() {
        // Insertion order follows the first head of each rgid, and each value joins that group's
        // rids with commas. Example: heads (rgid 3, rid 10), (5, 11), (3, 12) give {3: "10,12", 5:
        // "11"}, so two requests are sent.
        Map<Integer, StringBuilder> groups = new LinkedHashMap<>();
        for (ConfirmResultSection section : mDatas) {
            // Only head rows are read, so each room counts once however many problems it has.
            if (section.isHeader) {
                StringBuilder rids = groups.get(section.getRgid());
                if (rids == null) {
                    groups.put(section.getRgid(), new StringBuilder().append(section.getRid()));
                } else {
                    rids.append(",").append(section.getRid());
                }
            }
        }
        // The requests are independent: one failing does not stop the others. Each success toasts
        // and reloads, so two groups can reload twice. With no rows the map is empty and nothing
        // is sent.
        for (Map.Entry<Integer, StringBuilder> group : groups.entrySet()) {
            RetrofitFactory.getInstance(TaskApi.class)
                    .postActionConfirm(ctid, group.getValue().toString(), group.getKey(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onHandleSuccess(Object o, String msg) {
                            toast("确认成功");
                            getItemsConfirm();
                        }

                        @Override
                        protected void onHandleError(int code, String msg) {
                            toast("确认失败" + msg);
                        }
                    });
        }
    }
}
