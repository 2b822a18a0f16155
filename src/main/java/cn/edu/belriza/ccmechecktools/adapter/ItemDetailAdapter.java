/*
 * Binds inspection detail sections. A header shows an annual label and its score, and each row
 * shows numbered deductions beside a column of their scores. Both text columns are built in the
 * same loop, so line i of the description matches line i of the scores.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.httpbean.ItemDetail;
import cn.edu.belriza.ccmechecktools.httpbean.ItemInspect;
import cn.edu.belriza.ccmechecktools.utils.DateUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 检查详情适配器
 */

public class ItemDetailAdapter extends BaseSectionQuickAdapter<ItemDetail,BaseViewHolder> {


    public ItemDetailAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemDetail item) {


        helper.setText(R.id.tv_ins_static_name,item.getCheckName());
        String checkGroupName = item.getCheckGroupName();
        long createdate = item.getCreatedate();
        String dayAndWeek = DateUtils.getDayAndWeek(createdate);
        helper.setText(R.id.tv_annual_time,dayAndWeek+"  "+checkGroupName);

        List<ItemInspect> overview = item.getOverview();
        StringBuffer sb1=new StringBuffer();
        StringBuffer sb2=new StringBuffer();
        // With no overview entries, the description reads 此次检查无扣分 and the score column stays
        // empty.
        if (overview==null){
            sb1.append("此次检查无扣分");
        }else {

            if (overview.size()==0){
                sb1.append("此次检查无扣分");
            }else {
                //拼装item详情
                for (int i = 0; i <overview.size(); i++) {
                    ItemInspect itemInspect = overview.get(i);
                    String checkTypeStr = itemInspect.getCheckTypeStr();
                    String problem = itemInspect.getProblem();
                    // Each entry starts with a newline in both buffers. Entries (X, p, 2) and (Y,
                    // q, 3) give "\n1、X:p\n2、Y:q" and "\n-2\n-3". After stripping they become two
                    // aligned lines.
                    sb1.append("\n");
                    sb1.append(i+1);
                    sb1.append("、");
                    sb1.append(checkTypeStr);
                    sb1.append(":");
                    sb1.append(problem);
                    int score = itemInspect.getScore();
                    sb2.append("\n");
                    sb2.append("-");
                    sb2.append(score);
                }
            }
        }

        //去除开头的换行
        if (sb1.length()>0&&sb1.charAt(0)=='\n'){
            sb1.deleteCharAt(0);
        }

        // sb2 is either empty or starts with the newline added in the loop, so its first character
        // is removed without a check.
        if (sb2.length()>0){
            sb2.deleteCharAt(0);
        }

        helper.setText(R.id.tv_room_list_item,sb1.toString());
        helper.setText(R.id.tv_room_list_score_item,sb2.toString());

    }

    @Override
    protected void convertHead(BaseViewHolder helper,ItemDetail  item) {
        helper.setText(R.id.tv_ins_static_name,item.getAnnual());
        // The header score is shown as a deduction, without a unit.
        helper.setText(R.id.tv_static_score,"-"+item.getScore());
    }
}
