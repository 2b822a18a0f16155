/*
 * Gson model for one room's result. It holds the room, group, tutor and department, each given by
 * id and name, along with the room number and the room's checked points in pointsInfoList.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

/**
 * The properties are non-null Kotlin types, but Gson fills them reflectively, so a missing JSON
 * key can still leave one null.
 */
data class ConfirmResultBean(
        @SerializedName("rid")
        var rid:Int,
        @SerializedName("roomName")
        var roomName:String,
        @SerializedName("rno")
        var rno:String,
        @SerializedName("rgid")
        var rgid:Int,
        @SerializedName("rgName")
        var rgName:String,
        @SerializedName("tutorsid")
        var tutorsid:Int,
        @SerializedName("tutorName")
        var tutorName:String,
        @SerializedName("did")
        var did:Int,
        @SerializedName("deptSname")
        var deptSname:String,
        @SerializedName("pointsInfoList")
        var pointsInfoList:List<ConfirmResultItem>
)
