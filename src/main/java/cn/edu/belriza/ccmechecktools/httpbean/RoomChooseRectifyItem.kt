/*
 * Gson fills one room task from JSON: its ctid, rgid and check name.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class RoomChooseRectifyItem(
        @SerializedName("ctid") var ctid: Int,
        @SerializedName("rgid") var rgid: Int,
        @SerializedName("checkName") var checkName: String
)
