/*
 * Shows inspection task records in a sectioned list for reports. Content rows show the task name,
 * the start and end days formatted by DateUtils and joined with "-", the check range and check
 * groups joined with "、" (or "全院" when none are given), and two buttons whose clicks go to the
 * adapter's child-click listener. Header rows show the header text.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.httpbean.InspectionRecord;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportTaskAdapter
        extends BaseSectionQuickAdapter<InspectionRecord, BaseViewHolder> {

    public ReportTaskAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionRecord item) {
        if (item != null) {
            helper.setText(R.id.ll_ins_record_name, item.getTaskName());
            String startTime = DateUtils.getDayAndWeek(item.getStartdate());
            String endTime = DateUtils.getDayAndWeek(item.getEnddate());
            helper.setText(R.id.tv_ins_record_time, startTime + "-" + endTime);

            List<String> checkRange = item.getCheckRange();
            List<String> checkGroupNames = item.getCheckGroupNames();
            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();

            // A null list and an empty list both show "全院".
            if (checkRange == null) {
                sb1.append("全院");
            } else if (checkRange.size() == 0) {
                sb1.append("全院");
            } else {
                // Each name is prefixed with "、", so ["A","B"] builds "、A、B"; the check below
                // strips the first mark to give "A、B".
                for (int i = 0; i < checkRange.size(); i++) {
                    String name = checkRange.get(i);
                    sb1.append("、");
                    sb1.append(name);
                }
            }
            if (checkGroupNames == null) {
                sb2.append("全院");
            } else if (checkGroupNames.size() == 0) {
                sb2.append("全院");
            } else {
                for (int i = 0; i < checkGroupNames.size(); i++) {
                    String name = checkGroupNames.get(i);
                    sb2.append("、");
                    sb2.append(name);
                }
            }
            // Both buffers hold at least one character here, either "全院" or a separator, so
            // charAt(0) cannot fail, and "全院" is left unchanged.
            if (sb1.charAt(0) == '、') {
                sb1.deleteCharAt(0);
            }
            if (sb2.charAt(0) == '、') {
                sb2.deleteCharAt(0);
            }

            helper.setText(R.id.tv_ins_area, "范围：" + sb1.toString());
            helper.setText(R.id.tv_ins_type, "检查组：" + sb2.toString());
            helper.addOnClickListener(R.id.tv_report_body_send);
            helper.addOnClickListener(R.id.tv_report_body_details);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, InspectionRecord item) {
        helper.setText(R.id.tv_record_head_name, item.header);
    }
}
