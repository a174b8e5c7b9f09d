/*
 * Describes the JSON shape of one order's detail so that Gson can turn a response body into typed
 * Kotlin objects. The root object holds flat order-level values, plus nested objects for the line
 * items, the payment record, the shipping address, the delivery record and the related child user
 * ids. Nothing here computes or checks values: every amount, time and status stays a string,
 * exactly as received, for the screens that read it to interpret. Each property is a public var,
 * so any holder of an instance can change it after parsing.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * uses that constructor, which means any key absent from the JSON keeps its default: an empty
 * string, an empty list or a fresh nested object. Because Gson matches key names by exact case,
 * "Ship" fills ship2 and "ship" fills ship1; both can come in the same response without clashing.
 * Amounts such as totalAmount must be parsed by the caller, and an empty string is what a missing
 * value looks like.
 */
data class OrderDetailBean(
    @SerializedName("Ship") var ship2: Ship2 = Ship2(),
    @SerializedName("card_amount") var cardAmount: String = "",
    @SerializedName("child_uids") var childUids: List<ChildUids> = listOf(),
    @SerializedName("club_discount") var clubDiscount: String = "",
    @SerializedName("club_status") var clubStatus: String = "",
    @SerializedName("club_type") var clubType: String = "",
    @SerializedName("complete_time") var completeTime: String = "",
    @SerializedName("coupon_amount") var couponAmount: String = "",
    @SerializedName("create_time") var createTime: String = "",
    @SerializedName("delivery_fee") var deliveryFee: String = "",
    @SerializedName("discount") var discount: String = "",
    @SerializedName("discount_amount") var discountAmount: String = "",
    @SerializedName("finance_amount") var financeAmount: String = "",
    @SerializedName("id") var id: String = "",
    @SerializedName("idcard") var idcard: String = "",
    @SerializedName("invoice_content") var invoiceContent: String = "",
    @SerializedName("invoice_need") var invoiceNeed: String = "",
    @SerializedName("invoice_title") var invoiceTitle: String = "",
    @SerializedName("invoice_type") var invoiceType: String = "",
    @SerializedName("is_packed") var isPacked: String = "",
    @SerializedName("item_ids") var itemIds: String = "",
    @SerializedName("items") var items: List<Item> = listOf(),
    @SerializedName("manjian_amount") var manjianAmount: String = "",
    @SerializedName("memo") var memo: String = "",
    @SerializedName("o_status") var oStatus: String = "",
    @SerializedName("o_type") var oType: String = "",
    @SerializedName("order_from") var orderFrom: String = "",
    @SerializedName("order_sn") var orderSn: String = "",
    @SerializedName("payment") var payment: Payment = Payment(),
    @SerializedName("payment_id") var paymentId: String = "",
    @SerializedName("payment_time") var paymentTime: String = "",
    @SerializedName("payment_type") var paymentType: String = "",
    @SerializedName("platform_coupon") var platformCoupon: String = "",
    @SerializedName("realname") var realname: String = "",
    @SerializedName("refund_text") var refundText: String = "",
    @SerializedName("refuse_message") var refuseMessage: String = "",
    @SerializedName("reship_info") var reshipInfo: String = "",
    @SerializedName("score_amount") var scoreAmount: String = "",
    @SerializedName("sdp_uid") var sdpUid: String = "",
    @SerializedName("ship") var ship1: Ship1 = Ship1(),
    @SerializedName("shipping_time") var shippingTime: String = "",
    @SerializedName("status") var status: String = "",
    @SerializedName("store_id") var storeId: String = "",
    @SerializedName("total_amount") var totalAmount: String = "",
    @SerializedName("total_price") var totalPrice: String = "",
    @SerializedName("total_quantity") var totalQuantity: String = "",
    @SerializedName("total_weight") var totalWeight: String = "",
    @SerializedName("uid") var uid: String = "",
    @SerializedName("update_time") var updateTime: String = "",
     @SerializedName("club_people") var clubPeople: String = ""
) {
    // One entry of the child_uids array, holding an avatar, a uid and a numeric type. Its type is
    // the only Int in this model, so it reads as 0 when the key is absent; Gson reads a JSON
    // number into it rather than keeping it as text.
    data class ChildUids(
        @SerializedName("avatar") var avatar: String = "",
        @SerializedName("uid") var uid: String = "",
        @SerializedName("type") var type: Int = 0
    )

    // One product line of the order, taken from the items array. Price, quantity, subTotal and the
    // several discount fields are all strings, so any arithmetic on them, such as checking
    // subTotal against price times quantity, needs explicit parsing first. isComment and is_refund
    // are also strings, so flag checks compare text rather than booleans. Data class equality
    // covers every field, so two lines match only when all sixteen values match.
    data class Item(
        @SerializedName("cover_path") var coverPath: String = "",
        @SerializedName("fg_discount") var fgDiscount: String = "",
        @SerializedName("is_comment") var isComment: String = "",
        @SerializedName("item_code") var itemCode: String = "",
        @SerializedName("item_id") var itemId: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("price") var price: String = "",
        @SerializedName("quantity") var quantity: String = "",
        @SerializedName("sd_discount") var sdDiscount: String = "",
        @SerializedName("spec") var spec: String = "",
        @SerializedName("store_id") var storeId: String = "",
        @SerializedName("sub_total") var subTotal: String = "",
        @SerializedName("thumb") var thumb: String = "",
        @SerializedName("vip_discount") var vipDiscount: String = "",
        @SerializedName("price_differences") var priceDifferences: String = "",
        @SerializedName("is_refund") var is_refund: String = ""




    )

    // Payment record nested under "payment". Several of its keys share names with root-level keys,
    // for example card_amount, coupon_amount, delivery_fee and discount. They are filled from a
    // separate JSON object, so the root value and the payment value are stored independently, and
    // nothing in this class keeps them equal. Order, coupon, card and promotion ids are kept as
    // strings alongside the amounts.
    data class Payment(
        @SerializedName("ac_id") var acId: String = "",
        @SerializedName("card_amount") var cardAmount: String = "",
        @SerializedName("card_id") var cardId: String = "",
        @SerializedName("club_discount") var clubDiscount: String = "",
        @SerializedName("coupon_amount") var couponAmount: String = "",
        @SerializedName("coupon_id") var couponId: String = "",
        @SerializedName("create_time") var createTime: String = "",
        @SerializedName("delivery_data") var deliveryData: String = "",
        @SerializedName("delivery_fee") var deliveryFee: String = "",
        @SerializedName("discount") var discount: String = "",
        @SerializedName("finance_amount") var financeAmount: String = "",
        @SerializedName("fugou") var fugou: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("manjian") var manjian: String = "",
        @SerializedName("memo") var memo: String = "",
        @SerializedName("now_order_id") var nowOrderId: String = "",
        @SerializedName("order_id") var orderId: String = "",
        @SerializedName("org_amount") var orgAmount: String = "",
        @SerializedName("payment_account") var paymentAccount: String = "",
        @SerializedName("payment_amount") var paymentAmount: String = "",
        @SerializedName("payment_bank") var paymentBank: String = "",
        @SerializedName("payment_return") var paymentReturn: String = "",
        @SerializedName("payment_sn") var paymentSn: String = "",
        @SerializedName("payment_status") var paymentStatus: String = "",
        @SerializedName("payment_type") var paymentType: String = "",
        @SerializedName("platform_coupon") var platformCoupon: String = "",
        @SerializedName("plcoupon_id") var plcouponId: String = "",
        @SerializedName("promote_code") var promoteCode: String = "",
        @SerializedName("refund_amount") var refundAmount: String = "",
        @SerializedName("refund_discount") var refundDiscount: String = "",
        @SerializedName("score_amount") var scoreAmount: String = "",
        @SerializedName("secondpieces") var secondpieces: String = "",
        @SerializedName("status") var status: String = "",
        @SerializedName("uid") var uid: String = "",
        @SerializedName("union_id") var unionId: String = "",
        @SerializedName("update_time") var updateTime: String = "",
        @SerializedName("use_score") var useScore: String = ""

        )

    // Recipient address nested under lowercase "ship", split into province, city, district, area
    // and street address, with name, mobile, phone and zipcode. A full address line for display
    // has to be joined from these parts by the caller, because this class only stores them.
    data class Ship1(
        @SerializedName("create_time") var createTime: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("payment_id") var paymentId: String = "",
        @SerializedName("ship_address") var shipAddress: String = "",
        @SerializedName("ship_area") var shipArea: String = "",
        @SerializedName("ship_city") var shipCity: String = "",
        @SerializedName("ship_district") var shipDistrict: String = "",
        @SerializedName("ship_mobile") var shipMobile: String = "",
        @SerializedName("ship_phone") var shipPhone: String = "",
        @SerializedName("ship_province") var shipProvince: String = "",
        @SerializedName("ship_uname") var shipUname: String = "",
        @SerializedName("ship_zipcode") var shipZipcode: String = "",
        @SerializedName("update_time") var updateTime: String = ""
    )

    // Delivery record nested under capital "Ship", holding the carrier's name, a delivery serial,
    // a memo and the record's id and create time. It defaults to an empty instance, so reading
    // deliverySn on an order with no "Ship" key gives an empty string rather than failing.
    data class Ship2(
        @SerializedName("create_time") var createTime: String = "",
        @SerializedName("delivery_name") var deliveryName: String = "",
        @SerializedName("delivery_sn") var deliverySn: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("memo") var memo: String = ""
    )

}
