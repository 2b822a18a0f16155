/*
 * Declares Retrofit GET requests for account data, each returned as an RxJava Observable:
 * exchanging a token for user info, the research group, department and area code lists, and the
 * current user's info.
 */
package cn.edu.belriza.ccmechecktools.api;

import cn.edu.belriza.ccmechecktools.http.BaseEntity;
import cn.edu.belriza.ccmechecktools.http.auth.AuthCallbackEntity;
import cn.edu.belriza.ccmechecktools.httpbean.AreaInfo;
import cn.edu.belriza.ccmechecktools.httpbean.DepartmentInfo;
import cn.edu.belriza.ccmechecktools.httpbean.ResearchGroupInfo;
import cn.edu.belriza.ccmechecktools.httpbean.UserInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccountApi {

    /**
     * The token goes as a query parameter, and the reply is wrapped in AuthCallbackEntity rather
     * than BaseEntity.
     */
    @GET("auth/callback")
    Observable<AuthCallbackEntity<UserInfo>> authCallback(@Query("token") String token);

    @GET("user/code/research")
    Observable<BaseEntity<List<ResearchGroupInfo>>> getResearchGroup();

    @GET("user/code/departments")
    Observable<BaseEntity<List<DepartmentInfo>>> getDepartment();

    @GET("user/code/area")
    Observable<BaseEntity<List<AreaInfo>>> getArea();


    @GET("user/info")
    Observable<BaseEntity<UserInfo>> getUserInfo();
}
