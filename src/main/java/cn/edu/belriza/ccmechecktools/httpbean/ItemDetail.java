/*
 * Holds one row of a sectioned item-detail list. The (score, annual) constructor always makes a
 * header row titled by annual and keeps the score. The (isHeader, header) constructor leaves every
 * field at its default. Item rows carry several ids, a check name and group name, a creation time
 * as both a long and a string, and an overview list of ItemInspect entries.
 */
package cn.edu.belriza.ccmechecktools.httpbean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * 选项详情数据
 */
public class ItemDetail extends SectionEntity {

    private int rid;
    private int caid;
    private int pointsTaskYear;
    private int ctid;
    private String checkName;
    /**
     * No setter derives this from createdateStr or the reverse, so both must be filled.
     */
    private long createdate;
    private String createdateStr;
    private int cgid;
    private String checkGroupName;

    /**
     * Null until setOverview is called; the getter returns the stored list itself.
     */
    private List<ItemInspect> overview;
    private int score;
    private String annual;

    /**
     * annual is both the section title given to SectionEntity and the stored field, so a later
     * setAnnual changes only the field and not the header text already passed up.
     */
    public ItemDetail(int score, String annual) {
        super(true, annual);
        this.score = score;
        this.annual = annual;
    }


    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getCaid() {
        return caid;
    }

    public void setCaid(int caid) {
        this.caid = caid;
    }

    public int getPointsTaskYear() {
        return pointsTaskYear;
    }

    public void setPointsTaskYear(int pointsTaskYear) {
        this.pointsTaskYear = pointsTaskYear;
    }

    public int getCtid() {
        return ctid;
    }

    public void setCtid(int ctid) {
        this.ctid = ctid;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getCreatedateStr() {
        return createdateStr;
    }

    public void setCreatedateStr(String createdateStr) {
        this.createdateStr = createdateStr;
    }

    public int getCgid() {
        return cgid;
    }

    public void setCgid(int cgid) {
        this.cgid = cgid;
    }

    public String getCheckGroupName() {
        return checkGroupName;
    }

    public void setCheckGroupName(String checkGroupName) {
        this.checkGroupName = checkGroupName;
    }


    /**
     * Neither score nor annual is set here, so on rows built this way score stays 0 and annual
     * stays null until their setters are called.
     */
    public ItemDetail(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public List<ItemInspect> getOverview() {
        return overview;
    }

    public void setOverview(List<ItemInspect> overview) {
        this.overview = overview;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAnnual() {
        return annual;
    }

    public void setAnnual(String annual) {
        this.annual = annual;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }
}
