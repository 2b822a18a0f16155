package cn.edu.belriza.ccmechecktools.bean;

import cn.edu.belriza.ccmechecktools.httpbean.RoomChooseRectifyItem;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A room (header) or one of its tasks awaiting rectification; a body whose checkType is null
 * stands for a room with none.
 */
public class RectifyRoomChooseSection extends SectionEntity {

    private int rid;

    private String roomName;

    private String rno;

    private RoomChooseRectifyItem checkType;

    public RectifyRoomChooseSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRno() {
        return rno;
    }

    public void setRno(String rno) {
        this.rno = rno;
    }

    public RoomChooseRectifyItem getCheckType() {
        return checkType;
    }

    public void setCheckType(RoomChooseRectifyItem checkType) {
        this.checkType = checkType;
    }
}
