/*
 * Groups the parsed inspection records under a task year, held both as a number and as a string.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class TaskRecordInfo(
    @SerializedName("taskYear")
    var taskYear: Int,
    @SerializedName("taskYearStr")
    var taskYearStr: String,
    @SerializedName("taskList")
    var taskList: List<InspectionRecord>
)
