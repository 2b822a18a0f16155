/*
 * Shows one room's rectification items grouped by check type, lets the user attach photos to each
 * item, and submits the result. onCreate restores a saved row index, injects the Intent extras,
 * starts two requests (the item list and the room header) and builds the adapter. getCheckItems
 * flattens the response into mDatas as header and body sections. A click on a row stores it in
 * currentSection, and onActivityResult then appends picked photos to that row or prunes them after
 * a preview; new photos go to ImageUploadSingle, and a dialog stays up until an
 * UPLOAD_PICTURES_SUCCESS broadcast arrives. The footer button posts every body row's uploaded
 * URLs as JSON and closes the screen on success.
 */
package cn.edu.belriza.ccmechecktools.activity.rectify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.activity.picture.PictureBrowseActivity;
import cn.edu.belriza.ccmechecktools.adapter.RectifyRoomSubmitAdapter;
import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.bean.RectifyConfirmDeatilsSection;
import cn.edu.belriza.ccmechecktools.bean.upload.PostRectifySubmitBean;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.RoomInformationBean;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemNew0;
import cn.edu.belriza.ccmechecktools.problem.picture.PictureUploadActivity;
import cn.edu.belriza.ccmechecktools.single.ImageUploadSingle;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RectifyRoomSubmitActivity extends BaseBackActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_room_name)
    TextView tv_room_name;
    @BindView(R.id.tv_room_msg)
    TextView tv_room_msg;

    /**
     * Shown as the adapter's empty view when the list request returns no categories or fails; it
     * replaces mLoading.
     */
    View mEmpty;
    /**
     * Empty view shown from adapter setup until the first list response arrives.
     */
    View mLoading;
    /**
     * Footer that holds the submit button; its click handler is attached at the end of
     * initAdapter.
     */
    View footerView;
    /**
     * Flat display list of header and body sections, in order. The adapter is built over this same
     * list and later receives it again through setNewData, so click positions and saved indices
     * refer to it directly.
     */
    List<RectifyConfirmDeatilsSection> mDatas = new ArrayList<>();

    /**
     * rgid, ctid and rid are filled by the inject call in onCreate and are used both in the two
     * requests and in the submitted body; rgids is injected but is not read in this class.
     */
    @Autowired
    int rgid;
    @Autowired
    String rgids;
    @Autowired
    int ctid;
    @Autowired
    int rid;

    private BaseQuickAdapter mAdapter = null;

    /**
     * Paging offset. A refresh resets it to 0; otherwise it advances by limit, but getCheckItemNew
     * takes no offset, so this does not change what is fetched.
     */
    int mOffset = 0;

    /**
     * Step added to mOffset when getCheckItems is called with isRefresh false.
     */
    int limit = 10;



    @Override
    protected String setTitle() {
        return "提交整改内容";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    private RoomInformationBean mInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a picker or preview result delivered after
        // recreation can find its row again through currentIndex.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentSection", -1);
        }
        // Must run before the two requests below, because they read ctid, rgid and rid; without it
        // those fields would still be 0.
        ARouter.getInstance().inject(this);

        getCheckItems(true);
        getRoomInfo();
        // The requests are started before the adapter exists. This works because their results are
        // observed on the main thread and so cannot run until onCreate has returned.
        initAdapter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_rectify_room_submit;
    }

    private void initAdapter() {
        mEmpty = LayoutInflater.from(this).inflate(R.layout.empty_empty, null, false);
        ((TextView) (mEmpty.findViewById(R.id.tv_empty_msg))).setText("没有您负责的实验室，可返回使用其他功能");
        mLoading = LayoutInflater.from(this).inflate(R.layout.empty_loading, null, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.foot_btn_submit, null, false);


        mAdapter = new RectifyRoomSubmitAdapter(R.layout.item_rectify_confirm_submit_body, R.layout.item_rectify_confirm_head, mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(mRv);
        // The loading view stays visible until getCheckItems swaps in mEmpty or sets real data.
        mAdapter.setEmptyView(mLoading);

        // Keeps the header and footer visible alongside the empty view, so the submit button shows
        // even while loading or when there are no items.
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setFooterViewAsFlow(false);
        // Pull-to-refresh is turned off, so getCheckItems runs only once, from onCreate.
        mRefreshLayout.setEnableRefresh(false);
        mAdapter.addFooterView(footerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {


            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // No header view is added to the adapter, so a click position is also an index
                // into mDatas. The row is remembered because the picker and preview results come
                // back later in onActivityResult.
                currentSection = mDatas.get(position);
                ProblemItemNew0 problemItem0 = currentSection.getProblemItem0();

                // Photos still allowed for this row, out of 20. For example, a row with 14 photos
                // allows 6 more; at 20 or above, neither picker opens.
                int residue = 20 - currentSection.getPhotoBeanList().size();
                switch (view.getId()) {
                    case R.id.fl_confirm_add:
                        if (residue <= 0) {
                            toast("最多上传20张图片");
                            break;
                        }
                        // Results come back to onActivityResult under CHOOSE_REQUEST, where they
                        // are appended to currentSection.
                        PictureSelector.create(RectifyRoomSubmitActivity.this)
                                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .maxSelectNum(residue)// 最大图片选择数量 int
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                                .previewImage(true)// 是否可预览图片 true or false
                                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                                .isCamera(false)// 是否显示拍照按钮 ture or false
                                .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀,默认jpeg
                                .enableCrop(false)// 是否裁剪 true or false
                                .compress(true)// 是否压缩 true or false
                                .withAspectRatio(1, 1)
                                .minimumCompressSize(200)// 小于200kb的图片不压缩
                                .isDragFrame(true)//是否可拖动裁剪框(固定)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.fl_confirm_camera:
                        if (residue <= 0) {
                            toast("最多上传20张图片");
                            break;
                        }
                        // The camera uses the same request code as the gallery, so both sources
                        // are handled by one branch of onActivityResult.
                        PictureSelector.create(RectifyRoomSubmitActivity.this)
                                .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .maxSelectNum(residue)// 最大图片选择数量 int
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                                .previewImage(true)// 是否可预览图片 true or false
                                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                                .isCamera(false)// 是否显示拍照按钮 ture or false
                                .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀,默认jpeg
                                .enableCrop(false)// 是否裁剪 true or false
                                .compress(true)// 是否压缩 true or false
                                .withAspectRatio(1, 1)
                                .minimumCompressSize(200)// 小于200kb的图片不压缩
                                .isDragFrame(true)//是否可拖动裁剪框(固定)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    // Opens the original problem pictures with a caption. Nothing opens when the
                    // item has no images.
                    case R.id.fl_rectify_con_left:
                        List<ProblemImageInfo> imgurlInfo = problemItem0.imgurlInfo;
                        long checkUploadDate = problemItem0.checkUploadDate;
                        String dayAndWeek = DateUtils.getDayAndWeek2(checkUploadDate);
                        String checkGroupName = problemItem0.checkGroupName;
                        String pointName =problemItem0.pointName;
                        // The caption is the day/week text, four spaces, then "group：point", for
                        // example "<day>    GroupA：Point1".
                        String time = dayAndWeek+"    "+checkGroupName+"："+pointName;
                        String problem = problemItem0.problem;
                        String rectplan = problemItem0.rectplan;
                        if (imgurlInfo != null && imgurlInfo.size() > 0) {
                            PictureBrowseActivity.startPictureBrowseActivity(RectifyRoomSubmitActivity.this, imgurlInfo,time,problem,rectplan);
                        }
                        break;
                    // Opens a preview of this row's own photos, starting at the first one. The
                    // preview returns under request code 200 with an "indexItem" extra that lists
                    // the indices to keep.
                    case R.id.fl_rectify_con_right:
                        List<PhotoBean> photoBeanList = currentSection.getPhotoBeanList();
                        if (photoBeanList.size() > 0) {
                            Intent intent = new Intent(RectifyRoomSubmitActivity.this, PictureUploadActivity.class);
                            intent.putExtra("previewSelectList", (Serializable) photoBeanList);
                            intent.putExtra("position", 0);
                            intent.putExtra("tv_pic_pre_problem", currentSection.getProblemItem0().problem);
                            intent.putExtra("tv_pic_pre_problem_type", 1);
                            startActivityForResult(intent, 200);
                        }
                        break;
                }
            }
        });
        footerView.findViewById(R.id.btn_foot_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the submit body from the current rows. Only rgid and rid go on the top
                // level; ctid is repeated on every item.
                PostRectifySubmitBean bean = new PostRectifySubmitBean();
                bean.setRgid(rgid + "");
                bean.setRid(rid + "");
                List<PostRectifySubmitBean.RectlistBean> list = new ArrayList<>();
                for (RectifyConfirmDeatilsSection deatilsSection : mDatas) {
                    // Header rows are skipped. Every body row yields one entry, even with no
                    // photos, and then its rectimgurls is an empty string.
                    if (!deatilsSection.isHeader) {
                        PostRectifySubmitBean.RectlistBean submitBean = new PostRectifySubmitBean.RectlistBean();
                        ProblemItemNew0 problemItem0 = deatilsSection.getProblemItem0();
                        submitBean.setCiid(problemItem0.ciid + "");
                        submitBean.setCtid(ctid+"");
                        submitBean.setLongrectflag(deatilsSection.problemItem0.condLongrectflag+"");



                        List<PhotoBean> photoBeanList = deatilsSection.getPhotoBeanList();
                        StringBuffer sb = new StringBuffer();

                        // Only photos with a non-empty urlPath are sent. Photos just added from a
                        // picker carry only filePath in this class, so they are left out.
                        for (PhotoBean photoBean : photoBeanList) {
                            String urlPath = photoBean.urlPath;
                            if(!TextUtils.isEmpty(urlPath)){
                                sb.append(",");
                                sb.append(urlPath);
                            }
                        }
                        // Drops the leading comma that every append adds: URLs "a" and "b" build
                        // ",a,b", which becomes "a,b".
                        if(sb.length()>0){
                            sb.deleteCharAt(0);
                        }
                        submitBean.setRectimgurls(sb.toString());
                        list.add(submitBean);


                    }
                }
                bean.setRectList(list);

                String json = new Gson().toJson(bean);
                Logger.e("接口+" + json);
                RequestBody requestBody =
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"),
                                json);
                RetrofitFactory.getInstance(TaskApi.class)
                        .postRectifySubmit(
                                requestBody
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            protected void onHandleSuccess(Object o, String msg) {
                                // Sends RECTIFY_CHOOSE_UPDATE through LocalBroadcastManager before
                                // closing this screen. The screen stays open on error so the user
                                // can retry.
                                LocalBroadcastManager.getInstance(RectifyRoomSubmitActivity.this).sendBroadcast(new Intent(RECTIFY_CHOOSE_UPDATE));
                                ToastUtils.Companion.show(RectifyRoomSubmitActivity.this, "提交成功");
                                finish();
                            }

                            @Override
                            protected void onHandleError(int code, String msg) {
                                ToastUtils.Companion.show(RectifyRoomSubmitActivity.this, "提交失败" + msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtils.Companion.show(RectifyRoomSubmitActivity.this, "提交失败" + e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Row last clicked, and the target of picker and preview results. It is null after recreation
     * until it is resolved from currentIndex.
     */
    RectifyConfirmDeatilsSection currentSection;
    // Where currentSection stands in mDatas, kept while a picker or preview is open in case this
    // screen is recreated; a result that comes before the rows have loaded again waits for them.
    private int currentIndex = -1;
    /**
     * A successful result that arrived before the rows were reloaded. getCheckItems replays it
     * once the rows exist.
     */
    private Intent pendingResult;
    private int pendingRequest;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If currentSection has not been resolved yet, the restored currentIndex is saved again,
        // so the index survives a second recreation. indexOf gives -1 when the row is no longer in
        // the list.
        outState.putInt("currentSection", currentSection == null ? currentIndex : mDatas.indexOf(currentSection));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After recreation, currentSection is resolved from the saved index. While mDatas is still
        // shorter than that index (for example, empty before the reload), the result is stashed
        // and handled later.
        if (resultCode == RESULT_OK && currentSection == null && currentIndex >= 0) {
            if (currentIndex >= mDatas.size()) {
                pendingRequest = requestCode;
                pendingResult = data;
                return;
            }
            currentSection = mDatas.get(currentIndex);
        }
        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // New photos hold only a local filePath. They are appended to the row and
                    // handed to ImageUploadSingle for upload.
                    List<PhotoBean> photoBeanList = new ArrayList<>();
                    for (LocalMedia media : localMedia) {
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.filePath = media.getPath();
                        photoBeanList.add(photoBean);
                    }
                    currentSection.addPhotoBeanList(photoBeanList);
                    mAdapter.notifyDataSetChanged();
                    ImageUploadSingle.getInstance().addPhotoBeanList(photoBeanList);
                    // The dialog is closed by receiverBroadCast when UPLOAD_PICTURES_SUCCESS
                    // arrives.
                    showDialog("上传图片");

                    break;
                case 200:
                    // "indexItem" lists, with commas, the indices of the photos to keep; an empty
                    // value removes them all. For example, "0,2" keeps the first and third photos.
                    // Entries that are not numbers are skipped by the catch.
                    String indexItem = data.getStringExtra("indexItem");
                    if (TextUtils.isEmpty(indexItem)) {
                        currentSection.setPhotoBeanList(new ArrayList<>());
                    } else {
                        List<PhotoBean> currentPhotos = currentSection.getPhotoBeanList();
                        List<PhotoBean> keptPhotos = new ArrayList<>();
                        String[] split = indexItem.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String s = split[i];

                            try {
                                int index = Integer.parseInt(s);
                                PhotoBean photoBean = currentPhotos.get(index);
                                keptPhotos.add(photoBean);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                        currentSection.setPhotoBeanList(keptPhotos);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void receiverBroadCast(Intent intent) {
        super.receiverBroadCast(intent);
        String action = intent.getAction();
        // Only UPLOAD_PICTURES_SUCCESS is handled; other actions fall through to the default and
        // are ignored.
        switch (action) {
            case UPLOAD_PICTURES_SUCCESS:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the room's items (the last argument is fixed at 2) and rebuilds mDatas from scratch
     * on every successful response.
     */
    private void getCheckItems(boolean isRefresh) {
        if (isRefresh) {
            mOffset = 0;
        } else {
            mOffset += limit;
        }

        RetrofitFactory.getInstance(TaskApi.class)
                .getCheckItemNew(ctid, rgid, rid, 2)
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs on both success and failure. The null check is there because unbind
                    // sets the field to null.
                    if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ProblemNew0>>() {

                    @Override
                    protected void onHandleSuccess(List<ProblemNew0> checkTypes, String msg) {
                        // A null list leaves the screen as it is, including the loading view.
                        if (checkTypes == null) return;

                        mDatas.clear();
                        if (checkTypes.size() == 0) {
                            // With zero categories, the rows are cleared and the empty message
                            // replaces the loading view.
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmpty);
                        } else {
                            for (ProblemNew0 problem0 : checkTypes) {
                                //一个检查类别
                                List<ProblemItemNew0> checkTypeItemList = problem0.checkTypeItemList;
                                // A category whose item list is null gets no header. A category
                                // with an empty list gets a header and no rows.
                                if (checkTypeItemList != null) {
                                    RectifyConfirmDeatilsSection sectionHead = new RectifyConfirmDeatilsSection(true, problem0.checkType);
                                    sectionHead.checkType = problem0.checkType;
                                    sectionHead.checkTypeImgurl = problem0.checkTypeImgurl;
                                    mDatas.add(sectionHead);
                                    for (ProblemItemNew0 problemItem0 : checkTypeItemList) {
                                        RectifyConfirmDeatilsSection sectionBody = new RectifyConfirmDeatilsSection(false, problem0.checkType);
                                        sectionBody.setProblemItem0(problemItem0);


                                        // Existing rectification images are added as URL photos.
                                        // They count against the 20-photo limit and are submitted
                                        // again unless the user removes them in the preview.
                                        List<ProblemImageInfo> rectimgurlInfo = problemItem0.rectImgurlInfo;
                                        if (rectimgurlInfo != null && rectimgurlInfo.size() > 0) {
                                            List<PhotoBean> photoBeanList = new ArrayList<>();
                                            for (ProblemImageInfo problemImageInfo : rectimgurlInfo) {
                                                PhotoBean photoBean = new PhotoBean();
                                                photoBean.urlPath = problemImageInfo.getImgurl();
                                                photoBeanList.add(photoBean);
                                            }
                                            sectionBody.addPhotoBeanList(photoBeanList);
                                        }

                                        mDatas.add(sectionBody);
                                    }
                                }
                            }
                            mAdapter.setNewData(mDatas);
                            mAdapter.notifyDataSetChanged();
                            // Replays a result stashed in onActivityResult now that its row
                            // exists. currentSection is set first, so the replay skips the index
                            // lookup.
                            if (pendingResult != null && currentIndex < mDatas.size()) {
                                currentSection = mDatas.get(currentIndex);
                                onActivityResult(pendingRequest, RESULT_OK, pendingResult);
                                pendingResult = null;
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // On an error response, the rows are removed from the adapter and the
                        // empty message is shown.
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


    /**
     * Fills the two header texts with the room's details; failures leave them unchanged.
     */
    private void getRoomInfo() {
        RetrofitFactory.getInstance(RoomApi.class)
                .getRoomInformation(
                        rid,
                        rgid
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RoomInformationBean>() {

                    @Override
                    protected void onHandleSuccess(RoomInformationBean infoBean, String msg) {
                        if (infoBean != null) {
                            mInfoBean = infoBean;
                            // The room name and number are joined with no separator.
                            tv_room_name.setText(mInfoBean.getRoomName() + mInfoBean.getRno());
                            tv_room_msg.setText(mInfoBean.getResearchGroupName() + "  课题组" +
                                    "    " + mInfoBean.getDeptSname());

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
}
