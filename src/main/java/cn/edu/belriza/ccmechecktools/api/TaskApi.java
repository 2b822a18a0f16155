/*
 * Declares the inspection task endpoints as Retrofit requests that return RxJava Observables
 * wrapping a BaseEntity reply. They cover the check flow: reading the current task and task
 * records, creating a task, listing a task's rooms, requesting a room's QR code data, fetching
 * problem items, posting check and rectification records, removing an uploaded image, confirmation
 * review, and submitting rectification plans. Many calls name a room within a task by the ctid,
 * rid and rgid triple, and several ids go as one string such as dids, aids, rgids, rids or ciids.
 */
package cn.edu.belriza.ccmechecktools.api;

import cn.edu.belriza.ccmechecktools.http.BaseEntity;
import cn.edu.belriza.ccmechecktools.httpbean.ConfirmResultBean;
import cn.edu.belriza.ccmechecktools.httpbean.QrcodeInfoBean;
import cn.edu.belriza.ccmechecktools.httpbean.TaskInfo;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRecordInfo;
import cn.edu.belriza.ccmechecktools.httpbean.TaskRoomInfo;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemNew0;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Query parameters are added to the URL, and Retrofit leaves out any String argument passed as
 * null, so a null keyword, dids, aids or roomStatus drops that filter; int parameters are always
 * sent. The two record posts take a prepared RequestBody and set the JSON Content-Type and Accept
 * headers themselves, so the body must already be serialized JSON. Replies that carry no useful
 * payload are typed BaseEntity<Object>. Paged lists take offset and limit, and no request is sent
 * until the returned Observable is subscribed.
 */
public interface TaskApi {

    // 查询当前任务
    @GET("user/check/current/task")
    Observable<BaseEntity<TaskInfo>> getCurrentTask();

    // 查询任务记录
    @GET("user/check/task/record")
    Observable<BaseEntity<List<TaskRecordInfo>>> getInspectionRecord(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("status") int status
    );

    // 创建任务
    @POST("user/check/task")
    Observable<BaseEntity<Object>> createTask(
            @Query("name") String name,
            @Query("startdate") String startdate,
            @Query("enddate") String enddate,
            @Query("deductionflag") int deductionflag,
            @Query("dids") String dids,
            @Query("aids") String aids
    );

    // 查询任务房间列表
    @GET("user/check/rooms")
    Observable<BaseEntity<List<TaskRoomInfo>>> getCheckRooms(
            @Query("ctid") int ctid,
            @Query("keyword") String keyword,
            @Query("dids") String dids,
            @Query("aids") String aids,
            @Query("roomStatus") String roomStatus,
            @Query("checkStatus") int checkStatus,
            @Query("offset") int offset,
            @Query("limit") int limit);


    // 申请二维码数据
    @POST("user/check/show/qrcode")
    Observable<BaseEntity<QrcodeInfoBean>> checkTaskQrCode(
            @Query("ctid") int ctid,
            @Query("rid") int rid,
            @Query("rgid") int rgid);

    // 完成检查
    @POST("user/check/rooms/complete")
    Observable<BaseEntity<Object>> checkTaskComplete(
            @Query("ctid") int ctid,
            @Query("rid") int rid,
            @Query("rgid") int rgid);

    // 查询检查问题项
    @GET("user/check/action/items")
    Observable<BaseEntity<List<ProblemNew0>>> getCheckItemNew(
            @Query("ctid") int ctid,
            @Query("rgid") int rgid,
            @Query("rid") int rid,
            @Query("status") int status
    );


    // 提交问题检查记录
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/check/action/record")
    Observable<BaseEntity<Object>> postActionRecord(@Body RequestBody body);

    // 提交问题整改
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/check/action/items/rect")
    Observable<BaseEntity<Object>> postRectifySubmit(@Body RequestBody body);

    // 整改复核
    @GET("user/check/action/record/items")
    Observable<BaseEntity<List<ProblemNew0>>> getCheckTypeItemNew(
            @Query("ctid") int ctid,
            @Query("rgid") int rgid,
            @Query("rid") int rid
    );

    //根据检查类型、任务房间信息，获取得到检查的所有问题
    @GET("user/check/action/checkTypeItemList")
    Observable<BaseEntity<List<ProblemItemNew0>>> getCheckTypeItemListNew(
            @Query("checkType") int checkType,
            @Query("ctid") int ctid,
            @Query("rid") int rid,
            @Query("rgid") int rgid,
            @Query("status") int status
    );

    //删除检查结果、整改过程中，选择的图片路径
    @POST("user/check/action/remove/imgurl")
    Observable<BaseEntity<Object>> deleteImage(
            @Query("caid") int caid,
            @Query("ciid") int ciid,
            @Query("imgurl") String imgurl
    );

    // 复核界面获取数据详情
    @GET("user/check/rooms/points/items/confirm")
    Observable<BaseEntity<List<ConfirmResultBean>>> getItemsConfirm(
            @Query("ctid") int ctid,
            @Query("rgids") String rgids
    );

    // 复核提交
    @POST("user/check/action/confirm")
    Observable<BaseEntity<Object>> postActionConfirm(
            @Query("ctid") int ctid,
            @Query("rids") String rids,
            @Query("rgid") int rgid,
            @Query("status") int status
    );


    //提交确认整改的各个问题
    @POST("user/check/action/items/rect/confirm")
    Observable<BaseEntity<Object>> postRectifyDetail(@Query("ctid") int ctid, @Query("rid") int rid,
                                                     @Query("rgid") int rgid, @Query("ciids") String ciids);

    //提交问题子项的整改方案
    @POST("user/check/action/submit/rectplan")
    Observable<BaseEntity<Object>> submitRectPlan(@Query("ctid") int ctid, @Query("rid") int rid,@Query("rgid") int rgid,@Query("ciid") int ciid,@Query("rectplan") String rectplan);
}
