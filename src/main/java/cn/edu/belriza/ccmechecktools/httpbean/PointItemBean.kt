/*
 * Holds one point's entry as Gson maps it from JSON, with secName and rnos each arriving as a list
 * of strings.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class PointItemBean(
    @SerializedName("rgid")var rgid:Int,
    @SerializedName("rgName")var rgName:String,
    @SerializedName("tutorName")var tutorName:String,
    @SerializedName("secName")var secName:List<String>,
    @SerializedName("totalScore")var totalScore:Int,
    @SerializedName("rnos")var rnos:List<String>
                     )
