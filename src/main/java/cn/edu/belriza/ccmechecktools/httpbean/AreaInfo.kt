/*
 * Gson-mapped area record that pairs a numeric aid with its areaName.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class AreaInfo(
        @SerializedName("aid")
        var aid:Int,
        @SerializedName("areaName")
        var areaName:String
)
