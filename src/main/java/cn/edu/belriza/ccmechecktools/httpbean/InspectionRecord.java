/*
 * Holds one row of a sectioned list of inspection tasks. Header rows are built through the
 * SectionEntity constructor with a title. Item rows carry a task id and name, start and end times
 * as both a long and a display string, and two string lists.
 */
package cn.edu.belriza.ccmechecktools.httpbean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class InspectionRecord extends SectionEntity {

    private int ctid;
    private String taskName;
    private String startdateStr;
    /**
     * The setters never derive this from startdateStr or the reverse, so whoever fills the row
     * must set both; the same holds for enddate and enddateStr.
     */
    private long startdate;
    private String enddateStr;
    private long enddate;
    /**
     * The getter returns the stored list and the setter stores the reference it is given, so
     * holders of the list share changes; it stays null until set.
     */
    private List<String> checkRange;
    private List<String> checkGroupNames;

    public InspectionRecord(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public int getCtid() {
        return ctid;
    }

    public void setCtid(int ctid) {
        this.ctid = ctid;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getStartdateStr() {
        return startdateStr;
    }

    public void setStartdateStr(String startdateStr) {
        this.startdateStr = startdateStr;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public String getEnddateStr() {
        return enddateStr;
    }

    public void setEnddateStr(String enddateStr) {
        this.enddateStr = enddateStr;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public List<String> getCheckRange() {
        return checkRange;
    }

    public void setCheckRange(List<String> checkRange) {
        this.checkRange = checkRange;
    }

    public List<String> getCheckGroupNames() {
        return checkGroupNames;
    }

    public void setCheckGroupNames(List<String> checkGroupNames) {
        this.checkGroupNames = checkGroupNames;
    }
}
