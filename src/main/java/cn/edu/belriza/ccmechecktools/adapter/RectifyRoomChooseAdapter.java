/*
 * Binds a room-choice list in sections. Headers join the room name and rno. Each row shows a check
 * type's name with a more-arrow.
 */
package cn.edu.belriza.ccmechecktools.adapter;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.bean.RectifyRoomChooseSection;
import cn.edu.belriza.ccmechecktools.httpbean.RoomChooseRectifyItem;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RectifyRoomChooseAdapter extends BaseSectionQuickAdapter<RectifyRoomChooseSection,BaseViewHolder> {

    public RectifyRoomChooseAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RectifyRoomChooseSection item) {
        RoomChooseRectifyItem checkType = item.getCheckType();
        // A section without a check type becomes a placeholder row reading 暂无整改内容 with the arrow
        // hidden. The other branch shows the arrow again, because rows are reused.
        if (checkType==null){
            helper.setText(R.id.tv_ins_room_name,"暂无整改内容");
            helper.setVisible(R.id.iv_room_more,false);
        }else {
            helper.setText(R.id.tv_ins_room_name,checkType.getCheckName());
            helper.setVisible(R.id.iv_room_more,true);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RectifyRoomChooseSection item) {
        // Room name and rno are concatenated with no separator.
        helper.setText(R.id.tv_ins_room_name,item.getRoomName()+item.getRno());
    }
}
