/*
 * Shows department report entries in a sectioned list: header rows show the section's header text
 * and content rows show the entry's task name.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.httpbean.ReportDepartmentSection;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportDepartmentAdapter
        extends BaseSectionQuickAdapter<ReportDepartmentSection, BaseViewHolder> {

    public ReportDepartmentAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Content rows bind only the task name and register no child-click views.
     */
    @Override
    protected void convert(BaseViewHolder helper, ReportDepartmentSection item) {
        if (item != null) {
            helper.setText(R.id.tv_report_body_name, item.getTaskName());
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ReportDepartmentSection item) {
        helper.setText(R.id.tv_record_head_name, item.header);
    }
}
