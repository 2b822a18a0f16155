package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

//检查项的格式
data class ItemInspect(
             @SerializedName("checkTypeStr")var checkTypeStr:String,
             @SerializedName("checkType")var checkType:Int,
             @SerializedName("problem")var problem:String,
             @SerializedName("score")var score:Int,
             @SerializedName("caid")var caid:Int,
             @SerializedName("type")var type:Int,
             @SerializedName("passflag")var passflag:Int,
             @SerializedName("ciid")var ciid:Int
            ) : Serializable
