/*
 * Holds one JSON entry, its three keys mapped by Gson onto same-named mutable properties.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class RoomDeduct (
    @SerializedName(value = "ctid") var ctid:Int,
    @SerializedName(value = "checkName") var checkName:String,
    @SerializedName(value = "score") var score:Int
        )
