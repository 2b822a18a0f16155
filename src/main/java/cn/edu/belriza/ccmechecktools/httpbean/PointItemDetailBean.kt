/*
 * Gson fills this from JSON by the annotated keys: one year as number and text, its total score,
 * and that year's point entries.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class PointItemDetailBean(
        @SerializedName("taskYear") var taskYear: Int,
        @SerializedName("taskYearStr") var taskYearStr: String,
        @SerializedName("yearTotalScore") var yearTotalScore: Int,
        @SerializedName("pointsDetails") var pointsDetails: List<ItemDetail>
)
