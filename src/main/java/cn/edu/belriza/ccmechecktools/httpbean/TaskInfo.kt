/*
 * Holds one task that Gson parses from JSON, binding each property to the key in its
 * SerializedName annotation.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

/**
 * Each date arrives twice, as a Long and as a separate string, and the class keeps both without
 * checking that they agree.
 */
data class TaskInfo(
    @SerializedName("ctid")
    var ctid: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("sname")
    var sname: String,
    @SerializedName("deductionflag")
    var deductionflag: Int,
    @SerializedName("startdate")
    var startdate: Long,
    @SerializedName("startdateStr")
    var startdateStr: String,
    @SerializedName("enddate")
    var enddate: Long,
    @SerializedName("enddateStr")
    var enddateStr: String,
    @SerializedName("staffName")
    var staffName: String
)
