/*
 * Shows a room's check items for a rectification review, lets the user choose items, and submits
 * the chosen ones. onCreate injects rgid, rid and ctid, builds the adapter with its loading view
 * and submit footer, and then starts two requests. The first request fills the room header. The
 * second rebuilds mDatas as one head section per check type, each followed by its item sections.
 * The submit footer reads the chosen flags in mDatas and posts their ciids with the same three
 * ids. On success it broadcasts an update and closes the screen. Child clicks on items open the
 * problem photos or the rectification photos.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.adapter.RectifyConfirmDetailsAdapter;
import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.bean.RectifyConfirmDeatilsSection;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.RoomInformationBean;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemNew0;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RectifyConfirmDetailsActivity extends BaseBackActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;
    @BindView(R.id.tv_room_msg)
    TextView tv_room_msg;

    /**
     * mEmpty replaces mLoading as the empty view once a load ends with no rows or fails;
     * footerView holds the submit button.
     */
    View mEmpty, mLoading, footerView;
    /**
     * Shared row list: the adapter is given it, getCheckItems rebuilds it in place, and the submit
     * and child-click handlers read it by position.
     */
    List<RectifyConfirmDeatilsSection> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;
    int mOffset = 0;
    int limit = 10;

    /**
     * Filled by ARouter.inject from intent extras of the same names. They stay 0 if an extra is
     * missing, and every request here sends them.
     */
    @Autowired(name = "rgid")
    int rgid;
    @Autowired(name = "rid")
    int rid;
    @Autowired(name = "ctid")
    int ctid;
    /**
     * Last room info received; it is used only to fill the two header texts.
     */
    RoomInformationBean mInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the requests below, which read rgid, rid and ctid; initAdapter also
        // dereferences mRv, so views must already be bound.
        ARouter.getInstance().inject(this);


        // Results arrive on the main thread after onCreate returns; initAdapter builds the mAdapter
        // they use.
        initAdapter();
        getRoomInfo();
        getCheckItems(true);

    }

    @Override
    protected String setTitle() {
        return "整改确认复查";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_rectify_room_submit;
    }


    /**
     * Inflates the empty, loading and footer views, wires the submit button, and attaches the
     * sectioned adapter to mRv with the loading view shown until the first result arrives.
     */
    private void initAdapter() {

        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.foot_btn_submit, null, false);
        Button btn_submit = footerView.findViewById(R.id.btn_foot_sub);
        btn_submit.setText("复查完成");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // comma-separated ciids of the chosen items
                StringBuilder sb = new StringBuilder();
                // A chosen section without a problem item adds nothing to the list.
                for (RectifyConfirmDeatilsSection section : mDatas) {
                    if (section.isChoose()) {
                        ProblemItemNew0 problemItem0 = section.getProblemItem0();
                        if (problemItem0 != null) {
                            int ciid = problemItem0.ciid;
                            sb.append(",").append(ciid);
                        }
                    }
                }
                if (sb.length() > 0) {
                    // Drops the leading comma. For example, chosen ciids 3 and 7 give ",3,7" and
                    // then "3,7". With nothing chosen, the empty string is sent.
                    sb.deleteCharAt(0);
                }
                // Posts ctid, rid, rgid and the id list on an io thread and handles the result on
                // the main thread.
                RetrofitFactory.getInstance(TaskApi.class)
                        .postRectifyDetail(ctid, rid, rgid, sb.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            protected void onHandleSuccess(Object o, String msg) {
                                // Notifies local receivers of RECTIFY_CHOOSE_UPDATE before the
                                // screen closes.
                                LocalBroadcastManager.getInstance(RectifyConfirmDetailsActivity.this).sendBroadcast(new Intent(RECTIFY_CHOOSE_UPDATE));
                                toast("复查完成");
                                finish();
                            }

                            @Override
                            protected void onHandleError(int code, String msg) {
                                toast("复查失败" + msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                toast("复查失败" + e.getMessage());
                            }
                        });
            }
        });


        // Body rows use item_rectify_confirm_body and head rows use item_rectify_confirm_head,
        // both built from the mDatas list.
        mAdapter = new RectifyConfirmDetailsAdapter(
                R.layout.item_rectify_confirm_body,
                R.layout.item_rectify_confirm_head, mDatas);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setEmptyView(mLoading);
        // Keeps the footer visible alongside the empty view, so the submit button shows while
        // loading and when there are no rows.
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.addFooterView(footerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into mDatas; no header view is added
                // ahead of the rows.
                RectifyConfirmDeatilsSection section = mDatas.get(position);
                ProblemItemNew0 problemItem0 = section.getProblemItem0();
                String problem = problemItem0.problem;
                String rectplan = problemItem0.rectplan;
                switch (view.getId()) {
                    // The left frame opens the original problem photos, captioned with the upload
                    // day and week, the check group and the point.
                    case R.id.fl_rectify_con_left: {
                        List<ProblemImageInfo> imgurlInfo = problemItem0.imgurlInfo;
                        long checkUploadDate = problemItem0.checkUploadDate;
                        String dayAndWeek = DateUtils.getDayAndWeek2(checkUploadDate);
                        String checkGroupName = problemItem0.checkGroupName;
                        String pointName = problemItem0.pointName;
                        String dateName = dayAndWeek + "    " + checkGroupName + "：" + pointName;
                        // With no photos, nothing opens.
                        if(imgurlInfo!=null && imgurlInfo.size()>0){
                            PictureBrowseActivity.startPictureBrowseActivity(RectifyConfirmDetailsActivity.this,imgurlInfo,dateName,problem,rectplan);
                        }
                    }
                    break;
                    // The right frame opens the rectification photos, captioned with the same day
                    // and the safety officer's name.
                    case R.id.fl_rectify_con_right: {
                        List<ProblemImageInfo> rectimgurlInfo = problemItem0.rectImgurlInfo;
                        long checkUploadDate = problemItem0.checkUploadDate;
                        String dayAndWeek = DateUtils.getDayAndWeek2(checkUploadDate);
                        String secName = problemItem0.secName;
                        String dateName = dayAndWeek + "     安全员：" + secName;
                        if(rectimgurlInfo!=null && rectimgurlInfo.size()>0){
                            PictureBrowseActivity.startPictureBrowseActivity(RectifyConfirmDetailsActivity.this,rectimgurlInfo,dateName,problem,rectplan);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Loads the room for rid and rgid and writes the header: the room name followed directly by
     * the room number, then the research group and department. Errors are ignored, so the header
     * keeps its layout text.
     */
    private void getRoomInfo() {
        RetrofitFactory.getInstance(RoomApi.class).getRoomInformation(rid,rgid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RoomInformationBean>() {
                    @Override
                    protected void onHandleSuccess(RoomInformationBean infoBean, String msg) {
                        if(infoBean != null ){
                            mInfoBean = infoBean;
                            tv_room_name.setText(mInfoBean.getRoomName()+mInfoBean.getRno());
                            tv_room_msg.setText(mInfoBean.getResearchGroupName()+"  课题组    "+mInfoBean.getDeptSname());
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Loads every check item for ctid, rgid and rid with the fixed argument 2 and replaces the
     * contents of mDatas with the result.
     */
    private void getCheckItems(boolean isRefresh) {
        // A refresh resets the offset to 0; each other call advances it by limit, but
        // getCheckItemNew takes no offset, so this does not change what is fetched.
        if (isRefresh) {
            mOffset = 0;
        } else {
            mOffset += limit;
        }

        RetrofitFactory.getInstance(TaskApi.class)
                .getCheckItemNew(ctid, rgid, rid,2)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ProblemNew0>>() {
                    @Override
                    protected void onHandleSuccess(List<ProblemNew0> checkTypes, String msg) {

                        // A null list leaves the rows and the loading view as they were.
                        if (checkTypes == null) {
                            return;
                        }
                        mDatas.clear();
                        // one head section per check type, followed by its items
                        for (ProblemNew0 problem0 : checkTypes) {
                            List<ProblemItemNew0> checkTypeItemList = problem0.checkTypeItemList;
                            RectifyConfirmDeatilsSection head = new RectifyConfirmDeatilsSection(true, problem0.checkType);
                            head.checkType = problem0.checkType;
                            head.checkTypeImgurl = problem0.checkTypeImgurl;
                            mDatas.add(head);

                            // A type with no items still gets its head row.
                            if (checkTypeItemList == null || checkTypeItemList.size() <= 0) {
                                continue;
                            }
                            for (ProblemItemNew0 problemItem0 : checkTypeItemList) {
                                RectifyConfirmDeatilsSection body = new RectifyConfirmDeatilsSection(false, problem0.checkType);
                                body.setProblemItem0(problemItem0);
                                mDatas.add(body);
                            }
                        }

                        // Each check type adds a head row, so this holds only for an empty type
                        // list. For example, two types with 3 and 0 items give 5 rows.
                        if (mDatas.size() == 0) {
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            mAdapter.setNewData(mDatas);
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // On a server error the rows are cleared, the empty view replaces the
                        // loading view, and the message is shown as a toast; onError below does
                        // the same for failures.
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
