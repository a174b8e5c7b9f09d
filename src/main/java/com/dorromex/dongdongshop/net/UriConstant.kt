/*
 * Holds, as compile-time string constants, the full URL of each server endpoint the shop client
 * calls, so request code refers to a named constant instead of spelling out a path. Each value is
 * built in two steps: BASE_URL supplies the host, baseApi appends "/Apis", and each endpoint
 * appends a controller and an action to baseApi. The object has no state and no methods, and
 * callers only read these values. Because all of them are const val, Kotlin inlines them into each
 * caller at compile time, so a change here only takes effect in code compiled against the new
 * values.
 */
package com.dorromex.dongdongshop.net

/**
 * A Kotlin object has a single instance. Its constants can also be used in annotations and
 * anywhere else that needs a compile-time constant.
 */
object UriConstant {

    /**
     * This is the host root. Every other constant here is derived from it, so changing it moves
     * all endpoints at once.
     */
    const val BASE_URL = "https://mall.example"
    const val baseApi = BASE_URL + "/Apis"
    const val imagesUrl = "$baseApi/Member/imagesUrl"
    const val getScore = "$baseApi/Member/getScore"
    const val register = "$baseApi/PublicApi/register"
    const val mobileCode = "$baseApi/PublicApi/mobileCode"
    const val smsCode = "$baseApi/PublicApi/smsCode"
    const val getConfigList = "$baseApi/PublicApi/getConfigList"
    const val login = "$baseApi/PublicApi/login"
    const val findpwdSave = "$baseApi/PublicApi/findpwdSave"
    const val updatePwdSave = "$baseApi/Member/updatePwdSave"
    const val thirdPartyLogin = "$baseApi/PublicApi/thirdPartyLogin"//第三方登录
    const val setBoundMobile = "$baseApi/Member/setBoundMobile"//绑定手机号
    const val setBoundWx = "$baseApi/Member/setBoundWx"//微信绑定

    /**
     * These are the item catalogue endpoints. Some action names are camelCase and others
     * snake_case (brand_list, index_recommend), and each string must match the server path exactly
     * as written.
     */
    const val getItemInfo = "$baseApi/ItemApi/getItemInfo"
    const val getItemContent = "$baseApi/ItemApi/getItemContent"
    const val getItemTopCategory = "$baseApi/ItemApi/getItemTopCategory"
    const val getItemAllCategory = "$baseApi/ItemApi/getItemAllCategory"
    const val brandList = "$baseApi/ItemApi/brand_list"
    const val getItemList = "$baseApi/ItemApi/getItemList"
    const val brandItemList = "$baseApi/ItemApi/brand_item_list"
    const val indexRecommend = "$baseApi/ItemApi/index_recommend"//首页请求
    const val getSearchHistory = "$baseApi/PublicApi/getSearchHistory"//搜索历史
    const val clubOrderAlert = "$baseApi/ItemApi/club_order_alert"//是否能代充值

    const val getArea = "$baseApi/Area/getArea"
    const val getMemberCoupon = "$baseApi/Member/coupon"

    const val codeInvite = "$baseApi/Club/codeInvite"
    /**
     * This is the same string as getCoupon further down, so both names reach the identical
     * endpoint.
     */
    const val get_coupon = "$baseApi/Member/get_coupon"//优惠券
    const val order = "$baseApi/Member/order"
    /**
     * confirmOrder is under OrderApi while order is under Member, so the two go to different
     * controllers despite their similar names.
     */
    const val confirmOrder = "$baseApi/OrderApi/confirm"

    const val submitItemOrder = "$baseApi/OrderApi/submitItemOrder" //提交商品订单
    const val remindDelivery = "$baseApi/OrderApi/remind_delivery"//催发货
    const val checkUpgrade = "$baseApi/PublicApi/checkUpgrade"

    const val userInfo = "$baseApi/Member/userInfo"
    const val userRanking = "$baseApi/Member/userRanking"
    const val inviteInfo = "$baseApi/Member/invite_info"
    const val inviteList1 = "$baseApi/Member/invite_list1"
    const val chackeAddress = "$baseApi/Club/chackeAddress"
    const val signLogList = "$baseApi/Member/sign_list" // 签到列表
    const val signLog = "$baseApi/Member/sign" // 签到
    const val add_information = "$baseApi/Member/add_information"// 是否提交过信息
    const val delSearchHistory = "$baseApi/Member/delSearchHistory"
    const val updateInfo = "$baseApi/Member/updateInfo"
    const val couponList = "$baseApi/Member/coupon_list"

    const val messageIndex = "$baseApi/Message/index"
    const val messageDetail = "$baseApi/Message/detail"
    const val act_vip = "$baseApi/Member/act_vip" //购买会员
    const val is_vip = "$baseApi/Member/is_vip" //判断是否是VIP
    const val vip_goods = "$baseApi/Member/vip_goods" //VIP商品

    const val fillPrice = "$baseApi/OrderApi/fill_price"
    const val orderDetail = "$baseApi/OrderApi/detail"
    const val orderPay = "$baseApi/OrderApi/order_pay"
    const val withdraw = "$baseApi/Member/withdraw"
    const val withdraw_list = "$baseApi/Member/withdraw_list"
    /**
     * 商城部分
     */
    const val detailItemId = "$baseApi/ItemApi/detail/item_id/" // 商品详情
    /**
     * These are the cart endpoints. detailItemId just above ends in "/item_id/", so a caller
     * appends the id directly: detailItemId + 42 gives ".../ItemApi/detail/item_id/42". These cart
     * paths end at the action name and carry no trailing slash.
     */
    const val addShopCart = "$baseApi/Cart/add" //添加到购物车
    const val shopCartList = "$baseApi/Cart/index" //购物车列表
    const val shopCartListNumber = "$baseApi/Cart/update" //修改购物车商品数量
    const val shopDeleteCart = "$baseApi/Cart/remove" // 移除购物车
    const val shopCartStatus = "$baseApi/Cart/update_status" //改变购物车商品状态
    const val shopCartDelivery = "$baseApi/Cart/getDeliveryByArea1" //购物车运费
    const val shopCartPay = "$baseApi/Cart/cartPayOrder" // 购物车结算
    const val shopCartConfrim = "$baseApi/Cart/cartbuyGoods" // 生成到确认订单

    /**
     * The comment text matches shopCartConfrim, but this path is under OrderApi rather than Cart,
     * so the two are separate endpoints.
     */
    const val orderApiBuyGoods = "$baseApi/OrderApi/buyGoods" // 生成到确认订单
    const val getDeliveryByArea = "$baseApi/OrderApi/getDeliveryByArea" // 确认订单获取商品运费
    const val exClubUser = "$baseApi/Club/exClubUser" // 获取服务站起始地址
    const val pointsExchange = "$baseApi/Club/pointsExchange" // 代表兑换

    const val bank_list = "$baseApi/Member/bank_list" // 银行卡列表
    const val my_bank_list = "$baseApi/member/my_bank_list" // 我的银行卡列表
    const val addBank = "$baseApi/Member/addBank" // 添加银行卡
    const val delBank = "$baseApi/Member/delBank" // 删除银行卡
    const val getVip = "$baseApi/ItemApi/getVip" // 是否是vip

    const val getAddressList = "$baseApi/Member/getAddressList" //收获地址 列表
    const val addEditAddress = "$baseApi/Member/addEditAddress" //添加/编辑 地址
    const val getExpressTraces = "$baseApi/OrderApi/getExpressTraces" //查询物流信息
    const val makeAddressDefault = "$baseApi/Member/makeAddressDefault" //编辑默认地址
    const val makeAddressTop = "$baseApi/Member/makeAddressTop" //置顶地址
    const val delAddress = "$baseApi/Member/delAddress" //删除地址

    const val feedBack = "$baseApi/Member/feedBack" //意见反馈
    const val mobileBind = "$baseApi/Member/mobileBind" //绑定手机号
    const val getPushTotalNum = "$baseApi/Message/getPushTotalNum" //消息提醒个数
    const val removePushTotal = "$baseApi/Message/removePushTotal" //清除消息提醒个数

    /* 会员中心 ---- 关注列表 文章详情
       ======================================================*/
    const val mineInvite = "$baseApi/Club/mineInvite" //我的邀请码
    const val getClubInfo = "$baseApi/Club/getClubInfo" //获取代表信息
    const val getClubUser = "$baseApi/Club/getClubUser" //获取代表成员
    const val getClubPoint = "$baseApi/Club/getClubPoint" //积分
    const val memberFav = "$baseApi/Member/fav" //收藏列表
    const val getBrowseList = "$baseApi/Member/getBrowseList" //浏览列表
    /**
     * removeFav (Fav controller) and delFav (Member controller) are distinct paths, even though
     * both are described as deleting a favourite. The same holds for delBrowse and removeBrowse
     * below.
     */
    const val removeFav = "$baseApi/Fav/remove" //删除收藏
    const val delFav = "$baseApi/Member/delFav" //删除收藏
    const val addFav = "$baseApi/Fav/add" //添加收藏
    const val delBrowse = "$baseApi/Member/delBrowse" //删除浏览
    const val clubScoreLogList = "$baseApi/Club/clubScoreLogList" //积分明细列表
    const val articleId = "$baseApi/Article/article" //文章
    const val cancelOrder = "$baseApi/OrderApi/cancel_order" // 取消订单
    const val seviceQQ = "$baseApi/Member/sevice_qq" // 客服qq
    const val delOrder = "$baseApi/OrderApi/del_order" // 删除订单
    const val removeBrowse = "$baseApi/Member/removeBrowse" //删除浏览列表

    const val articleList = "$baseApi/Article/article_list" //文章列表
    const val helpArticleList = "$baseApi/Article/help_article_list" //帮助文章列表
    const val getUserList = "$baseApi/Club/getUserList" //代表个人信息

    /*退款列表*/
    const val applyRefundList = "$baseApi/OrderApi/refund_list"
    const val applyRefundListNum = "$baseApi/OrderApi/after_refund"

    /*申请退款*/
    const val applyRefund = "$baseApi/OrderApi/refund" //申请退款

    /*取消退款*/
    const val cancleApplyRefund = "$baseApi/OrderApi/cancel_refund"
    /**
     * This holds exactly the same path as cancleApplyRefund, so both names send requests to the
     * one cancel_refund action.
     */
    const val deleteApplyRefund = "$baseApi/OrderApi/cancel_refund"
    const val commentList = "$baseApi/ItemApi/comment_list" //评论列表
    const val addComment = "$baseApi/ItemComment/add"
    // 积分签到部分
    const val clubTask = "$baseApi/Club/clubTask" // 积分代表任务处理
    /**
     * This path is under ItemApi, although its neighbours in this points section are under Club.
     */
    const val getClubOrderList = "$baseApi/ItemApi/club_order_list"//获取充值订单列表
    const val clubPointMoney = "$baseApi/Club/clubPointMoney" // 获取积分充值率
    const val getUserCount = "$baseApi/Club/getUserCount" // 获取个人积分总额
    const val makeClub = "$baseApi/Club/makeClub" // 申请成为代表
    const val delClub = "$baseApi/Club/delClub" // 删除代表
    const val delClubUser = "$baseApi/Club/delClubUser" // 申请移除成员
    const val addEditClub = "$baseApi/Club/addEditClub" // 申请编辑代表信息
    const val userGoods = "$baseApi/Club/userGoods" // 查看是否认领了物品
    const val pointsGoods = "$baseApi/Club/pointsGoods" // 兑换商品
    const val checkClubUser = "$baseApi/Club/checkClubUser" // 检查是否为代表
    const val pointsGoodsInfo = "$baseApi/Club/pointsGoodsInfo" // 兑换商品详情
    const val chackeStatus = "$baseApi/Club/chackeStatus" // 检查代表状况
    const val bonus = "$baseApi/Member/bonus" // 奖金
    const val bonus_list = "$baseApi/Member/bonus_list" // 奖金列表

    const val getCouponsList = "$baseApi/OrderApi/getCouponsList" // 获取优惠券列表
    const val mineUserGoods = "$baseApi/Club/mineUserGoods" // 我的认领
    const val mineUserGoodsInfo = "$baseApi/Club/mineUserGoodsInfo" // 我的认领详情
    /**
     * This value is identical to get_coupon above.
     */
    const val getCoupon = "$baseApi/Member/get_coupon" // 神券详情
    const val recommendClubItems = "$baseApi/ItemApi/recommend_club_items" // 首页积分商品层级
    const val index_goods = "$baseApi/ItemApi/index_goods" // 首页商品

    const val getClubGoods = "$baseApi/Club/getClubGoods" //代表商品

    /**
     * web view
     */
    const val mineWeb = "$baseApi/Member/mineWeb"

    /**
     * These remaining Club and Member paths have no description and follow the same baseApi
     * pattern as the rest.
     */
    const val setUserPush = "$baseApi/Member/setUserPush"
    const val clubInfo = "$baseApi/Club/clubInfo"
    const val clubList = "$baseApi/Club/clubList"
    const val clubRanking = "$baseApi/Club/clubRanking"
    const val clubGoods = "$baseApi/Club/clubGoods"
    const val clubUser = "$baseApi/Club/clubUser"

}
