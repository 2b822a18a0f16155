/*
 * Carries six string fields read from one JSON object by Gson; each SerializedName value pins the
 * key, so renaming a property keeps the key.
 */
package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

data class RoomInformationBean (
    @SerializedName(value = "roomName")var roomName:String,
    @SerializedName(value = "rno")var rno:String,
    @SerializedName(value = "recName")var recName:String,
    @SerializedName(value = "deptSname")var deptSname:String,
    @SerializedName(value = "mobile")var mobile:String,
    @SerializedName(value = "researchGroupName")var researchGroupName:String
        )
