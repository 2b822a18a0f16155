/*
 * Declares the room endpoints as Retrofit requests that return RxJava Observables wrapping a
 * BaseEntity reply. They cover room details, paged room lists for rectification and for
 * deductions, a multipart picture upload, and reading or changing a room's safety staff. Each
 * request runs only when its Observable is subscribed.
 */
package cn.edu.belriza.ccmechecktools.api;

import cn.edu.belriza.ccmechecktools.http.BaseEntity;
import cn.edu.belriza.ccmechecktools.httpbean.RoomChooseRectifyBean;
import cn.edu.belriza.ccmechecktools.httpbean.RoomDeductBean;
import cn.edu.belriza.ccmechecktools.httpbean.RoomInformationBean;
import cn.edu.belriza.ccmechecktools.httpbean.RoomTransferBean;
import cn.edu.belriza.ccmechecktools.httpbean.SafetyStaffInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RoomApi {

    /**
     * A room is addressed by its rid together with an rgid, and the safety staff requests use the
     * same pair.
     */
    @GET("user/room")
    Observable<BaseEntity<RoomInformationBean>> getRoomInformation(
            @Query("rid") int rid,
            @Query("rgid") int rgid);

    /**
     * Paged by offset and limit. Several group ids go in the one rgids string, and Retrofit leaves
     * a null roomStatus out of the URL.
     */
    @GET("user/rooms/rect")
    Observable<BaseEntity<List<RoomChooseRectifyBean>>> getRoomRectifyList(
            @Query("rgids") String rgids,
            @Query("ctid") int ctid,
            @Query("roomStatus") String roomStatus,
            @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("user/rooms/point/items")
    Observable<BaseEntity<List<RoomDeductBean>>> getRoomDeductList(
            @Query("rgids") String rgids,
            @Query("offset") int offset,
            @Query("limit") int limit);


    /**
     * The caller builds the file as one MultipartBody.Part, and the reply is a list of strings.
     */
    @Multipart
    @POST("user/upload")
    Observable<BaseEntity<List<String>>> uploadPicture(
            @Part MultipartBody.Part imgFile
    );

    // 查询安全员信息
    @GET("user/replace/room/info")
    Observable<BaseEntity<SafetyStaffInfo>> getSafetyStaffInfo(
            @Query("rid") int rid,
            @Query("rgid") int rgid
    );

    // 获取可替换安全员的房间列表
    @GET("user/replace/roomList")
    Observable<BaseEntity<List<RoomTransferBean>>> getRoomTransferList(
    );

    // 更改安全员信息
    @POST("user/replace/personnel")
    Observable<BaseEntity<Object>> changeSafetyStaff(
            @Query("rid") int rid,
            @Query("rgid") int rgid,
            @Query("name") String name,
            @Query("sno") String sno,
            @Query("mobile") String mobile
    );


}
