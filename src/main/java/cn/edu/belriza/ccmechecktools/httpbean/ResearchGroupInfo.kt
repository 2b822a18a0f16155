/*
 * Gson maps a research group's rgid and name from the matching JSON keys.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class ResearchGroupInfo(
        @SerializedName("rgid") var rgid: Int,
        @SerializedName("researchName") var researchName: String
)
