/*
 * Holds one task entry; Gson maps the snake_case JSON keys onto these fields, and because every
 * field has an empty-string default, absent keys stay blank instead of null.
 */
package com.dorromex.dongdongshop.ui.association.associationtask

import com.google.gson.annotations.SerializedName

data class AssociationTaskBean (
    @SerializedName("id")
    var id: String="",
    @SerializedName("task_name")
    var taskName: String="",
    @SerializedName("task_desc")
    var taskDesc: String="",
    @SerializedName("task_pic")
    var taskPic: String="",
    @SerializedName("task_points")
    var taskPoints: String="",
    @SerializedName("type")
    var type: String=""
)
