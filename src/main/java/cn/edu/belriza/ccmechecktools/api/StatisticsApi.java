/*
 * Declares Retrofit GET requests for point statistics: a paged point item list filtered by
 * keyword, a room's point details, and a room's item details for one task and group.
 */
package cn.edu.belriza.ccmechecktools.api;

import cn.edu.belriza.ccmechecktools.http.BaseEntity;
import cn.edu.belriza.ccmechecktools.httpbean.LabItemDetailBean;
import cn.edu.belriza.ccmechecktools.httpbean.PointItemBean;
import cn.edu.belriza.ccmechecktools.httpbean.PointItemDetailBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StatisticsApi {


    @GET("user/check/research/points/items")
    Observable<BaseEntity<List<PointItemBean>>> getPointItem(
            @Query("seq") int seq,
            @Query("keyword") String keyword,
            @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("user/check/room/points/details")
    Observable<BaseEntity<List<PointItemDetailBean>>> getPointItemDetail(
            @Query("rid") int rid,
            @Query("rgid") int rgid);


    /**
     * Here rgid comes before rid, the reverse of getPointItemDetail, so arguments must be passed
     * in this order; ciids carries several item ids as one string.
     */
    @GET("user/check/room/points/item/details")
    Observable<BaseEntity<List<LabItemDetailBean>>> getLabItemDetail(
            @Query("rgid") int rgid,
            @Query("rid") int rid,
            @Query("ctid") int ctid,
            @Query("cgid") int cgid,
            @Query("ciids") String ciids);
}
