/*
 * Gathers the server endpoints the app calls as string constants, most of them built by appending
 * a path to one base address, plus a separate socket address and a parcel-tracking page prefix.
 * Callers read these fields directly; nothing here issues requests. Every field is a static final
 * String set from a constant expression, so the Java compiler inlines the values into the classes
 * that use them. A change to the base address therefore only reaches classes that are recompiled.
 */
package com.dorromex.dongdongshop.net;

/**
 * Path prefixes appear as both "/Api/" and "/api/"; each string is sent exactly as written, so
 * normalising the case changes the request URL on any server that matches paths case-sensitively.
 */
public class UrlUtils {

    /**
     * Base address with no trailing slash; every path appended below begins with a slash, so each
     * join yields exactly one separator, e.g. base plus "/Api/Public/login".
     */
    public static final String APIHTTP ="https://backend.example";

    /**
     * Socket endpoint kept apart from the base address, with its own host, port and trailing
     * slash; changing the base address does not move it.
     */
    public static final String WEBSOCKET = "ws://203.0.113.10:8989/";

  //快递详情地址
    public static final String ExpressUrl = "https://m.kuaidi100.com/result.jsp?nu=";
   //用户版本
    //注册页面
    public static final String register = APIHTTP+"/Api/Public/register";
    //发送注册验证码
    public static final String getCodeInReg = APIHTTP+"/Api/Public/getCodeInReg";
    //    登陆
    public static final String login = APIHTTP+"/Api/Public/login";
    //banner图
    public static final String turnPicList = APIHTTP+"/Api/Index/turnPicList";
    //    忘记密码
    public static final String forgetPassword = APIHTTP+"/Api/Public/forgetPassword";
    //   忘记密码获取验证码
    public static final String getCodeByResetPwd = APIHTTP+"/Api/Public/getCodeByResetPwd";
    //    首页
    public static final String getAppIndexList = APIHTTP+"/Api/Index/getAppIndexList";
    //   帮助叫车(发部分)
    //   添加司机车辆信息
    public static final String submitMyCar = APIHTTP+"/Api/User/submitMyCar";
    //   获取个人最新的车辆信息（司机用户）
    public static final String myCarInfo = APIHTTP+"/Api/User/myCarInfo";
    //   拒绝交易
    public static final String refuseDriver = APIHTTP+"/Api/CarOrder/refuseDriver";
    //   上传头像
    public static final String uploadHeadPic = APIHTTP+"/Api/User/uploadHeadPic";
    //   修改昵称
    public static final String editNickname = APIHTTP+"/Api/User/editNickname";
    //   删除车辆
    public static final String delMyCar = APIHTTP+"/Api/User/delMyCar";
    //   小时工发送下单请求
    public static final String createCarOrder = APIHTTP+"/Api/CarOrder/createCarOrder";
    //    关于我们
    public static final String web_about = APIHTTP+"/Api/Web/about";
    //   隐私条款
    public static final String web_privacy = APIHTTP+"/Api/Web/privacy";
    //注册协议
    public static final String web_register = APIHTTP+"/Api/Web/register";
    //   取消订单（临时叫车/企业叫车）
    public static final String cancleOrder = APIHTTP+"/api/Common/cancleOrder";
    /**
     * Cancellation under the CarOrder path, distinct from cancleOrder above, which its comment
     * assigns to temporary and company car calls; the two are different URLs and not
     * interchangeable.
     */
    public static final String cancleCarOrder = APIHTTP+"/Api/CarOrder/cancleCarOrder";
    //设置提现密码
    public static final String setPayPassword = APIHTTP+"/Api/User/setPayPassword";
    //  提醒付款(临时叫车/企业叫车)
    public static final String startPay = APIHTTP+"/api/Common/startPay";
    //小时工的提醒付款
    public static final String payMoneyToDriver = APIHTTP+"/Api/CarOrder/payMoneyToDriver";
    //重置密码
    public static final String rePassword = APIHTTP+"/Api/User/rePassword";
    // 提现
    public static final String withdraw = APIHTTP+"/api/Withdraw/withdraw";
    // 获取验证码
    public static final String getCodeInUser = APIHTTP+"/Api/User/getCodeInUser";
    // 订单投诉
    public static final String complaint = APIHTTP+"/Api/Common/complaint";
    // 队长预约 筛选 标签数据  （商户 包含等于1忽略）
    public static final String TrystOrderTags = APIHTTP+"/api/TrystOrder/tags";
    // 队长预约 底部tab
    public static final String TrystOrderCategory = APIHTTP+"/api/TrystOrder/category";
    // 联系人列表数据
    public static final String contact = APIHTTP+"/api/User/contact";
    //队长预约发布
    public static final String TrystOrderPublish = APIHTTP+"/api/TrystOrder/publish";
    //队长预约支付
    public static final String payHaiyue = APIHTTP+"/api/TrystOrder/pay";
    //队长预约投诉和取消
    public static final String comments = APIHTTP+"/api/Common/comments";
    //队长预约申请成功的列表
    public static final String helpers = APIHTTP+"/api/Common/helpers";
    //队长预约确定帮我
    public static final String chooseHelper = APIHTTP+"/api/TrystOrder/chooseHelper";
    // 商户快车 商家提订单数据
    public static final String orderLists = APIHTTP+"/api/Common/orderLists";
    // 商户快车 标签数据
    public static final String UserCustomBusiness = APIHTTP + "/api/User/business";
    //商户快车发布
    public static final String BusinessOrderPublish = APIHTTP + "/api/BusinessOrder/publish";
    //商户快车开始订单
    public static final String startOrder = APIHTTP + "/api/TrystOrder/startOrder";
    //删除评论(队长预约/商户快车)
    public static final String deleteComment = APIHTTP+"/Api/Common/deleteComment";
    //充值资金记录
    public static final String moneyLog = APIHTTP+"/api/User/moneyLog";
    //  商家接单
    public static final String reciveOrder = APIHTTP+"/api/Common/reciveOrder";
    // 商户快车 底部 tab  （商户 包含等于 2 忽略3）
    public static final String BusinessOrderCategory = APIHTTP + "/api/BusinessOrder/category";
    /**
     * Order detail under the Common path; carOrderDetail and checkOrderDetail further down are
     * separate endpoints under other paths.
     */
    public static final String orderDetail = APIHTTP+"/api/Common/orderDetail";
    // 屏蔽订单
    public static final String shieldOrder = APIHTTP+"/Api/Common/shieldOrder";
    /**
     * Payment under the Common path; payHaiyue above is the separate payment endpoint under the
     * TrystOrder path.
     */
    public static final String pay = APIHTTP+"/api/Common/pay";
    // 编辑订单
    public static final String editOrder = APIHTTP+"/api/Common/editOrder";
    // 评论
    public static final String addComment = APIHTTP+"/Api/Common/addComment";
    //添加评论（司机 乘客）
    public static final String startCommentToDriver = APIHTTP+"/Api/CarOrder/startCommentToDriver";

  /**
   * User-centre data; this block is indented differently, but its entries are constants of the
   * same kind, built from the same base address.
   */
  public static final String userCenter = APIHTTP+"/api/User/userCenter";
  // 项目详情
 public static final String carOrderDetail = APIHTTP+"/Api/User/carOrderDetail";
 //用户点击下单时提交检查司机状态等
  public static final String checkBeforeCreateOrder = APIHTTP+"/Api/Common/checkBeforeCreateOrder";
  //发送找司机列表
  public static final String driverList = APIHTTP+"/Api/CarOrder/driverList";
  //加急为用户选一个司机
  public static final String chooseOneDriver = APIHTTP+"/Api/CarOrder/chooseOneDriver";
  //司机查看自己的车辆信息
  public static final String driverCarInfo = APIHTTP+"/Api/CarOrder/driverCarInfo";
  //拒绝乘客
  public static final String refuseCustomer = APIHTTP+"/Api/CarOrder/refuseCustomer";
  //接受临时订单
  public static final String acceptTempOrder = APIHTTP+"/Api/CarOrder/acceptTempOrder";
  //查看订单详情
  public static final String checkOrderDetail = APIHTTP+"/Api/CarOrder/checkOrderDetail";
  //完成临时订单
  public static final String finishTempOrder = APIHTTP+"/Api/CarOrder/finishTempOrder";
  //接受叫车订单
  public static final String acceptCarOrder = APIHTTP+"/Api/CarOrder/acceptCarOrder";
  //用户中心提交车辆信息到服务器
  public static final String doEditCarInfo = APIHTTP+"/Api/User/doEditCarInfo";

    /**
     * The user-scoped endpoints here differ only in their last path segment: carOrder, tryst,
     * goods and people.
     */
    public static final String UserCustomCarOrder = APIHTTP+"/api/User/carOrder";
    public static final String UserCustomTryst = APIHTTP+"/api/User/tryst";
    /**
     * Named Foods but its path segment is goods, so match it to server routes by the path, not the
     * field name.
     */
    public static final String UserCustomFoods = APIHTTP+"/api/User/goods";
    public static final String UserCustomPeople = APIHTTP+"/api/User/people";


 //商家版本



    //物品退回

    //商品退货商品订单详情
    public static final String GoodsBackOrderDetail = APIHTTP+"/api/Common/detail";

    //商品退货订单生成
    public static final String GoodsBackOrderPublish = APIHTTP+"/api/GoodsBackOrder/publish";



    //人员退回
    //人员退货订单发布
    public static final String PeopleBackOrderPublish = APIHTTP+"/api/PeopleBackOrder/publish";
    //人员退货负责人数据
    public static final String PeopleBackOrderRelative = APIHTTP+"/api/PeopleBackOrder/relative";

}
