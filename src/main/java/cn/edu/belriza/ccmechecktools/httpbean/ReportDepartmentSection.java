/*
 * Holds a row of a sectioned report list grouped by department or research group. Header rows
 * carry that group's id. Item rows carry a task's id, name, start and end as a long and a string,
 * a total score and a clock flag. The static headerIds walks a mixed list of such rows and joins
 * the header ids into one comma string.
 */
package cn.edu.belriza.ccmechecktools.httpbean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class ReportDepartmentSection extends SectionEntity {

    private int ctid;
    private long enddate;
    private String enddateStr;
    private long startdate;
    private String startdateStr;
    private int totalScore;
    private String taskName;
    /**
     * A Boolean object that stays null until setClock, so a caller that unboxes getClock to a
     * boolean gets a NullPointerException on an unset row.
     */
    private Boolean isClock;
    /**
     * On a header row: the id of its department or research group.
     */
    private int id;

    public ReportDepartmentSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public int getCtid() {
        return ctid;
    }

    public void setCtid(int ctid) {
        this.ctid = ctid;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public String getEnddateStr() {
        return enddateStr;
    }

    public void setEnddateStr(String enddateStr) {
        this.enddateStr = enddateStr;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public String getStartdateStr() {
        return startdateStr;
    }

    public void setStartdateStr(String startdateStr) {
        this.startdateStr = startdateStr;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Boolean getClock() {
        return isClock;
    }

    public void setClock(Boolean clock) {
        isClock = clock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The ids of the header rows among these rows, joined with commas.
     */
    public static String headerIds(List<?> rows) {
        // Builds the string in one pass: a comma goes before every id but the first, so header ids
        // 3, 7 and 9 give "3,7,9", and a list with no header rows gives "".
        StringBuilder sb = new StringBuilder();
        for (Object row : rows) {
            // Each element must be a ReportDepartmentSection; any other element throws
            // ClassCastException.
            ReportDepartmentSection section = (ReportDepartmentSection) row;
            if (section.isHeader) {
                sb.append(sb.length() > 0 ? "," : "").append(section.getId());
            }
        }
        return sb.toString();
    }
}
