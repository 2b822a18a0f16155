/*
 * Holds one image record whose getters fall back between the original image fields and the
 * rectification fields; only the original fields have setters here.
 */
package cn.edu.belriza.ccmechecktools.problem.httpbean;

import android.text.TextUtils;

public class ProblemImageInfo {
    /**
     * imgurl : 79665a4b80624abf9f206d1508c07cf0.jpg
     * uploadImgurlSid : 166335
     * uploadImgurlName : 1534316872239_20180815143640731.jpg
     */

    private String imgurl;
    private int uploadImgurlSid;
    private String uploadImgurlName;

    private String rectImgurl;
    private String uploadRectImgurlName;


    public String getImgurl() {
        // An empty or null imgurl falls back to rectImgurl, so one getter serves both the original
        // and the rectification image.
        if (TextUtils.isEmpty(imgurl)) {
            return rectImgurl;
        }
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getUploadImgurlSid() {
        return uploadImgurlSid;
    }

    public void setUploadImgurlSid(int uploadImgurlSid) {
        this.uploadImgurlSid = uploadImgurlSid;
    }

    public String getUploadImgurlName() {
        // The priority here is the reverse of getImgurl: a non-empty rectification name wins, and
        // uploadImgurlName is used only when it is empty or null.
        if (TextUtils.isEmpty(uploadRectImgurlName)) {
            return uploadImgurlName;
        }
        return uploadRectImgurlName;
    }

    public void setUploadImgurlName(String uploadImgurlName) {
        this.uploadImgurlName = uploadImgurlName;
    }


}
