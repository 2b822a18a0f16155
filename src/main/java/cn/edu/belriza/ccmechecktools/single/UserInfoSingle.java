/*
 * Holds the logged-in user's info and the task being inspected in one shared instance. The setters
 * and getters store and return references only. getCollegeSafety derives a yes-or-no from the
 * stored user's role list.
 */
package cn.edu.belriza.ccmechecktools.single;

import cn.edu.belriza.ccmechecktools.httpbean.RoleInfo;
import cn.edu.belriza.ccmechecktools.httpbean.TaskInfo;
import cn.edu.belriza.ccmechecktools.httpbean.UserInfo;

import java.util.List;

/**
 * 保存学院的信息
 */
public class UserInfoSingle {

    /**
     * Role ids compared with RoleInfo.getRid(); within this class only ROLE_TYPE_3 is read, by
     * getCollegeSafety.
     */
    private static int ROLE_TYPE_1 = 1;
    private static int ROLE_TYPE_2 = 2;
    private static int ROLE_TYPE_3 = 3;
    private static int ROLE_TYPE_4 = 4;
    private static int ROLE_TYPE_5 = 5;
    private static int ROLE_TYPE_6 = 6;


    private UserInfo userInfo;


    /**
     * 巡检的学院信息
     */
    private TaskInfo mTaskInfo;

    public TaskInfo getTaskInfo() {
        return mTaskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        mTaskInfo = taskInfo;
    }

    private UserInfoSingle() {

    }


    public static UserInfoSingle getInstance() {
        return UserInfoSingle.SingleTonHoulder.singleTonInstance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * True as soon as any role has rid 3; a null user, a null role list or an empty list all give
     * false.
     */
    public boolean getCollegeSafety() {
        if (userInfo == null)
            return false;
        List<RoleInfo> roleInfos = userInfo.getRoleList();
        if (roleInfos == null)
            return false;
        for (RoleInfo roleInfo : roleInfos) {
            if (roleInfo.getRid() == ROLE_TYPE_3) {
                return true;
            }
        }
        return false;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The holder's instance is built when getInstance first loads this class.
     */
    public static class SingleTonHoulder {
        private static final UserInfoSingle singleTonInstance = new UserInfoSingle();
    }
}
