/*
 * Shows and edits the check results for one room of the current task. onCreate gets the room
 * through ARouter, fills the header and starts loading, and getCheckItems fills mDatas, which the
 * adapter shares. The adapter reports the tapped item through sendMessage and saved marks through
 * getSuccess. Picked photos are stored on mCurrentItem and queued for upload, and the
 * upload-success broadcast then makes the adapter post them; photoSendCiid lets getSuccess tell
 * that post apart from a mark. The footer button ends the check, with or without a QR code, and
 * both paths broadcast a reload before finishing.
 */
package cn.edu.belriza.ccmechecktools.problem.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.dialog.ProblemWarningDialogSingle;
import cn.edu.belriza.ccmechecktools.dialog.ReportSendDialogSingle;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.QrcodeInfoBean;
import cn.edu.belriza.ccmechecktools.httpbean.RoomInformationBean;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRoomInfo;
import cn.edu.belriza.ccmechecktools.problem.adapter.ProblemNewAdapter;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemNew0;
import cn.edu.belriza.ccmechecktools.single.ImageUploadSingle;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One room of the current task: its check types expand to their items, which are marked as
 * problems, given plans and photos; the footer ends the room's check.
 */
@Route(path = "/inspect/problem/new")
public class InspectionProblemNewActivity extends BaseBackActivity implements ProblemNewAdapter.ItemClickInterface {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_pro_room_name)
    TextView tv_pro_room_name;
    @BindView(R.id.tv_pro_teacher_name)
    TextView tv_pro_teacher_name;
    @BindView(R.id.tv_pro_safety_name)
    TextView tv_pro_safety_name;
    @BindView(R.id.et_problem_item)
    EditText et_problem_item;

    @Autowired(name = "taskRoomInfo")
    TaskRoomInfo taskRoomInfo;

    /**
     * mLoading is the empty view while the first load runs, and mEmpty replaces it once a load
     * returns nothing or fails.
     */
    View mEmpty, mLoading, footerView;
    /**
     * The adapter's own list: expanding a type inserts its items here.
     */
    List<MultiItemEntity> mDatas = new ArrayList<>();
    private ProblemNewAdapter mAdapter = null;
    /**
     * ctid comes from the current task and rgid and rid from taskRoomInfo; the screen's requests
     * and the adapter both use these three.
     */
    int ctid, rgid, rid;
    /**
     * The item whose photos were tapped last; picked photos and preview results belong to it.
     */
    ProblemItemNew0 mCurrentItem;
    /**
     * ciid of the item whose uploaded photos are being posted; getSuccess keeps its mark.
     */
    int photoSendCiid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject must run before the next lines, which read taskRoomInfo; if the extra is missing,
        // the field stays null and these calls would throw.
        ARouter.getInstance().inject(this);
        ctid = UserInfoSingle.getInstance().getTaskInfo().getCtid();
        rgid = taskRoomInfo.getRgid();
        rid = taskRoomInfo.getRid();
        // Rooms already confirmed or rectified (states 4-6) ask once, before the first change.
        ProblemWarningDialogSingle.getInstance().setStatus(taskRoomInfo.getState());

        // Room type text and room number are joined with no separator, so type "实验室" and rno "101"
        // show as "实验室101".
        tv_pro_room_name.setText(taskRoomInfo.getRoomTypeStr() + taskRoomInfo.getRno());
        tv_pro_teacher_name.setText(taskRoomInfo.getResearchGroupName() + "   课题组");
        // A null or empty secName shows the "none" label instead of a blank name.
        if (TextUtils.isEmpty(taskRoomInfo.getSecName())) {
            tv_pro_safety_name.setText("安全员：无");
        } else {
            tv_pro_safety_name.setText("安全员：" + taskRoomInfo.getSecName());
        }
        initAdapter();
        getCheckItems();
    }

    @Override
    protected String setTitle() {
        return "检查问题";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_inspection_problem_new;
    }

    private void initAdapter() {
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        ((TextView) mEmpty.findViewById(R.id.tv_empty_msg)).setText("没有检查项");
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        // The footer holds the finish button; it is added once here and stays below the rows.
        footerView = LayoutInflater.from(this).inflate(R.layout.foot_btn_submit, null, false);
        Button btn_submit = footerView.findViewById(R.id.btn_foot_sub);
        btn_submit.setText("完成检查");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports 0 for its "仅结束检查" button and 1 for "展示二维码".
                ReportSendDialogSingle.getInstance().checkTaskDialog(InspectionProblemNewActivity.this, "完成检查", index -> {
                    // Any index other than 1 ends the check without showing a QR code.
                    if (index == 1) {
                        showQrCode();
                    } else {
                        completeRoom();
                    }
                });
            }
        });

        // setValue hands the adapter the three ids it needs for its own requests.
        mAdapter = new ProblemNewAdapter(mDatas, this, this);
        mAdapter.setValue(ctid, rgid, rid);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view shows until the first reply. setHeaderFooterEmpty(true, true) keeps the
        // footer visible next to the empty view, so the finish button can be reached even with no
        // items.
        mAdapter.setEmptyView(mLoading);
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        mAdapter.addFooterView(footerView);
        // Pull to refresh runs the same load as onCreate, and the spinner is stopped in that
        // load's doFinally.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getCheckItems());
    }

    /**
     * Loads the room's check types; their items load when a type is expanded.
     */
    private void getCheckItems() {
        RetrofitFactory.getInstance(TaskApi.class)
                .getCheckItemNew(ctid, rgid, rid, 1)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // doFinally runs on success, error or disposal, and the null check covers a
                    // reply that arrives after the views were released.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ProblemNew0>>() {
                    @Override
                    protected void onHandleSuccess(List<ProblemNew0> problemNew0s, String msg) {
                        // A null list leaves the current rows unchanged, unlike an empty list,
                        // which shows the "no items" view.
                        if (problemNew0s == null) {
                            return;
                        }
                        mDatas.clear();
                        mDatas.addAll(problemNew0s);
                        // An empty list replaces the loading view with the "no items" view;
                        // otherwise the adapter is pointed at the refilled mDatas.
                        if (mDatas.size() == 0) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            mAdapter.setNewData(mDatas);
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // On error the rows are dropped and the "no items" view is shown, along
                        // with the server's message as a toast.
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(mEmpty);
                        toast(msg);
                    }
                });
    }

    private void completeRoom() {
        RetrofitFactory.getInstance(TaskApi.class)
                .checkTaskComplete(ctid, rid, rgid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onHandleSuccess(Object o, String msg) {
                        toast("检查完成");
                        // Only a successful completion closes the screen; on failure the user
                        // stays and can press the button again.
                        finishRoom();
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        toast("完成检查失败" + msg);
                    }
                });
    }

    private void showQrCode() {
        RetrofitFactory.getInstance(TaskApi.class)
                .checkTaskQrCode(ctid, rid, rgid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QrcodeInfoBean>() {
                    @Override
                    protected void onHandleSuccess(QrcodeInfoBean infoBean, String msg) {
                        // A null payload does nothing, so the screen stays open with no QR code.
                        if (infoBean != null) {
                            // Closing the QR dialog, whatever index it reports, finishes the room
                            // without calling checkTaskComplete here.
                            ReportSendDialogSingle.getInstance().showQrCode(InspectionProblemNewActivity.this,
                                    infoBean.getQrcodeInfo(), index -> finishRoom());
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        toast("获取二维码失败" + msg);
                    }
                });
    }

    /**
     * The room list reloads before this screen closes.
     */
    private void finishRoom() {
        // LocalBroadcastManager delivers "inspection_update" only within this app, and it is sent
        // before finish().
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("inspection_update"));
        finish();
    }

    /**
     * Dials the room's phone number from the room information.
     */
    @OnClick(R.id.ll_pro_phone)
    public void onViewClicked(View view) {
        // The number is fetched on every tap and not cached, so each tap uses the number the
        // server currently holds.
        RetrofitFactory.getInstance(RoomApi.class)
                .getRoomInformation(rid, rgid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RoomInformationBean>() {
                    @Override
                    protected void onHandleSuccess(RoomInformationBean infoBean, String msg) {
                        // A null reply or an empty mobile number gives a toast instead of opening
                        // the dialer with nothing.
                        if (infoBean == null || TextUtils.isEmpty(infoBean.getMobile())) {
                            toast("没有联系电话");
                        } else {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + infoBean.getMobile())));
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        toast(msg);
                    }
                });
    }

    @Override
    public void sendMessage(ProblemItemNew0 item0) {
        mCurrentItem = item0;
    }

    /**
     * A mark or unmark was saved: the item takes the flag that was sent (0 ↔ not 0); unmarking
     * clears its photos. Posting uploaded photos keeps the mark.
     */
    @Override
    public void getSuccess(int ciid) {
        // For example, after a photo post for ciid 12, photoSendCiid is 12, so the reply for 12
        // resets it to 0 and leaves passflag alone, while a later reply for 12 toggles the flag.
        if (ciid == photoSendCiid) {
            photoSendCiid = 0;
        } else {
            // The loop checks every entity, so each row with that ciid is toggled; items of types
            // that are not expanded are not in mDatas and stay untouched.
            for (MultiItemEntity entity : mDatas) {
                if (entity instanceof ProblemItemNew0 && ((ProblemItemNew0) entity).ciid == ciid) {
                    ProblemItemNew0 item = (ProblemItemNew0) entity;
                    if (item.passflag == 0) {
                        item.passflag = 1;
                        item.getPhotoBeanList().clear();
                    } else {
                        item.passflag = 0;
                    }
                }
            }
        }
        // This runs in both branches, so flags and photo thumbnails redraw after any save.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled, or that arrive before any item was tapped, are ignored.
        if (resultCode == RESULT_OK && mCurrentItem != null) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    List<PhotoBean> photoBeanList = new ArrayList<>();
                    for (LocalMedia media : localMedia) {
                        PhotoBean photoBean = new PhotoBean();
                        // The compressed file is preferred, and an empty compress path falls back
                        // to the original path.
                        photoBean.filePath = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
                        photoBean.caid = mCurrentItem.caid;
                        photoBean.ciid = mCurrentItem.ciid;
                        photoBeanList.add(photoBean);
                    }
                    // The item gets the photos before the upload starts, so its thumbnails show at
                    // once.
                    mCurrentItem.addPhotoBeanList(photoBeanList);
                    mAdapter.notifyDataSetChanged();
                    // The same PhotoBean objects are queued for upload, each carrying the item's
                    // caid and ciid.
                    ImageUploadSingle.getInstance().addPhotoBeanList(photoBeanList);
                    // Closed by "upload_pictures_success", which then posts the item's URLs.
                    showDialog("上传图片");
                    break;
                case 200:
                    // indexItem lists the kept photos' indexes, e.g. "0,2,"; empty keeps none.
                    String indexItem = data.getStringExtra("indexItem");
                    List<PhotoBean> photoBeans = new ArrayList<>();
                    if (!TextUtils.isEmpty(indexItem)) {
                        List<PhotoBean> oldList = mCurrentItem.getPhotoBeanList();
                        // split drops the trailing empty piece, so "0,2," gives "0" and "2", and
                        // the new list holds old photos 0 and 2 in that order.
                        for (String s : indexItem.split(",")) {
                            photoBeans.add(oldList.get(Integer.parseInt(s)));
                        }
                    }
                    // The list is replaced rather than edited, so photos not listed in indexItem
                    // are no longer kept on the item.
                    mCurrentItem.setPhotoBeanList(photoBeans);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void receiverBroadCast(Intent intent) {
        super.receiverBroadCast(intent);
        // intent.getAction() must not be null here, because a switch on a null String throws.
        switch (intent.getAction()) {
            case UPLOAD_PICTURES_SUCCESS:
                // The upload dialog shown in onActivityResult is closed here whether or not an
                // item is set.
                dismissDialog();
                if (mCurrentItem != null) {
                    // photoSendCiid is set before sendData, so getSuccess treats the reply as a
                    // photo post and passflag stays as it is.
                    photoSendCiid = mCurrentItem.ciid;
                    mAdapter.sendData(mCurrentItem, 0);
                }
                break;
        }
    }
}
