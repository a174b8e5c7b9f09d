/*
 * Gson model for the clubUser data; each field maps to a snake_case JSON key and defaults to an
 * empty string.
 */
package com.dorromex.dongdongshop.ui.association.invitation

import com.google.gson.annotations.SerializedName

data class InvitationBean(@SerializedName("club_id") var clubId:String = "",
                          @SerializedName("num") var num:String = "",
                          @SerializedName("image_code") var imageCode:String = "",
                          @SerializedName("share_code") var shareCode:String = ""){

}
