/*
 * Binds rectification record details in sections. Headers show the check type's name and icon.
 * Each problem row shows its text and the first inspection and rectification photos with count
 * captions. This adapter has no selection checkbox and no details panel. The two photo frames
 * report taps through the adapter's child-click listener for the owning screen to handle.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import android.widget.ImageView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.bean.RectifyConfirmDeatilsSection;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 整改记录详情适配器
 */

public class RectifyRecordDetailsAdapter extends BaseSectionQuickAdapter<RectifyConfirmDeatilsSection, BaseViewHolder> {
    public RectifyRecordDetailsAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RectifyConfirmDeatilsSection item) {
        ProblemItemNew0 problemItem0 = item.getProblemItem0();
        // A section without a problem item leaves its row as previously bound.
        if (problemItem0 != null) {
            String problem = problemItem0.problem;
            helper.setText(R.id.title, problem);

            List<ProblemImageInfo> imgurlInfo = problemItem0.imgurlInfo;
            // Only the first inspection image is loaded, and the caption shows the total, for
            // example 4 images give "检查图片\n 共4张，点击查看".
            if (imgurlInfo != null && imgurlInfo.size() > 0) {
                ProblemImageInfo problemImageInfo = imgurlInfo.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(imgurl).into(view);

                String magLeft = String.format("检查图片\n 共%d张，点击查看", imgurlInfo.size());
                helper.setText(R.id.tv_rectify_con_left, magLeft);

            } else {
                // The placeholder and the cleared caption overwrite any photo and text left from a
                // reused row.
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                helper.setText(R.id.tv_rectify_con_left, "");
            }

            //整改图片区域
            List<ProblemImageInfo> rectimgurlInfo = problemItem0.rectImgurlInfo;
            // The right side shows the first rectification image and a caption with the count and
            // uploader.
            if (rectimgurlInfo != null && rectimgurlInfo.size() > 0) {
                ProblemImageInfo problemImageInfo = rectimgurlInfo.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(imgurl).into(view);

                //上传者
                String secName = problemItem0.secName;
                // A null secName appears as the text "null" after formatting.
                String magRight = String.format("整改图片\n 共%d张，点击查看\n上传：安全员  %s", rectimgurlInfo.size(), secName);
                helper.setText(R.id.tv_rectify_con_right, magRight);
            } else {
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                helper.setText(R.id.tv_rectify_con_right, "");
            }
            //初始化图片点击监听
            helper.addOnClickListener(R.id.fl_rectify_con_left);
            helper.addOnClickListener(R.id.fl_rectify_con_right);


        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RectifyConfirmDeatilsSection item) {
        String checkType = item.getCheckType();
        helper.setText(R.id.title, checkType);

        ImageView view = helper.getView(R.id.iv_head);
        String checkTypeImgurl = item.checkTypeImgurl;
        // The header icon URL is read from a public field and loaded unchanged.
        Glide.with(mContext).load(checkTypeImgurl).into(view);
    }
}
