/*
 * Describes one selectable option read from JSON; isSel has no @SerializedName, so Gson maps it by
 * its own name, defaulting to false.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class JobItemModel(@SerializedName("select_content") var selectContent:String?=null,
                     @SerializedName("select_type") var selectType:String?=null,
                     @SerializedName("select_parent") var selectParent:String?=null,
                     var isSel:Boolean=false)
