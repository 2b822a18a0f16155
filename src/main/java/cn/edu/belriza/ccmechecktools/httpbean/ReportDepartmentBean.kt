/*
 * Gson fills this from JSON: a department's id and name, with its report sections read from the
 * taskinto key.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class ReportDepartmentBean(
        @SerializedName("did") var did: Int,
        @SerializedName("deptName") var deptName: String,
        @SerializedName("taskinto") var taskinto: List<ReportDepartmentSection>
)
