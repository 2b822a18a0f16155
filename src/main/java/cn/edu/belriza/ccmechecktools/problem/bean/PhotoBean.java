/*
 * Serializable holder for one photo, either a local file or a remote URL, plus the ids sent with
 * it when it is deleted on the server; each constructor fills only the fields it takes.
 */
package cn.edu.belriza.ccmechecktools.problem.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {
    public String filePath;
    public int resourseId;
    public int type;
    /**
     * Position in the list that PictureUploadActivity received, stamped before any deletion.
     */
    public int indexItem;
    public String urlPath;
    public int ciid; //任务检查项id
    public int caid; //检查项记录id
    public String uploadImgurlName;

    public PhotoBean() {

    }

    public PhotoBean(int resourseId, int type) {
        this.resourseId = resourseId;
        this.type = type;
    }

    public PhotoBean(String filePath) {
        this.filePath = filePath;
    }

    public PhotoBean(int resourseId, String filePath) {
        this.resourseId = resourseId;
        this.filePath = filePath;
    }

}
