package cn.edu.belriza.ccmechecktools.httpbean

import com.google.gson.annotations.SerializedName

//处室列表的格式
data class DepartmentInfo(@SerializedName("did")var did:Int,
                          @SerializedName("deptName")var deptName:String
                          )
