/*
 * Gson fills this from JSON: a room given by rid, rno and name, with its room tasks as a list.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class RoomChooseRectifyBean(
        @SerializedName("rid") var rid: Int,
        @SerializedName("rno") var rno: String,
        @SerializedName("roomName") var roomName: String,
        @SerializedName("roomTask") var roomTask: List<RoomChooseRectifyItem>
)
