/*
 * Gson maps the JSON key QrcodeInfo into this single text field.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class QrcodeInfoBean(
        @SerializedName("QrcodeInfo") var QrcodeInfo: String
)
