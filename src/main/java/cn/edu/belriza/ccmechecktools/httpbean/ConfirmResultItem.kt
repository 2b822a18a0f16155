/*
 * Gson model for one entry of ConfirmResultBean.pointsInfoList. It holds the check type as a code
 * and as text, the problem text with its images, the creation time as a Long and as a preformatted
 * string, ids, rectplan, the check group name, score and point name.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo
import com.google.gson.annotations.SerializedName

/**
 * The imgurls property reads the JSON key imgurlInfo, so a rename on either side needs the
 * SerializedName kept in step; every other property matches its key.
 */
data class ConfirmResultItem(
        @SerializedName("checkTypeStr")
        var checkTypeStr:String,
        @SerializedName("checkType")
        var checkType:Int,
        @SerializedName("problem")
        var problem:String,
        @SerializedName("imgurlInfo")
        var imgurls:List<ProblemImageInfo>,
        @SerializedName("createdateStr")
        var createdateStr:String,
        @SerializedName("createdate")
        var createdate:Long,
        @SerializedName("ciid")
        var ciid:Int,
        @SerializedName("cgid")
        var cgid:Int,
        @SerializedName("rectplan")
        var rectplan:String,
        @SerializedName("checkGroupName")
        var checkGroupName:String,
        @SerializedName("score")
        var score:Int,
        @SerializedName("pointName")
        var pointName:String

)
