/*
 * Maps one JSON object through Gson onto two integer and three string properties, each key
 * matching its property name.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class RoomTransferBean (
    @SerializedName(value = "rid")var rid: Int,
    @SerializedName(value = "rno")var rno : String,
    @SerializedName(value = "rgid")var rgid : Int,
    @SerializedName(value = "rgName")var rgName : String,
    @SerializedName(value = "secName")var secName: String
        )
