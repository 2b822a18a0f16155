/*
 * Section row for a list adapter, holding check details, a score, a problem item and a photo list
 * for one entry. It also carries a selection flag, which starts false and is toggled through
 * setChoose. Fields are public and also have getters and setters, so callers may write them
 * directly.
 */
package cn.edu.belriza.ccmechecktools.bean;

import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row in a sectioned list. The constructor's header goes to the SectionEntity header only; the
 * public title field stays null until setTitle is called.
 */
public class RectifyConfirmDeatilsSection extends SectionEntity {
    public String title;
    public String subTitle;

    public String checkType;
    public int detailtype;
    public int totalScore;
    public String checkTypeImgurl;
    public ProblemItemNew0 problemItem0;

    private List<PhotoBean> photoBeanList;

    private boolean isChoose;

    public RectifyConfirmDeatilsSection(boolean isHeader, String header) {
        super(isHeader, header);
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public int getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(int detailtype) {
        this.detailtype = detailtype;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }


    public String getCheckTypeImgurl() {
        return checkTypeImgurl;
    }

    public void setCheckTypeImgurl(String checkTypeImgurl) {
        this.checkTypeImgurl = checkTypeImgurl;
    }

    public ProblemItemNew0 getProblemItem0() {
        return problemItem0;
    }

    public void setProblemItem0(ProblemItemNew0 problemItem0) {
        this.problemItem0 = problemItem0;
    }


    /**
     * Creates the list on first use and then appends, so repeated calls grow one list. Passing
     * null makes ArrayList.addAll throw a NullPointerException.
     */
    public void addPhotoBeanList(List<PhotoBean> photoBeanList) {
        if (this.photoBeanList == null) {
            this.photoBeanList = new ArrayList<>();
        }
        this.photoBeanList.addAll(photoBeanList);
    }

    /**
     * Never returns null, because a null list is replaced with a new empty one, including after
     * setPhotoBeanList(null).
     */
    public List<PhotoBean> getPhotoBeanList() {
        if (photoBeanList == null) {
            photoBeanList = new ArrayList<>();
        }
        return photoBeanList;
    }

    /**
     * Stores the caller's list itself, so later addPhotoBeanList calls append into that same list.
     */
    public void setPhotoBeanList(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
