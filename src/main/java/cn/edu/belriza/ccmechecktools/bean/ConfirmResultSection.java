/*
 * Section row for a list adapter in which header rows pass their flag and text to SectionEntity.
 * Content rows carry room, tutor, department and related IDs and names, together with one
 * ConfirmResultItem, through plain getters and setters.
 */
package cn.edu.belriza.ccmechecktools.bean;

import cn.edu.belriza.ccmechecktools.httpbean.ConfirmResultItem;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 签字确认数据分级展示项
 */
public class ConfirmResultSection extends SectionEntity {

    private int rid;

    private String roomName;

    private String rno;

    private int rgid;

    private String rgName;

    private int tutorsid;

    private String tutorName;

    private int did;

    private String deptSname;

    /**
     * Stays null on header rows and on any row until setResultItem is called, so readers must
     * check it before use.
     */
    private ConfirmResultItem resultItem;


    /**
     * Only the header flag and text are set here, so every other field keeps its default of 0 or
     * null until its setter runs.
     */
    public ConfirmResultSection(boolean isHeader,  String header) {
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

    public int getRgid() {
        return rgid;
    }

    public void setRgid(int rgid) {
        this.rgid = rgid;
    }

    public String getRgName() {
        return rgName;
    }

    public void setRgName(String rgName) {
        this.rgName = rgName;
    }

    public int getTutorsid() {
        return tutorsid;
    }

    public void setTutorsid(int tutorsid) {
        this.tutorsid = tutorsid;
    }

    public String getTutorName() {
        return tutorName;
    }

    public void setTutorName(String tutorName) {
        this.tutorName = tutorName;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getDeptSname() {
        return deptSname;
    }

    public void setDeptSname(String deptSname) {
        this.deptSname = deptSname;
    }

    public ConfirmResultItem getResultItem() {
        return resultItem;
    }

    public void setResultItem(ConfirmResultItem resultItem) {
        this.resultItem = resultItem;
    }
}
