package cn.edu.belriza.ccmechecktools.api;

import cn.edu.belriza.ccmechecktools.http.BaseEntity;
import cn.edu.belriza.ccmechecktools.httpbean.ReportDepartmentBean;
import cn.edu.belriza.ccmechecktools.httpbean.ReportGroupBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both reports are paged with offset and limit. The id filters dids and rgids are single strings,
 * so several ids share one query value.
 */
public interface ReportApi {

    @GET("user/department/report")
    Observable<BaseEntity<List<ReportDepartmentBean>>> getDepartmentReport(
            @Query("dids") String dids,
            @Query("startdate") String startdate,
            @Query("enddate") String enddate,
            @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("user/research/report")
    Observable<BaseEntity<List<ReportGroupBean>>> getGroupReport(
            @Query("rgids") String rgids,
            @Query("startdate") String startdate,
            @Query("enddate") String enddate,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * Mails a report to the user: kind "task" (ids = ctids), "department" (dids) or "research"
     * (rgids), with the months for the last two. Replies with the address it went to.
     */
    @POST("user/report/send")
    Observable<BaseEntity<String>> sendReport(@Query("kind") String kind, @Query("ids") String ids,
                                              @Query("startdate") String startdate, @Query("enddate") String enddate);
}
