/*
 * Holds one problem's detail as Gson parses it from JSON: the raw createdate timestamp travels
 * beside its display string createdateStr, and the images arrive as a ProblemImageInfo list.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemImageInfo

import com.google.gson.annotations.SerializedName

/**
 * The JSON key imgurlInfo fills the imgurls field, so these annotation names must keep matching
 * the server's keys.
 */
data class LabItemDetailBean (
    @SerializedName("checkType") var checkType:Int,//检查类型
    @SerializedName("checkTypeStr") var checkTypeStr:String,//检查类型的字符串
    @SerializedName("problem") var problem:String,//问题描述
    @SerializedName("imgurlInfo") var imgurls:List<ProblemImageInfo>,//问题的URL
    @SerializedName("createdateStr") var createdateStr:String,//问题发现、修改时间，此处已经被转换成人类可读的
    @SerializedName("createdate") var createdate:Long,//原始时间
    @SerializedName("cgid") var cgid:Int,//检查项组id
    @SerializedName("checkGroupName") var checkGroupName:String,//检查项组名称
    @SerializedName("rectplan") var rectplan:String,//整改意见
    @SerializedName("pointName") var pointName:String,//点名称
    @SerializedName("score") var score:Int//改后分数
)
