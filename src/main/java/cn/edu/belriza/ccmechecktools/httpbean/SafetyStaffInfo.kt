/*
 * Holds one staff record that Gson fills from JSON, binding each property to the key named in its
 * SerializedName annotation.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

/**
 * The vars let callers change fields after parsing, and the generated equals and hashCode compare
 * all ten properties.
 */
data class SafetyStaffInfo(
    @SerializedName("rno")
    var rno: String,
    @SerializedName("secName")
    var secName: String,
    @SerializedName("rgid")
    var rgid: Int,
    @SerializedName("rid")
    var rid: Int,
    @SerializedName("sno")
    var sno: String,
    @SerializedName("rgName")
    var rgName: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("roomName")
    var roomName: String,
    @SerializedName("deptSname")
    var deptSname: String,
    @SerializedName("sid")
    var sid: Int
)
