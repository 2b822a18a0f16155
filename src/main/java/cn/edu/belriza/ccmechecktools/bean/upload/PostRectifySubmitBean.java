/*
 * Payload holding rid and rgid plus a list of entries, each with ctid, ciid, image URLs and a
 * flag, all kept as strings. Values are stored as given, with no checks and no defaults.
 */
package cn.edu.belriza.ccmechecktools.bean.upload;

import java.util.List;

public class PostRectifySubmitBean {

    private String rid;
    private String rgid;
    private List<RectlistBean> rectList;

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

    /**
     * getRectlist and setRectList both read and write the rectList field, which stays null until
     * set.
     */
    public List<RectlistBean> getRectlist() {
        return rectList;
    }

    public void setRectList(List<RectlistBean> rectlist) {
        this.rectList = rectlist;
    }

    public static class RectlistBean {

        private String ctid;
        private String ciid;
        /**
         * One string field, so multiple image URLs must be combined by the caller before setting
         * it.
         */
        private String rectimgurls;
        private String longrectflag;

        public String getCtid() {
            return ctid;
        }

        public void setCtid(String ctid) {
            this.ctid = ctid;
        }

        public String getCiid() {
            return ciid;
        }

        public void setCiid(String ciid) {
            this.ciid = ciid;
        }

        public String getRectimgurls() {
            return rectimgurls;
        }

        public void setRectimgurls(String rectimgurls) {
            this.rectimgurls = rectimgurls;
        }

        public String getLongrectflag() {
            return longrectflag;
        }

        public void setLongrectflag(String longrectflag) {
            this.longrectflag = longrectflag;
        }
    }
}
