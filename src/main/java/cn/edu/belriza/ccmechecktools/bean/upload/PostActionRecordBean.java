/*
 * Payload holding the ctid, rid and rgid identifiers as strings, plus a list of per-item records.
 * Each record carries a ciid, a plan text, a pass flag and image URLs, all kept as strings. The
 * class only holds values and applies no checks.
 */
package cn.edu.belriza.ccmechecktools.bean.upload;

import java.util.List;

public class PostActionRecordBean {

    private String ctid;
    private String rid;
    private String rgid;
    /**
     * Stays null until setRecordList is called, and getRecordList returns it without creating an
     * empty list.
     */
    private List<RecordListBean> recordList;

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRgid() {
        return rgid;
    }

    public void setRgid(String rgid) {
        this.rgid = rgid;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public static class RecordListBean {

        private String ciid;
        private String rectplan;
        private String passflag;
        /**
         * Stored as one string, so several image URLs must already be joined into a single value
         * by the caller.
         */
        private String imgurls;

        public String getCiid() {
            return ciid;
        }

        public void setCiid(String ciid) {
            this.ciid = ciid;
        }

        public String getRectplan() {
            return rectplan;
        }

        public void setRectplan(String rectplan) {
            this.rectplan = rectplan;
        }

        public String getPassflag() {
            return passflag;
        }

        public void setPassflag(String passflag) {
            this.passflag = passflag;
        }

        public String getImgurls() {
            return imgurls;
        }

        public void setImgurls(String imgurls) {
            this.imgurls = imgurls;
        }
    }
}
