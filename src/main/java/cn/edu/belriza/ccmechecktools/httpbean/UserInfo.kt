/*
 * Holds one user record decoded from JSON by Gson, with each property read from the key named in
 * its @SerializedName annotation, including the nested lists of strings and RoleInfo objects.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

/**
 * Unlike TaskRoomInfo, this class does not implement Serializable. Because createdate is a Long,
 * numeric values beyond Int range decode without overflow.
 */
data class UserInfo(
    @SerializedName("sno")var sno: String,
    @SerializedName("name")var name: String,
    @SerializedName("createdateStr")var createdateStr: String,
    @SerializedName("createdate")var createdate: Long,
    @SerializedName("typeStr")var typeStr: String,
    @SerializedName("type")var type: Int,
    @SerializedName("sid")var sid: Int,
    @SerializedName("mobile")var mobile: String,
    @SerializedName("email")var email: String,
    @SerializedName("rgids")var rgids: List<String>,
    @SerializedName("roleList")var roleList: List<RoleInfo>,
    @SerializedName("checkGroupName")var checkGroupName: String

) {
}
