/*
 * Binds a sectioned list for confirming rectification. Header rows show a check type's name and
 * icon. Content rows show one problem with its first inspection photo on the left, the first
 * picked photo on the right, and a long-term rectification checkbox. Each bind sets the image,
 * text and shade in both the filled and the empty branch, so a row reused by RecyclerView does not
 * keep the last item's picture. The checkbox writes straight into the bound problem's
 * condLongrectflag, so the item objects hold the user's choices.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.bean.RectifyConfirmDeatilsSection;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RectifyRoomSubmitAdapter
        extends BaseSectionQuickAdapter<RectifyConfirmDeatilsSection, BaseViewHolder> {


    /**
     * Hands the content layout, the header layout and the section items to the base adapter, which
     * calls convertHead for header items and convert for the rest.
     */
    public RectifyRoomSubmitAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RectifyConfirmDeatilsSection item) {
        ProblemItemNew0 problemItem0 = item.getProblemItem0();
        // With no problem item, the title, the left photo and the long-term row are not bound;
        // only the right-hand photos and the click registrations are.
        if (problemItem0 != null) {
            String problem = problemItem0.problem;
            helper.setText(R.id.title, problem);

            // 左侧显示检查图片的第一张
            List<ProblemImageInfo> imgurlInfo = problemItem0.imgurlInfo;
            View shade_view_left = helper.getView(R.id.iv_shade_left);
            if (imgurlInfo != null && imgurlInfo.size() > 0) {
                ProblemImageInfo problemImageInfo = imgurlInfo.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(imgurl).into(view);
                // With three inspection images this reads "检查图片\n 共3张，点击查看", and the line break
                // splits the label over two lines.
                String magLeft = String.format("检查图片\n 共%d张，点击查看", imgurlInfo.size());
                helper.setText(R.id.tv_rectify_con_left, magLeft);

                shade_view_left.setVisibility(View.VISIBLE);
            } else {
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(R.mipmap.picture_no_upload).into(view);
                helper.setText(R.id.tv_rectify_con_left, "");

                shade_view_left.setVisibility(View.GONE);
            }

            // 长期整改勾选项
            LinearLayout ll_rectify_confirm_long = helper.getView(R.id.ll_rectify_confirm_long);

            // Any nonzero longrectflag shows the long-term option and 0 hides it, while
            // condLongrectflag separately records whether the user ticked it.
            int longrectflag = problemItem0.longrectflag;
            if (longrectflag == 0) {
                ll_rectify_confirm_long.setVisibility(View.GONE);
            } else {
                ll_rectify_confirm_long.setVisibility(View.VISIBLE);
            }
            CheckBox cb_rectify_confirm_long = helper.getView(R.id.cb_rectify_confirm);
            int condLongrectflag = problemItem0.condLongrectflag;
            if (condLongrectflag == 0) {
                cb_rectify_confirm_long.setChecked(false);
            } else {
                cb_rectify_confirm_long.setChecked(true);
            }
            // A tap on the surrounding row flips the checkbox by hand and stores 1 or 0, so the
            // whole row acts as a larger touch target. Listeners are set on every bind so they
            // capture the problem item now shown, not one from an earlier binding.
            ll_rectify_confirm_long.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb_rectify_confirm_long.isChecked()) {
                        cb_rectify_confirm_long.setChecked(false);
                        problemItem0.condLongrectflag = 0;
                    } else {
                        cb_rectify_confirm_long.setChecked(true);
                        problemItem0.condLongrectflag = 1;
                    }
                }
            });
            // A direct tap has already toggled the checkbox before onClick runs, so this handler
            // only copies the new checked state into the flag.
            cb_rectify_confirm_long.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    problemItem0.condLongrectflag = cb_rectify_confirm_long.isChecked() ? 1 : 0;
                }
            });


        }

        LinearLayout ll_rectify_no_picture = helper.getView(R.id.ll_rectify_no_picture);

        List<PhotoBean> photoBeanList = item.getPhotoBeanList();
        View shade_view_right = helper.getView(R.id.iv_shade_right);
        // The photo list is read with no null check, so the section must supply a list; an empty
        // one shows the no-picture prompt.
        if (photoBeanList.size() > 0) {
            ll_rectify_no_picture.setVisibility(View.GONE);

            PhotoBean photoBean = photoBeanList.get(0);
            if (!TextUtils.isEmpty(photoBean.filePath)) {
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(photoBean.filePath).into(view);
            }
            // When a local file path and a URL are both set, this later load replaces the first
            // request on the same ImageView, so the URL image is the one shown.
            if (!TextUtils.isEmpty(photoBean.urlPath)) {
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(photoBean.urlPath).into(view);
            }
            // For two photos this reads "共2张，点击查看或编辑".
            String magRight = String.format("共%d张，点击查看或编辑", photoBeanList.size());
            helper.setText(R.id.tv_rectify_con_right, magRight);
            shade_view_right.setVisibility(View.VISIBLE);
        } else {
            ll_rectify_no_picture.setVisibility(View.VISIBLE);

            ImageView view = helper.getView(R.id.iv_rectify_con_right);
            // Loads the color_ffffff resource so no photo from a reused row stays visible.
            Glide.with(mContext).load(R.color.color_ffffff).into(view);
            helper.setText(R.id.tv_rectify_con_right, "");
            shade_view_right.setVisibility(View.GONE);
        }
        // These four child views report clicks through the adapter's item-child click listener
        // with the row position; they are registered even when the problem item is null.
        helper.addOnClickListener(R.id.fl_rectify_con_left);
        helper.addOnClickListener(R.id.fl_rectify_con_right);
        helper.addOnClickListener(R.id.fl_confirm_camera);
        helper.addOnClickListener(R.id.fl_confirm_add);

    }

    /**
     * Header rows show the check type name and load its icon from checkTypeImgurl.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, RectifyConfirmDeatilsSection item) {
        String checkType = item.getCheckType();
        helper.setText(R.id.title, checkType);
        ImageView view = helper.getView(R.id.iv_head);
        String checkTypeImgurl = item.checkTypeImgurl;
        Glide.with(mContext).load(checkTypeImgurl).into(view);

    }
}
