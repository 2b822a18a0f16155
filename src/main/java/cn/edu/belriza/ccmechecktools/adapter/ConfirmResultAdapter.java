/*
 * Binds a sectioned list of check results. BaseSectionQuickAdapter calls convertHead for each room
 * header and convert for each deducted-problem row under it. Rows read a ConfirmResultItem held
 * inside the section, and a section without one leaves its row's views unchanged. Photos load
 * through Glide with the adapter's context.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.bean.ConfirmResultSection;
import cn.edu.belriza.ccmechecktools.httpbean.ConfirmResultItem;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 确认检查结果Adapter
 */

public class ConfirmResultAdapter extends BaseSectionQuickAdapter<ConfirmResultSection,BaseViewHolder> {



    /**
     * The base class inflates the row layout or the header layout, whichever matches each
     * section's kind.
     */
    public ConfirmResultAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfirmResultSection item) {
        ConfirmResultItem resultItem = item.getResultItem();
        if (resultItem!=null){

            //扣分问题
            List<ProblemImageInfo> imgUrls = resultItem.getImgurls();
            View tv_result_look = helper.getView(R.id.tv_result_look);
            // A null list and an empty list both load the no-picture image and hide the look link.
            // Loading the placeholder, rather than skipping the load, keeps a reused row from
            // still showing an earlier row's photo.
            if (imgUrls==null){
                //显示默认图片
                ImageView view =helper.getView(R.id.iv_room_detail);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                tv_result_look.setVisibility(View.GONE);
            }else if (imgUrls.size()>0){
                //有问题图片--显示第一张
                ProblemImageInfo problemImageInfo = imgUrls.get(0);
                String imgurl = problemImageInfo.getImgurl();
                ImageView view =helper.getView(R.id.iv_room_detail);
                Glide.with(mContext).load(imgurl).into(view);
                tv_result_look.setVisibility(View.VISIBLE);
            }else {
                //显示默认图片
                ImageView view =helper.getView(R.id.iv_room_detail);
                Glide.with(mContext).load(R.mipmap.picture_no_picture).into(view);
                tv_result_look.setVisibility(View.GONE);
            }

            //显示问题描述
            String  checkTypeStr=resultItem.getCheckTypeStr();

            // The check type is followed by a colon, and the problem text goes in its own view.
            helper.setText(R.id.tv_ins_static_name,checkTypeStr+":");
            helper.setText( R.id.tv_ins_static_msg,resultItem.getProblem());
            int score = resultItem.getScore();

            //显示分数
            helper.setText(R.id.tv_static_score,"-"+score+"分");

            //显示其他信息
            long createdate =resultItem.getCreatedate();
            //时间
            String dayAndWeek2 = DateUtils.getDayAndWeek2(createdate);

            //检查组
            String checkGroupName=resultItem.getCheckGroupName();
            //房间号
            String pointName=resultItem.getPointName();

            // The text is the formatted date, three spaces, the group name, a full-width colon and
            // the point name.
            helper.setText(R.id.tv_room_list_item,dayAndWeek2+"   "+checkGroupName+"："+pointName);



        }


    }

    @Override
    protected void convertHead(BaseViewHolder helper, ConfirmResultSection item) {
        String roomName = item.getRoomName();
        String rno = item.getRno();
        // Room name and rno are joined with no separator.
        helper.setText(R.id.tv_confirm_head_left,roomName+rno);
        String tutorName = item.getTutorName();
        String deptSname = item.getDeptSname();
        helper.setText(R.id.tv_confirm_head_right,tutorName+"  课题组    "+deptSname);
    }
}
