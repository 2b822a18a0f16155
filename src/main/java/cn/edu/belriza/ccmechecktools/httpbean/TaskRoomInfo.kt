/*
 * Holds one room record decoded from JSON by Gson, with each property bound to the key named in
 * its @SerializedName annotation. It implements Serializable so that whole instances can be
 * written through Java object serialization.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All twenty properties are String or Int, both of which are serializable, so no field blocks Java
 * serialization. As a data class, its equality, hashCode and copy cover every property.
 */
data class TaskRoomInfo(
    @SerializedName("area") var area: String,
    @SerializedName("rid") var rid: Int,
    @SerializedName("rgid") var rgid: Int,
    @SerializedName("roomTypeStr") var roomTypeStr: String,
    @SerializedName("roomType") var roomType: Int,
    @SerializedName("rno") var rno: String,
    @SerializedName("detailtype") var detailtype: String,
    @SerializedName("tutorName") var tutorName: String,
    @SerializedName("stateStr") var stateStr: String,
    @SerializedName("state") var state: Int,
    @SerializedName("researchGroupName") var researchGroupName: String,
    @SerializedName("secName") var secName: String,
    @SerializedName("floor") var floor: Int,
    @SerializedName("aid") var aid: Int,
    @SerializedName("did") var did: Int,
    @SerializedName("tutorsid") var tutorsid: Int,
    @SerializedName("longrectflag") var longrectflag: Int,
    @SerializedName("deptName") var deptName: String,
    @SerializedName("deptSname") var deptSname: String,
    @SerializedName("detaildept") var detaildept: String
) : Serializable {}
