/*
 * Holds a shipment-tracking reply as Gson maps it from JSON. The capitalised keys fill the carrier
 * fields, the snake_case keys fill the delivery fields, and Traces becomes a list of events. Every
 * field has a default, so a key missing from the JSON keeps an empty string, false or an empty
 * list.
 */
package com.dorromex.dongdongshop.ui.mine.order.logistics

import com.google.gson.annotations.SerializedName

/**
 * 物流信息
 */
data class LogisticsBean(
        @SerializedName("EBusinessID")var eBusinessID:String="",
        @SerializedName("LogisticCode")var logisticCode:String="",
        @SerializedName("Reason")var reason:String="",
        @SerializedName("State")var state:String="",
        @SerializedName("ShipperCode")var shipperCode:String="",
        @SerializedName("express_name")var expressName:String="",
        @SerializedName("Success")var success:Boolean=false,
        @SerializedName("Traces")var traces:List<Trace> = emptyList(),
        @SerializedName("delivery_sn")var delivery_sn:String = "",
        @SerializedName("delivery_name")var delivery_name:String = ""
){
    /**
     * One entry of Traces, pairing the AcceptStation text with its AcceptTime, both kept as the
     * strings the server sends.
     */
    data class Trace(
            @SerializedName("AcceptStation")var acceptStation:String = "",
            @SerializedName("AcceptTime")var acceptTime:String = ""
    )
}
