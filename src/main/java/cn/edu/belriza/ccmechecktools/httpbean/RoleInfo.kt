/*
 * Gson maps a role's name and rid from the matching JSON keys.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class RoleInfo(
        @SerializedName("roleName") var roleName: String,
        @SerializedName("rid") var rid: Int
)
