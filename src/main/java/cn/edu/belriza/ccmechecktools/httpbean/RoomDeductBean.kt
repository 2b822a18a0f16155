/*
 * Models a JSON object whose pointsList array Gson turns into RoomDeduct items, beside the other
 * room fields.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

/**
 * totalScore is kept as sent; nothing here sums the list.
 */
data class RoomDeductBean (
    @SerializedName(value = "rid") var rid:Int,
    @SerializedName(value = "rgid") var rgid:Int,
    @SerializedName(value = "roomName") var roomName:String,
    @SerializedName(value = "rno") var rno:String,
    @SerializedName(value = "totalScore") var totalScore:Int,
    @SerializedName(value = "pointsList") var pointsList:MutableList<RoomDeduct>
    )
