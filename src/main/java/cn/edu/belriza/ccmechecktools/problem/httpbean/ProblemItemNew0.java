package cn.edu.belriza.ccmechecktools.problem.httpbean;

import cn.edu.belriza.ccmechecktools.problem.adapter.ProblemNewAdapter;
import cn.edu.belriza.ccmechecktools.problem.bean.PhotoBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ProblemItemNew0 implements MultiItemEntity {
    /**
     * checkGroupName : 第1小组
     * ciid : 1002
     * secName : 基础
     * pointName : 脚手架
     * problem : 第一跨脚手架不合格
     * imgurl :  9d0a7db2ea6c44e5bcf2d7d8ba5a7901.jpg, cd2c687ec1854597a2ffeb2c3023f4b0.jpg, af0f8ffe0ae64fd59aa0d06ebbab12fa.jpg, b887700ae56142baa02c9d8fc7fa8fbb.jpg, f28050afe1c442f6aef8a91e781267bc.jpg, aaf2ca6589ff44c8adf4fa77319b9de3.jpg
     * defRectplan : 认真整改！
     * caid : 95056
     * passflag : 0
     * rectplan : 这是整改方案
     * score : 3
     */

    public String checkGroupName; //小组
    public int ciid;  // 任务检查项编号
    public String secName; //专业
    public String pointName; // 类别
    public String problem;
    public String defRectplan;//措施
    public int caid;  //检查项记录编号
    public int passflag; //是否合格0:合格 1：不合格  2：未检查
    public String rectplan;  //检查整改情况  返回的版本
    public String rectplanNew;  //检查整改说明，提交新内容
    public int score;
    public String stateStr;//检查项状态：0、危险，1、发现问题 2、已整改 3、复查通过 4、不适用
    public String checkUploadDateStr;//检查时间
    public String isIncludeStr;//是否包含本专业
    public int state;//问题类型1、在整改期限  2、已过整改期限
    public int longrectflag; //是否同意延期整改。
    public int condLongrectflag;
    private List<PhotoBean> photoBeanList;
    public long checkUploadDate;
    public List<ProblemImageInfo> imgurlInfo;
    public List<ProblemImageInfo> rectImgurlInfo;
    public boolean isInclude;//是否包含本专业

    /**
     * The constant TYPE_LEVEL_1 tells the multi-item adapter which layout to use, so every instance
     * reports the same type.
     */
    @Override
    public int getItemType() {
        return ProblemNewAdapter.TYPE_LEVEL_1;
    }

    /**
     * Creates the list on first use. A null argument throws from addAll.
     */
    public void addPhotoBeanList(List<PhotoBean> photoBeanList) {
        if (this.photoBeanList == null) {
            this.photoBeanList = new ArrayList<>();
        }
        this.photoBeanList.addAll(photoBeanList);
    }

    public void addPhotoBean(PhotoBean photoBean) {
        if (photoBeanList == null) {
            photoBeanList = new ArrayList<>();
        }
        photoBeanList.add(photoBean);
    }

    /**
     * Never returns null. A missing list, including one cleared by setPhotoBeanList(null), is
     * replaced with an empty one that later adds go into.
     */
    public List<PhotoBean> getPhotoBeanList() {
        if (photoBeanList == null) {
            photoBeanList = new ArrayList<>();
        }
        return photoBeanList;
    }

    /**
     * Keeps the given list itself, not a copy, so later addPhotoBean calls also change the
     * caller's list.
     */
    public void setPhotoBeanList(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }
}
