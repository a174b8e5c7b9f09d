/*
 * Gson maps the server's snake_case JSON keys onto these Kotlin properties, and a nested member
 * type holds the entries of the users array. Both types implement Serializable so an instance can
 * be passed wherever Java serialization is used. Every property has a default value, so a key
 * missing from the JSON leaves an empty string, zero, an empty list or true.
 */
package com.dorromex.dongdongshop.ui.association

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Points and level values such as surplusPoints and totalPoints are strings, so callers must parse
 * them before doing any arithmetic; type is the only numeric field here.
 */
class AssociationBean(


        @SerializedName("add_time")
        var addTime:String="",

        @SerializedName("avatar")
        var avatar:String="",

        @SerializedName("club_name")
        var clubName:String="",

        @SerializedName("head_pic")
        var headPic:String="",

        @SerializedName("id")
        var id:String="",

        @SerializedName("level_sign")
        var levelSign:String="",

        @SerializedName("nickname")
        var nickname:String="" ,

        @SerializedName("surplus_points")
        var surplusPoints:String="",

        @SerializedName("total_points")
        var totalPoints:String="",

        @SerializedName("status")
        var status:String="",

        @SerializedName("type")
        var type:Int=0,

        @SerializedName("user_id")
        var userId:String="",

        @SerializedName("proportion")
        var proportion:String="",

        @SerializedName("users")
        var users:List<MemberBean> = listOf()

):Serializable{
    /**
     * As a data class, two members are equal when all five fields match, and isMember is true
     * unless the JSON says otherwise.
     */
    data class MemberBean(
            @SerializedName("avatar")
            var avatar:String="",
            @SerializedName("nickname")
            var nickname:String="",
            @SerializedName("user_id")
            var userId:String="",
            @SerializedName("club_id")
            var clubId:String="",
            @SerializedName("isMember")
            var isMember:Boolean=true
    ):Serializable
}
