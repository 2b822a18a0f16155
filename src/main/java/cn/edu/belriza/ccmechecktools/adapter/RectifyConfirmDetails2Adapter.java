/*
 * Binds rectification-confirm sections. A header shows the check type's name and icon. Each
 * problem row shows its first inspection photo on the left and its first rectification photo on
 * the right, each with a count caption. The two photo frames are registered as child clicks, so
 * the owning screen handles them through the adapter's child-click listener. A row also shows or
 * hides a details panel depending on condLongrectflag.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.bean.RectifyConfirmDeatilsSection;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 整改确认列表适配器
 */

public class RectifyConfirmDetails2Adapter extends BaseSectionQuickAdapter<RectifyConfirmDeatilsSection,BaseViewHolder> {


    public RectifyConfirmDetails2Adapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RectifyConfirmDeatilsSection item) {

        ProblemItemNew0 problemItem0 = item.getProblemItem0();
        // A section without a problem item leaves its row's views unchanged.
        if (problemItem0!=null){
            //设置问题描述
            String problem = problemItem0.problem;

            helper.setText(R.id.title,problem);


            //设置图片的显示
            //1 问题图
            List<ProblemImageInfo> imgurlInfo = problemItem0.imgurlInfo;
            // Only the first image is loaded as a preview, while the caption gives the full count.
            // For example, three images give "检查图片\n 共3张，点击查看".
            if (imgurlInfo!=null && imgurlInfo.size()>0){
                ProblemImageInfo problemImageInfo = imgurlInfo.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(imgurl).into(view);

                String magLeft= String.format("检查图片\n 共%d张，点击查看",imgurlInfo.size());
                helper.setText(R.id.tv_rectify_con_left,magLeft);
            }else {
                // Loading the placeholder and clearing the caption keeps a reused row from showing
                // a previous problem's photo and text.
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                helper.setText(R.id.tv_rectify_con_left,"");
            }

            //2 整改图片区域
            List<ProblemImageInfo> rectimgurlInfo = problemItem0.rectImgurlInfo;
            if (rectimgurlInfo!=null &&rectimgurlInfo.size()>0){

                ProblemImageInfo problemImageInfo = rectimgurlInfo.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(imgurl).into(view);

                //上传者
                String magRight= String.format("整改图片\n 共%d张，点击查看\n上传：安全员  %s",rectimgurlInfo.size(),problemItem0.secName);
                helper.setText(R.id.tv_rectify_con_right,magRight);
            }else {
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                helper.setText(R.id.tv_rectify_con_right,"");
            }
            //初始化图片点击监听
            helper.addOnClickListener(R.id.fl_rectify_con_left);
            helper.addOnClickListener(R.id.fl_rectify_con_right);

            LinearLayout ll_rectify_confirm_long = helper.getView(R.id.ll_rectify_confirm_details);
            int condLongrectflag = problemItem0.condLongrectflag;
            // Only the value 0 hides the panel, and any other value shows it.
            if (condLongrectflag==0){
                ll_rectify_confirm_long.setVisibility(View.GONE);

            }else {
                ll_rectify_confirm_long.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    protected void convertHead(BaseViewHolder helper, RectifyConfirmDeatilsSection item) {
        String checkType = item.getCheckType();
        helper.setText(R.id.title,checkType);

        ImageView view = helper.getView(R.id.iv_head);
        String checkTypeImgurl = item.checkTypeImgurl;
        // The icon URL is taken from the section's public field and passed to Glide unchanged.
        Glide.with(mContext).load(checkTypeImgurl).into(view);
    }
}
