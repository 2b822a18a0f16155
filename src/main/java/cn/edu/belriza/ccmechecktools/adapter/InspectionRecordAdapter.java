/*
 * Binds inspection-task records in sections. Headers show the section's header field. Each row
 * shows the task name in stroked text, its start and end dates, and the range and check-group
 * lists joined with "、". A missing or empty list displays 全院.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.httpbean.InspectionRecord;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 检查记录
 */

public class InspectionRecordAdapter extends BaseSectionQuickAdapter<InspectionRecord,BaseViewHolder> {


    public InspectionRecordAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionRecord   item) {
        if (item!=null){

            // FILL_AND_STROKE with a stroke width of 2 draws the name heavier than the plain font.
            // It is set on every bind because the TextView may be reused.
            TextView textView =helper.getView(R.id.ll_ins_record_name);
            TextPaint paint = textView.getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(2.0f);

            helper.setText(R.id.ll_ins_record_name,item.getTaskName());
            //开始时间
            long startdate = item.getStartdate();
            String startTime = DateUtils.getDayAndWeek(startdate);


            long enddate = item.getEnddate();
            String endTime = DateUtils.getDayAndWeek(enddate);
            // The two dates are joined by a hyphen, for example "start-end".
            helper.setText(R.id.tv_ins_record_time,startTime+"-"+endTime);


            //检查范围和检查组
            List<String> checkRange = item.getCheckRange();
            List<String> checkGroupNames = item.getCheckGroupNames();

            StringBuffer sb1=new StringBuffer();
            StringBuffer sb2=new StringBuffer();

            //拼装检查范围
            if (checkRange==null){

                // A null or empty range list is shown as 全院.
                sb1.append("全院");
            }else if (checkRange.size()==0){
                sb1.append("全院");
            }else {
                // Each name is prefixed with "、", so for ["A","B"] the buffer becomes "、A、B". The
                // check below strips the leading separator, and the row shows "范围：A、B".
                for (int i = 0; i < checkRange.size(); i++) {
                    String name = checkRange.get(i);
                    sb1.append("、");
                    sb1.append(name);
                }
            }

            //拼装检查组
            if (checkGroupNames==null){
                sb2.append("全院");
            }else if (checkGroupNames.size()==0){
                sb2.append("全院");
            }else {
                for (int i = 0; i < checkGroupNames.size(); i++) {
                    String name = checkGroupNames.get(i);
                    sb2.append("、");
                    sb2.append(name);
                }
            }

            // Both buffers are non-empty by this point, holding either 全院 or at least one "、", so
            // charAt(0) is in range.
            if (sb1.charAt(0)=='、'){
                sb1.deleteCharAt(0);
            }

            if (sb2.charAt(0)=='、'){
                sb2.deleteCharAt(0);
            }

            helper.setText(R.id.tv_ins_area,"范围："+sb1.toString());
            helper.setText(R.id.tv_ins_type,"检查组："+sb2.toString());



        }

    }



    @Override
    protected void convertHead(BaseViewHolder helper, InspectionRecord   item) {
        // The header text is read straight from the public header field.
        helper.setText(R.id.tv_record_head_name,item.header);
    }
}
