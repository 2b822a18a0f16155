/*
 * Shows a two-level, expandable inspection checklist. Header rows (ProblemNew0) stand for check
 * types, and child rows (ProblemItemNew0) stand for single problems, each with a checkbox, a
 * score, a rectification-plan button and a photo grid. Tapping a collapsed header loads its items
 * from TaskApi, turns each item's image info into PhotoBeans and expands the header; tapping an
 * expanded header collapses it. Ticking or unticking a problem passes through
 * ProblemWarningDialogSingle and then sendData, which posts the new passflag, plan and image URLs
 * and reports the saved ciid to the host. setValue must supply ctid, rgid and rid first, because
 * every request and popup reads them.
 */
package cn.edu.belriza.ccmechecktools.problem.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.bean.upload.PostActionRecordBean;
import cn.edu.belriza.ccmechecktools.dialog.ProblemWarningDialogSingle;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.popup.ProblemRectPlanPopup;
import cn.edu.belriza.ccmechecktools.popup.ProblemRectPlanUpPopup;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemNew0;
import cn.edu.belriza.ccmechecktools.problem.picture.PictureUploadActivity;
import cn.edu.belriza.ccmechecktools.utils.DimensUtils;
import cn.edu.belriza.ccmechecktools.utils.DisplayUtils;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProblemNewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The three view types map to the layouts registered in the constructor. TYPE_PERSON rows get
     * a layout, but convert binds nothing in them.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;
    /**
     * Set only through setValue. As int fields they are 0 until then, and 0 would then go into
     * requests and popups.
     */
    private int rgid, rid, ctid;
    Activity mActivity;
    ItemClickInterface mInterface;
    private String searchDocument;
    private int realScreenHeight;
    private int popHeight;
    /**
     * Adapter position of the last header tapped for expansion, or -1 before any tap. Once it is
     * not -1, collapsed headers are dimmed, and sendData is allowed to post.
     */
    private int index;

    public ProblemNewAdapter(List<MultiItemEntity> data, Activity activity, ItemClickInterface itemClickInterface) {
        super(data);
        mActivity = activity;
        mInterface = itemClickInterface;
        addItemType(TYPE_LEVEL_0, R.layout.item_problem_new_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_problem_new_lv1);
        addItemType(TYPE_PERSON, R.layout.item_problem_lv2);
        index = -1;
        realScreenHeight = DisplayUtils.getRealScreenHeight(mActivity);
        // popHeight is 200 dp in pixels, for example 600 px at density 3. Together with the real
        // screen height it decides which way showPop opens.
        popHeight = DimensUtils.dipToPx(mActivity, 200);
    }

    public void setValue(int ctid, int rgid, int rid) {
        this.ctid = ctid;
        this.rgid = rgid;
        this.rid = rid;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_LEVEL_0:
                final ProblemNew0 lv0 = (ProblemNew0) item;
                //设置名字
                holder.setText(R.id.title, lv0.checkType);
                //设置图片
                ImageView imageView = holder.getView(R.id.iv_head);
                Glide.with(mContext).load(lv0.checkTypeImgurl).into(imageView);
                //给标题计算分数
                if (lv0.isExpanded()) {
                    imageView.setAlpha(1f);
                    holder.setTextColor(R.id.title, mContext.getResources().getColor(R.color.color_000000));
                    int deductedScore = 0;
                    List<ProblemItemNew0> subItemList = lv0.getSubItems();
                    for (ProblemItemNew0 problemItemNew0 : subItemList) {
                        if (problemItemNew0.passflag == 0) {
                            deductedScore += problemItemNew0.score;
                        }
                    }
                    // A total of zero leaves both labels blank, so an expanded header with no
                    // recorded problem shows no score.
                    if (deductedScore == 0) {
                        holder.setText(R.id.sub_title, "")
                                .setText(R.id.sub_title_score, "");
                    } else {
                        holder.setText(R.id.sub_title, "合计  ")
                                .setText(R.id.sub_title_score, "-" + deductedScore + "分");
                    }
                } else {
                    holder.setText(R.id.sub_title, "")
                            .setText(R.id.sub_title_score, "");
                    // Once any header has been tapped, collapsed headers drop to half alpha and a
                    // faded title colour; before that, every header is drawn at full strength.
                    if (index != -1) {
                        imageView.setAlpha(0.5f);
                        holder.setTextColor(R.id.title, mContext.getResources().getColor(R.color.color_00000030));
                    } else {
                        imageView.setAlpha(1f);
                        holder.setTextColor(R.id.title, mContext.getResources().getColor(R.color.color_000000));
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not at bind time, because
                        // positions shift as headers above expand or collapse.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 1 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            // Remembers that a header has been tapped. The async load in
                            // getCheckTypeItemListNew expands this header wherever it is when the
                            // reply arrives.
                            index = pos;
                            getCheckTypeItemListNew(lv0, lv0.detailtype);
                        }
                    }
                });

                break;
            case TYPE_LEVEL_1:

                // 指定子例问题是否不用整句红色
                final ProblemItemNew0 lv1 = (ProblemItemNew0) item;
                // With isInclude set, only the first occurrence of isIncludeStr inside problem is
                // coloured red. For example, problem "ABCDE" with isIncludeStr "CD" colours
                // characters 2 to 4. If either string is empty, the title is blanked.
                if (lv1.isInclude) {
                    String problem = lv1.problem;
                    String isIncludeStr = lv1.isIncludeStr;
                    if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(isIncludeStr)) {
                        holder.setText(R.id.title, "");
                    } else {
                        int indexStart = problem.indexOf(isIncludeStr);
                        int indexEnd = indexStart + isIncludeStr.length();
                        SpannableString spannableString = new SpannableString(problem);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0014"));
                        spannableString.setSpan(colorSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.setText(R.id.title, spannableString);
                    }
                } else {
                    holder.setText(R.id.title, lv1.problem);
                }

                // Captured at bind time. Every listener below picks the direction of change from
                // this value, so the row must be rebound after a save for the next tap to flip it
                // back.
                final int passflag = lv1.passflag;
                //判断是选中还是未选中
                CheckBox checkBox = holder.getView(R.id.cb_check_team);
                LinearLayout llPhoto = holder.getView(R.id.ll_problem_photo);
                // passflag 0 marks a recorded problem: the box is ticked, the deduction is shown
                // (a score of 0 shows "0") and the photo strip is visible.
                if (passflag == 0) {
                    checkBox.setChecked(true);
                    if (lv1.score == 0) {
                        holder.setText(R.id.sub_title, "0");
                    } else {
                        holder.setText(R.id.sub_title, "-" + lv1.score + "分");
                    }
                    holder.setTextColor(R.id.sub_title, mContext.getResources().getColor(R.color.color_8F000A));
                    llPhoto.setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_item_tittle).setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
                } else {
                    // For any other passflag, state 0 leaves the sub title blank. Any other state
                    // gives a highlighted background and a coloured label. The photo strip is
                    // hidden in both cases.
                    int state = lv1.state;
                    if (state == 0) {
                        holder.setText(R.id.sub_title, "");
                        holder.getView(R.id.ll_item_tittle).setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
                    } else {
                        holder.getView(R.id.ll_item_tittle).setBackgroundColor(mActivity.getResources().getColor(R.color.color_FFFAF0));
                        holder.setTextColor(R.id.sub_title, mContext.getResources().getColor(R.color.color_FFAA20));
                        holder.setText(R.id.sub_title, "上次问题");
                    }
                    checkBox.setChecked(false);
                    llPhoto.setVisibility(View.GONE);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap has toggled the box: it shows the item's mark until a change is saved.
                        checkBox.setChecked(passflag == 0);
                        // After the warning dialog confirms, the opposite flag is sent: 0 becomes
                        // 1, and anything else becomes 0.
                        ProblemWarningDialogSingle.getInstance().againStartDialog(mActivity, () -> {
                            if (passflag == 0) {
                                sendData(lv1, 1);
                            } else {
                                sendData(lv1, 0);
                            }
                        });
                    }
                });

                // Tapping the row title works the same as tapping the checkbox.
                holder.getView(R.id.ll_item_tittle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProblemWarningDialogSingle.getInstance().againStartDialog(mActivity, () -> {
                            if (passflag == 0) {
                                sendData(lv1, 1);
                            } else {
                                sendData(lv1, 0);
                            }
                        });
                    }
                });
                // These two background views are the popup anchors: showPop uses the bottom one
                // when opening upward and the top one otherwise.
                final View viewTop = holder.getView(R.id.view_bg_top);
                final View viewBottom = holder.getView(R.id.view_bg_bottom);
                //整改计划
                holder.getView(R.id.ll_pro_rectify).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProblemWarningDialogSingle.getInstance().againStartDialog(mActivity, () -> {
                            showPop(lv1, v, viewTop, viewBottom);
                        });

                    }
                });


                // Each bind builds a new grid adapter from a copy of the item's photos, so the two
                // action tiles never enter the item's own list.
                RecyclerView mRecyclerView = holder.getView(R.id.rcy_problem_item);
                final List<PhotoBean> photoBeans = new ArrayList<>();
                final List<PhotoBean> photoBeanList = lv1.getPhotoBeanList();
                photoBeans.addAll(photoBeanList);
                // The action tiles are appended after the photos. This keeps each photo's grid
                // position equal to its index in photoBeanList, which the preview intent depends
                // on.
                photoBeans.add(new PhotoBean(R.mipmap.capture_camera, 2));
                photoBeans.add(new PhotoBean(R.mipmap.capture_phone, 1));
                BaseQuickAdapter<PhotoBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.item_problem_add_photo, photoBeans) {
                    @Override
                    protected void convert(BaseViewHolder helper, PhotoBean item) {
                        ImageView ivItem = helper.getView(R.id.iv_item_photo);
                        RequestOptions options = new RequestOptions().centerCrop();
                        String filePath = item.filePath;
                        if (!TextUtils.isEmpty(filePath)) {
                            // A nonzero resourseId (the tiles) is always loaded first. Otherwise a
                            // local filePath is used when set, and the remote urlPath when it is
                            // not.
                            Glide.with(mContext).load(item.resourseId != 0 ? item.resourseId : item.filePath).apply(options).into(ivItem);
                        } else {
                            Glide.with(mContext).load(item.resourseId != 0 ? item.resourseId : item.urlPath).apply(options).into(ivItem);
                        }
                    }
                };
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                        ProblemWarningDialogSingle.getInstance().againStartDialog(mActivity, () -> {
                            // Tells the host which item the tap concerns before the picker or
                            // preview opens. Picker results come back to the activity with
                            // CHOOSE_REQUEST, and the preview returns with request code 200.
                            if (mInterface != null) {
                                mInterface.sendMessage(lv1);
                            }
                            int size = photoBeans.size();
                            // Subtracting the grid size from 22 discounts the two tiles, leaving
                            // 20 minus the photo count. For example, 5 photos give size 7 and 15
                            // left; at 20 photos it reaches 0 and only a toast is shown.
                            int remainingCount = 22 - size;
                            PhotoBean photoBean = photoBeans.get(position);
                            // Type 1 opens the gallery for a multiple selection capped at the
                            // remaining count. Type 2 opens the camera for a single shot. Any
                            // other type is a photo and opens the preview.
                            if (photoBean.type == 1) {
                                if (remainingCount <= 0) {
                                    toast("最多上传20张图片");
                                } else {
                                    PictureSelector.create(mActivity)
                                            .openGallery(PictureMimeType.ofImage())
                                            .maxSelectNum(remainingCount)// 最大图片选择数量 int
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .previewImage(true)// 是否可预览图片 true or false
                                            .isZoomAnim(false)// 图片选择缩放效果 true or false
                                            .isCamera(false)// 是否显示拍照按钮 true or false
                                            .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                                            .enableCrop(false)// 是否裁剪 true or false
                                            .compress(true)// 是否压缩 true or false
                                            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                            .minimumCompressSize(200)// 小于200kb的图片不压缩
                                            .isDragFrame(true)// 是否可拖动裁剪框(固定)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                }
                            } else if (photoBean.type == 2) {
                                if (remainingCount <= 0) {
                                    toast("最多上传20张图片");
                                    return;
                                } else {
                                    PictureSelector.create(mActivity)
                                            .openCamera(PictureMimeType.ofImage())
                                            .maxSelectNum(1)
                                            .selectionMode(PictureConfig.SINGLE)
                                            .previewImage(true)// 是否可预览图片 true or false
                                            .isZoomAnim(false)// 图片选择缩放效果 true or false
                                            .isCamera(true)// 是否显示拍照按钮 true or false
                                            .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                                            .enableCrop(false)// 是否裁剪 true or false
                                            .compress(true)// 是否压缩 true or false
                                            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                            .minimumCompressSize(200)// 小于200kb的图片不压缩
                                            .isDragFrame(true)// 是否可拖动裁剪框(固定)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }
                            } else {
                                //点击预览
                                Intent intent = new Intent(mActivity, PictureUploadActivity.class);
                                // The preview gets the item's photo list without the tiles,
                                // starting at the tapped position.
                                intent.putExtra("previewSelectList", (Serializable) photoBeanList);
                                intent.putExtra("position", position);
                                intent.putExtra("tv_pic_pre_problem", lv1.problem);
                                intent.putExtra("tv_pic_pre_problem_type", 0);
                                mActivity.startActivityForResult(intent, 200);
                            }
                        });
                    }
                });
                // Four columns with vertical scrolling turned off, so the grid grows inside the
                // outer list instead of scrolling on its own.
                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(mAdapter);


                break;
            case TYPE_PERSON:
                break;
        }
    }

    private void showPop(ProblemItemNew0 lv1, View v, View viewTop, View viewBottom) {
        int[] mAnchorViewLocation = new int[2];
        v.getLocationOnScreen(mAnchorViewLocation);
        //获取控件距离屏幕上部
        int y = mAnchorViewLocation[1];
        // Compares the tapped button's top edge plus the popup height with the real screen height.
        // For example, with a 1920 px screen and a 600 px popup, y = 1400 gives 2000 > 1920, so
        // the upward popup is anchored at viewBottom; y = 1000 opens downward at viewTop.
        if (popHeight + y > realScreenHeight) {
            ProblemRectPlanUpPopup problemRectplanPopup = new ProblemRectPlanUpPopup(mContext, lv1, "");
            problemRectplanPopup.setValue(ctid, rgid, rid);
            problemRectplanPopup.showPopupWindow(viewBottom);
        } else {
            ProblemRectPlanPopup problemRectplanPopup = new ProblemRectPlanPopup(mContext, lv1, "");
            problemRectplanPopup.setValue(ctid, rgid, rid);
            problemRectplanPopup.showPopupWindow(viewTop);
        }
        Logger.w(mAnchorViewLocation.toString());
    }

    private void getCheckTypeItemListNew(final ProblemNew0 problem0, int checkType) {
        // Asks for the items of one check type using the stored ids and a fixed last argument of
        // 1. The result is delivered on the main thread, where the adapter data may be changed.
        RetrofitFactory.getInstance(TaskApi.class).getCheckTypeItemListNew(checkType, ctid, rid, rgid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ProblemItemNew0>>() {
                    @Override
                    protected void onHandleSuccess(List<ProblemItemNew0> item0s, String msg) {
                        // A null reply leaves the header collapsed and its children unchanged.
                        if (item0s == null) {
                            return;
                        }
                        for (ProblemItemNew0 item0 : item0s) {
                            // Each image info becomes a PhotoBean with only urlPath set, tagged
                            // with the item's caid and ciid. The grid then loads it from the URL,
                            // and sendData includes it in imgurls.
                            List<ProblemImageInfo> imgurlInfo = item0.imgurlInfo;
                            if (imgurlInfo != null && imgurlInfo.size() > 0) {
                                for (int j = 0; j < imgurlInfo.size(); j++) {
                                    ProblemImageInfo problemImageInfo = imgurlInfo.get(j);
                                    PhotoBean photoBean = new PhotoBean();
                                    photoBean.urlPath = problemImageInfo.getImgurl();
                                    photoBean.uploadImgurlName = problemImageInfo.getUploadImgurlName();
                                    photoBean.caid = item0.caid;
                                    photoBean.ciid = item0.ciid;
                                    item0.addPhotoBean(photoBean);
                                }
                            }
                        }
                        // The old children are replaced while the header is still collapsed, so
                        // expand inserts the freshly loaded list.
                        problem0.getSubItems().clear();
                        problem0.setSubItems(item0s);
                        notifyDataSetChanged();
                        expand(getData().indexOf(problem0));
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // A server error code, a network failure or a parse failure each end in a
                        // toast, and the header stays collapsed.
                        ToastUtils.Companion.show(mActivity, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.Companion.show(mActivity, e.getMessage());
                    }
                });
    }


    void toast(String msg) {
        ToastUtils.Companion.show(mActivity, msg);
    }


    private static final String TAG = ProblemNewAdapter.class.getSimpleName();


    public void setSearchDocument(String searchDocument) {
        this.searchDocument = searchDocument;
    }

    /**
     * closeItemDialog receives the target flag, and the post runs only in its callback. It also
     * requires that a header has been tapped (index not -1); otherwise nothing is sent.
     */
    public void sendData(ProblemItemNew0 problemItemNew0, int passFlag) {
        ProblemWarningDialogSingle.getInstance().closeItemDialog(mActivity, passFlag, () -> {
            if (index != -1) {
                PostActionRecordBean bean = new PostActionRecordBean();
                bean.setCtid(String.valueOf(ctid));
                bean.setRgid(String.valueOf(rgid));
                bean.setRid(String.valueOf(rid));
                List<PostActionRecordBean.RecordListBean> list = new ArrayList<>();
                PostActionRecordBean.RecordListBean recordListBean = new PostActionRecordBean.RecordListBean();
                recordListBean.setCiid(String.valueOf(problemItemNew0.ciid));
                recordListBean.setPassflag(String.valueOf(passFlag));
                // For a recorded problem, a non-empty rectplanNew overrides the earlier rectplan.
                if (passFlag == 0) {
                    String rectplanNew = problemItemNew0.rectplanNew;
                    if (TextUtils.isEmpty(rectplanNew)) {
                        recordListBean.setRectplan(problemItemNew0.rectplan);
                    } else {
                        recordListBean.setRectplan(rectplanNew);
                    }
                    List<PhotoBean> photoBeanList = problemItemNew0.getPhotoBeanList();
                    StringBuffer sb = new StringBuffer();
                    // Only photos with a urlPath are joined; photos that have only a local
                    // filePath are left out. For example, URLs "a", empty and "b" build ",a,b",
                    // and the leading comma is then removed to give "a,b". With no URLs the result
                    // is "".
                    for (PhotoBean photoBean : photoBeanList) {
                        if (!TextUtils.isEmpty(photoBean.urlPath)) {
                            sb.append(",");
                            sb.append(photoBean.urlPath);
                        }
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(0);
                    }
                    recordListBean.setImgurls(sb.toString());
                } else {
                    // Clearing the problem keeps the earlier plan and sends an empty image list.
                    recordListBean.setRectplan(problemItemNew0.rectplan);
                    recordListBean.setImgurls("");
                }
                list.add(recordListBean);
                bean.setRecordList(list);

                // The JSON body holds the three ids as strings and a recordList with this single
                // entry.
                String json = new Gson().toJson(bean);
                Logger.e("接口+" + json);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                RetrofitFactory.getInstance(TaskApi.class).postActionRecord(requestBody).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            protected void onHandleSuccess(Object data, String msg) {
                                if (mInterface != null) {
                                    // On success only the host is told the ciid. The adapter
                                    // itself changes nothing, so the row keeps its old passflag
                                    // until the host refreshes it.
                                    mInterface.getSuccess(problemItemNew0.ciid);
                                }
                            }

                            @Override
                            protected void onHandleError(int code, String msg) {
                                toast(msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        });
    }

    /**
     * sendMessage runs before any photo action, with the item concerned. getSuccess runs after
     * sendData's post succeeds, with that item's ciid.
     */
    public interface ItemClickInterface {

        void sendMessage(ProblemItemNew0 item0);

        void getSuccess(int ciid);

    }
}
