/*
 * Binds rectification-confirm sections whose problem rows can be selected. Headers show the check
 * type's name and icon. Rows show the problem text and the first inspection and rectification
 * photos with counts. Each row also has a checkbox mirrored into the section's choose flag, so the
 * screen can later read which sections are chosen from the data list. Photo frames report taps
 * through the adapter's child-click listener.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import android.view.View;
import android.widget.CheckBox;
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
 * 整改确认详情适配器
 */

public class RectifyConfirmDetailsAdapter extends BaseSectionQuickAdapter<RectifyConfirmDeatilsSection, BaseViewHolder> {

    public RectifyConfirmDetailsAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final RectifyConfirmDeatilsSection item) {
        ProblemItemNew0 problemItem0 = item.getProblemItem0();
        // A section without a problem item is left as bound before, and its title listener and
        // checkbox are not updated.
        if (problemItem0 != null) {
            //设置问题描述
            final String problem = problemItem0.problem;

            helper.setText(R.id.title, problem);


            //设置图片的显示
            //1 问题图
            List<ProblemImageInfo> imgurlInfo = problemItem0.imgurlInfo;
            // Only the first image is previewed, and the caption gives the count, for example 2
            // images give "检查图片\n 共2张，点击查看".
            if (imgurlInfo != null && imgurlInfo.size() > 0) {
                ProblemImageInfo problemImageInfo = imgurlInfo.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(imgurl).into(view);

                String magLeft = String.format("检查图片\n 共%d张，点击查看", imgurlInfo.size());
                helper.setText(R.id.tv_rectify_con_left, magLeft);
            } else {
                // The placeholder load and empty caption replace whatever a reused row showed
                // before.
                ImageView view = helper.getView(R.id.iv_rectify_con_left);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                helper.setText(R.id.tv_rectify_con_left, "");
            }

            //2 整改图片区域
            List<ProblemImageInfo> rectimgurlInfo = problemItem0.rectImgurlInfo;
            if (rectimgurlInfo != null && rectimgurlInfo.size() > 0) {

                ProblemImageInfo problemImageInfo = rectimgurlInfo.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(imgurl).into(view);

                //上传者
                String magRight = String.format("整改图片\n 共%d张，点击查看\n上传：安全员  %s", rectimgurlInfo.size(), problemItem0.secName);
                helper.setText(R.id.tv_rectify_con_right, magRight);
            } else {
                ImageView view = helper.getView(R.id.iv_rectify_con_right);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                helper.setText(R.id.tv_rectify_con_right, "");
            }
            //初始化图片点击监听
            helper.addOnClickListener(R.id.fl_rectify_con_left);
            helper.addOnClickListener(R.id.fl_rectify_con_right);


            // The checkbox is set from the section's choose flag on every bind, because a reused
            // row would otherwise keep the previous row's tick.
            final CheckBox cb_rectify_confirm = helper.getView(R.id.cb_rectify_confirm);
            cb_rectify_confirm.setChecked(item.isChoose());

            //点击标题切换选中状态
            helper.getView(R.id.title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb_rectify_confirm.isChecked()) {
                        cb_rectify_confirm.setChecked(false);
                        item.setChoose(false);
                    } else {
                        cb_rectify_confirm.setChecked(true);
                        item.setChoose(true);
                    }
                }
            });

            LinearLayout ll_rectify_confirm_long = helper.getView(R.id.ll_rectify_confirm_details);
            int condLongrectflag = problemItem0.condLongrectflag;
            // Only the value 0 hides the details panel, and any other value shows it.
            if (condLongrectflag == 0) {
                ll_rectify_confirm_long.setVisibility(View.GONE);

            } else {
                ll_rectify_confirm_long.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RectifyConfirmDeatilsSection item) {
        String checkType = item.getCheckType();
        helper.setText(R.id.title, checkType);

        ImageView view = helper.getView(R.id.iv_head);
        String checkTypeImgurl = item.checkTypeImgurl;
        // The icon URL comes from the section's public field and is loaded as given.
        Glide.with(mContext).load(checkTypeImgurl).into(view);
    }
}
