/*
 * Shows, read only, the problems recorded for one room. The room passed in as taskRoomInfo heads
 * the screen, and the list holds one head per check type followed by its problem items, loaded
 * once. Tapping a problem's left frame opens its check photos, and any other clickable child opens
 * its rectification photos. getCtid and createAdapter are protected hooks a subclass may replace.
 * Refresh is switched off, so the screen only ever shows loading, the list or the empty message.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.adapter.RectifyConfirmDetails2Adapter;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.bean.RectifyConfirmDeatilsSection;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRoomInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemNew0;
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
import java.util.List;

/**
 * A room's problems and their rectification in the current task, read only.
 */
@Route(path = "/rectify/confirm/details2")
public class RectifyConfirmDetails2Activity extends BaseBackActivity {

    /**
     * onCreate reads these straight after super.onCreate, so they must be bound by then.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;
    @BindView(R.id.tv_room_msg)
    TextView tv_room_msg;

    /**
     * Injected from the route; it supplies the header texts and the rgid and rid sent with the
     * request.
     */
    @Autowired(name = "taskRoomInfo")
    TaskRoomInfo taskRoomInfo;

    View mEmpty, mLoading;
    List<RectifyConfirmDeatilsSection> mDatas = new ArrayList<>();
    private BaseQuickAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before taskRoomInfo is read on the next line.
        ARouter.getInstance().inject(this);
        // The room type text and the room number are joined with no separator.
        tv_room_name.setText(taskRoomInfo.getRoomTypeStr() + taskRoomInfo.getRno());
        tv_room_msg.setText(taskRoomInfo.getResearchGroupName() + "  课题组    " + taskRoomInfo.getDeptSname());
        initAdapter();
        // getCtid is called here, so a subclass override decides which task is loaded.
        getCheckItems(getCtid());
    }

    /**
     * The route carries no task: this screen shows the current one.
     */
    protected int getCtid() {
        return UserInfoSingle.getInstance().getTaskInfo().getCtid();
    }

    protected BaseQuickAdapter createAdapter() {
        // Problem rows use the record-details body layout, and check-type heads use the confirm
        // head layout.
        return new RectifyConfirmDetails2Adapter(R.layout.item_rectify_record_details_body,
                R.layout.item_rectify_confirm_head, mDatas);
    }

    @Override
    protected String setTitle() {
        return "整改确认详情";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_rectify_room_submit;
    }

    private void initAdapter() {
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        ((TextView) mEmpty.findViewById(R.id.tv_empty_msg)).setText("没有问题记录");
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        mAdapter = createAdapter();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view shows until the response arrives; the pull gesture is disabled, so
        // nothing here reloads the list.
        mAdapter.setEmptyView(mLoading);
        mRefreshLayout.setEnableRefresh(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDatas; fl_rectify_con_left selects the check photos, and any
                // other child id selects the rectification photos.
                browsePictures(mDatas.get(position).getProblemItem0(), view.getId() == R.id.fl_rectify_con_left);
            }
        });
    }

    /**
     * Opens the check photos (left) or the rectification photos (right) of one problem.
     */
    private void browsePictures(ProblemItemNew0 item, boolean isCheck) {
        // Both captions start with the formatted check upload date. The check caption adds the
        // group and point names, and the rectification caption adds secName after a label.
        String day = DateUtils.getDayAndWeek2(item.checkUploadDate);
        if (isCheck) {
            PictureBrowseActivity.startPictureBrowseActivity(this, item.imgurlInfo,
                    day + "    " + item.checkGroupName + "：" + item.pointName, item.problem, item.rectplan);
        } else {
            PictureBrowseActivity.startPictureBrowseActivity(this, item.rectImgurlInfo,
                    day + "     安全员：" + item.secName, item.problem, item.rectplan);
        }
    }

    /**
     * Loads all recorded problems of the room in task ctid: one head per check type, then its items.
     */
    private void getCheckItems(int ctid) {
        // Sends ctid together with the room's rgid and rid from taskRoomInfo.
        RetrofitFactory.getInstance(TaskApi.class)
                .getCheckTypeItemNew(ctid, taskRoomInfo.getRgid(), taskRoomInfo.getRid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ProblemNew0>>() {
                    @Override
                    protected void onHandleSuccess(List<ProblemNew0> problemNew0s, String msg) {
                        // A null body leaves the loading view on screen.
                        if (problemNew0s == null) {
                            return;
                        }
                        // Clearing first makes the response replace any earlier rows.
                        mDatas.clear();
                        for (ProblemNew0 problem0 : problemNew0s) {
                            // Heads carry the check type's name and image, and bodies only their
                            // problem item. Example: two types with 3 and 0 items give head, three
                            // bodies, head.
                            RectifyConfirmDeatilsSection head = new RectifyConfirmDeatilsSection(true, problem0.checkType);
                            head.checkType = problem0.checkType;
                            head.checkTypeImgurl = problem0.checkTypeImgurl;
                            mDatas.add(head);
                            if (problem0.checkTypeItemList != null) {
                                for (ProblemItemNew0 problemItem0 : problem0.checkTypeItemList) {
                                    RectifyConfirmDeatilsSection body = new RectifyConfirmDeatilsSection(false, problem0.checkType);
                                    body.setProblemItem0(problemItem0);
                                    mDatas.add(body);
                                }
                            }
                        }
                        // With no check types, the loading view is replaced by the "no problem
                        // records" message.
                        if (mDatas.size() == 0) {
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            mAdapter.setNewData(mDatas);
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // On failure, the adapter is emptied, the message view is shown and the
                        // server message is toasted.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(msg);
                    }
                });
    }
}
