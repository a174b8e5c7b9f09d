package com.dorromex.dongdongshop.util.eventBus

/**
 * EventBus消息类型【code】
 */
object EventCode {
    // 【首页】检查分类状态
    const val CHECK_CLASSIFY_CODE = 1
    // 【首页】检查首页状态
    const val CHECK_HOME_CODE = 2
    // 【首页】退出【登录】首页
    const val LOGOUT_HOME_CODE = 3
    // 【首页】【登录】首页
    const val LOGIN_HOME_CODE = 4
    // 【结算】我的优惠券列表
    const val SETTLEMENT_COUPON_CODE = 5
    // 【地址】获取选择的地址
    const val GET_ADDRESS_CODE = 6
    // 【昵称】昵称返回
    const val CHANGE_NAME_CODE = 7
    // 【支付类型】支付类型返回
    const val PAYMENT_TYPE_CODE = 8
    // 【协会】协会返回
    const val REFRESH_CLUB_CODE = 9
    // 【协会详情】协会详情返回
    const val REFRESH_CLUB_DETAIL_CODE = 16
    // 【订单详情】订单详情返回
    const val REFRESH_ORDER_CODE = 17
    // 【编辑用户信息】编辑用户信息
    const val CHANGE_USERINFO_CODE = 18
    // 【获奖名单】获奖名单
    const val REFRESH_PRIZE_CODE = 19
    // 【微信支付】微信支付结果返回
    const val WECHAT_PAYMENT_CODE = 20
    // 【设置】刷新设置界面
    const val REFRESH_SETUP_CODE = 21
    // 【优惠券】刷新优惠券界面
    const val REFRESH_COUPON_CODE = 22
    // 【首页】根据分类返回极光推送的信息跳转
    const val JPUSH_HOME_CODE = 23
    // 【首页】根据条件是否自动刷新协会
    const val CHECK_ASSOCIATION_CODE = 24
    // 【首页】刷新整个首页
    const val REFRESH_HOME_CODE = 25
    // 【我的】刷新我的界面
    const val REFRESH_MINE_CODE = 32
    // 【任务】刷新任务列表
    const val REFRESH_TASK_CODE = 33
    // 【任务】分享返回成功，判断是否满足任务
    const val INVITATION_SHARE_CODE = 34
    // 【任务】消息通知通过Jpush到达首页
    const val REFRESH_NOTICE_CODE = 35
    // 【任务】登錄后消息通过Jpush到达首页
    const val LOGIN_HOME_JPUSH_CODE = 36
    // 【任务】登錄后优惠劵通过Jpush到达首页
    const val LOGIN_HOME_COUPON_CODE = 37
}
