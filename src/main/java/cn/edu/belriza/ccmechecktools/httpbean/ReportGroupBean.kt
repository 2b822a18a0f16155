/*
 * Gson fills this from JSON: a research group, given by department id, group id and name, with its
 * report sections under taskinfo.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class ReportGroupBean(
        @SerializedName("did") var did: Int,
        @SerializedName("rgid") var rgid: Int,
        @SerializedName("researchName") var researchName: String,
        @SerializedName("taskinfo") var taskinfo: List<ReportDepartmentSection>
)
