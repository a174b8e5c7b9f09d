/*
 * Shows one product page and drives its buying flow. The item id comes from a deep-link query or
 * an intent extra, and a three-tab pager is built around it before the presenter is asked for the
 * product. The presenter answers through getCommodityData, which fills the tabs, builds the bottom
 * purchase dialog, sets favourite and share state, and finally sets isInitData. One dialog serves
 * two modes, add to cart (o_type "0") and group buying (o_type "1"). The buttons toggle its view
 * groups before showing it, and confirming either calls the presenter or opens settlement.
 * EventBus messages close the page or show a timed push banner.
 */
package com.dorromex.dongdongshop.ui.home.commodity

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.Group
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cc.shinichi.library.ImagePreview

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.BaseFragmentAdapter
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.commodity.CommodityFragment
import com.dorromex.dongdongshop.ui.home.commodity.commodity.settlement.SettlementActivity
import com.dorromex.dongdongshop.ui.home.commodity.detail.CommodityDetailFragment
import com.dorromex.dongdongshop.ui.home.commodity.evaluate.CommodityEvaluateFragment
import com.dorromex.dongdongshop.ui.login.LoginActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.ShareUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.jpush.JpushMessage
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.meiqia.meiqiasdk.util.MQIntentBuilder

import kotlinx.android.synthetic.main.activity_home_commodity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CommodityActivity : BaseKActivity(), CommodityContract.View {

    /**
     * Created on first use in initView, where it is attached; it is detached in onDestroy.
     */
    private val mPresenter by lazy {
        CommodityPresenter(this)
    }
    /**
     * Order must match titles (commodity, detail, evaluate); showEvaluate relies on the evaluate
     * page sitting at index 2.
     */
    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf("商品", "详情", "评价")
    /**
     * Built on first access at viewPager1.adapter, after initView has added all three fragments to
     * the shared list.
     */
    private val adapter: BaseFragmentAdapter by lazy {
        BaseFragmentAdapter(supportFragmentManager, fragments, titles)
    }
    /**
     * The three fragment fields are set in initView. The dialog, adapterDialog and group fields
     * are set only in initDialog, so every path that touches them first checks isInitData.
     */
    private lateinit var commodityFragment: CommodityFragment
    private lateinit var evaluateFragment: CommodityEvaluateFragment
    private lateinit var detailFragment: CommodityDetailFragment
    private lateinit var dialog: Dialog
    private lateinit var adapterDialog: CommodityDialogAdapter
    private lateinit var group1: Group
    private lateinit var group_num1: Group//加入购物车时显示
    private lateinit var group_num2: Group//拼团时显示

    override fun layoutId(): Int {
        return R.layout.activity_home_commodity
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = ""
        // A deep-link goods_id query parameter takes priority over the "itemId" extra; a link
        // without it yields "", which initData treats as invalid.
        if (intent != null) {
            if (intent.data != null) {
                itemId = intent.data.getQueryParameter("goods_id") ?: ""
            } else {
                itemId = intent.getStringExtra("itemId")
            }
        } else {
            itemId = intent.getStringExtra("itemId")
        }
        // A transparent ripple colour removes the tab press ripple.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent)))
        // The same bundle is given to the commodity and evaluate fragments; the detail fragment
        // gets no arguments and receives the id later through setWebView.
        val bundle = Bundle()
        bundle.putString("itemId", itemId)
        commodityFragment = CommodityFragment()
        commodityFragment.arguments = bundle
        evaluateFragment = CommodityEvaluateFragment()
        evaluateFragment.arguments = bundle
        detailFragment = CommodityDetailFragment()
        fragments.add(commodityFragment)
        fragments.add(detailFragment)
        fragments.add(evaluateFragment)
        viewPager1.adapter = adapter
        // Keeps all three pages retained so the fragment references stay usable when
        // getCommodityData calls into them.
        viewPager1.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(viewPager1)

        // Hides the push banner 7 seconds after onMessageEvent starts the timer; ticks are
        // ignored.
        timer = object : CountDownTimer(7000, 1000) {
            override fun onFinish() {
                ll_notice.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        // Replaces this page with a new one for the item named in the last push banner.
        ll_notice.setOnClickListener {
            finish()
            startActivity<CommodityActivity>("itemId" to noticeItemId)
        }
        view_customer.setOnClickListener {
            val intent = MQIntentBuilder(this@CommodityActivity).build()
            startActivity(intent)
        }
        // isMaySubmit acts as an in-flight lock: it is cleared here before a request and restored
        // by addRemoveFavFinish. Removing asks for confirmation first, while adding is sent at
        // once.
        view_collection.setOnClickListener {
            if (LoginUtils.isLogin()) {
                if (isCollection) {
                    MaterialDialogUtils.showBasicDialog(this@CommodityActivity, "提示", "确认取消收藏？")
                            .onPositive { _, _ ->
                                if (isMaySubmit) {
                                    isMaySubmit = false
                                    mPresenter.removeFav(itemId)
                                } else {
                                    ToastUtils.showShort("请稍候，正在提交")
                                }
                            }
                            .show()
                } else {
                    if (isMaySubmit) {
                        isMaySubmit = false
                        mPresenter.addFav(itemId)
                    } else {
                        ToastUtils.showShort("请稍候，正在提交")
                    }
                }
            } else {
                startActivity<LoginActivity>()
                ToastUtils.showShort("请先登录账号")
            }
        }
        // Cart mode shows group_num1 (the tvBuyNum1 counter) and clears order_id. The adapter is
        // told the mode and resets its price before the dialog opens.
        view_buy_dialog.setOnClickListener {
            if (LoginUtils.isLogin()) {
                if (isInitData) {
                    o_type = "0"
                    order_id = ""
                    group1.visibility = View.VISIBLE
                    group_num1.visibility = View.VISIBLE
                    group_num2.visibility = View.GONE
                    adapterDialog.oType = o_type
                    adapterDialog.reSetPrice()
                    dialog.show()
                } else {
                    ToastUtils.showShort("未获取到该商品")
                }
            } else {
                startActivity<LoginActivity>()
                ToastUtils.showShort("请先登录账号")
            }
        }
        // Group mode shows group_num2 (the tvBuyNum counter); order_id is cleared, so settlement
        // receives no existing group to join.
        view_assemble_dialog.setOnClickListener {
            if (LoginUtils.isLogin()) {
                if (isInitData) {
                    o_type = "1"
                    order_id = ""
                    group1.visibility = View.VISIBLE
                    group_num1.visibility = View.GONE
                    group_num2.visibility = View.VISIBLE
                    adapterDialog.oType = o_type
                    adapterDialog.reSetPrice()
                    dialog.show()
                } else {
                    ToastUtils.showShort("未获取到该商品")
                }
            } else {
                startActivity<LoginActivity>()
                ToastUtils.showShort("请先登录账号")
            }
        }
    }

    //是否有安装QQ
    private fun isQQClientAvailable(): Boolean {
        val pm = packageManager
        //获取手机所有安装包信息
        val installedPackages = pm.getInstalledPackages(0)
        if (installedPackages != null) {
            run {
                var i = 0
                val size = installedPackages.size
                while (i < size) {
                    val pn = installedPackages[i].packageName
                    if ("com.tencent.mobileqq" == pn) {
                        return true
                    }
                    i++
                }
            }
        }
        return false
    }

    //显示评价
    fun showEvaluate() {
        // Index 2 is the evaluate tab, given the fragment order set in initView.
        viewPager1.currentItem = 2
    }

    /**
     * One count shared by both counter pairs, never below 1 and never above the stock text.
     */
    private var buyNum = 1

    /**
     * Builds the purchase dialog for this bean; each call replaces dialog, adapterDialog and the
     * group fields.
     */
    private fun initDialog(bean: CommodityBean) {
        dialog = Dialog(this, R.style.MyDialog)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_purchase, null)
        dialog.setCancelable(true)
        val window = dialog.window
        // Bottom gravity, zero decor padding and MATCH_PARENT width make the dialog a full-width
        // sheet rising from the bottom.
        window?.setGravity(Gravity.BOTTOM)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            window?.setWindowAnimations(R.style.DialogAnimBottom)
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        view.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener { dialog.cancel() }
        val imageView = view.findViewById(R.id.iv_img) as ImageView
        var images = bean.thumb
        ImageLoader.loadImage(this, imageView, bean.thumb)
        imageView.setOnClickListener {
            val url = bean.thumb
            // A thumb without "http" is treated as a path and prefixed with the shop host; an
            // empty or absolute value is passed through unchanged.
            val imageUrl = if (!TextUtils.isEmpty(url)) {
                if (!url.contains("http")) {
                    "https://shop.example$url"
                } else {
                    url
                }
            } else {
                url
            }
            seeImage(imageUrl)
        }
        val tvName = view.findViewById<TextView>(R.id.tv_title)
        tvName.text = bean.name
        val tvStock = view.findViewById<TextView>(R.id.tv_stock)
        tvStock.text = bean.stock.toString()
        val tvPrice = view.findViewById<TextView>(R.id.tv_price_dialog)
        tvPrice.text = "¥" + bean.price

        group1 = view.findViewById<Group>(R.id.group1)
        group_num1 = view.findViewById<Group>(R.id.group_num1)
        group_num2 = view.findViewById<Group>(R.id.group_num2)
        val tvBuyNum1 = view.findViewById<TextView>(R.id.tv_commodity_num1)
        val tvBuyNum = view.findViewById<TextView>(R.id.tv_commodity_num)
        view.findViewById<ImageView>(R.id.iv_commodity_add).setOnClickListener {
            // Items with cid_1 "843" are held to one unit on this counter, which is the one
            // settlement reads; such items also have the cart button hidden.
            if (bean.cid_1 == "843") {
                ToastUtils.showShort("只能购买1件")
                return@setOnClickListener
            }
            // The limit is read from tvStock's text each time, and the adapter also receives
            // tvStock, so the bound follows whatever stock it shows.
            if (buyNum < tvStock.text.toString().toInt()) {
                ++buyNum
                tvBuyNum.text = buyNum.toString()
            } else {
                ToastUtils.showShort("数量不能超过库存")
            }
        }
        view.findViewById<ImageView>(R.id.iv_commodity_reduce).setOnClickListener {
            if (buyNum == 1) return@setOnClickListener
            --buyNum
            tvBuyNum.text = buyNum.toString()
        }
        view.findViewById<ImageView>(R.id.iv_commodity_add1).setOnClickListener {
            if (buyNum < tvStock.text.toString().toInt()) {
                ++buyNum
                tvBuyNum1.text = buyNum.toString()
            } else {
                ToastUtils.showShort("数量不能超过库存")
            }
        }
        view.findViewById<ImageView>(R.id.iv_commodity_reduce1).setOnClickListener {
            if (buyNum == 1) return@setOnClickListener
            --buyNum
            tvBuyNum1.text = buyNum.toString()
        }
        // A null spcData becomes an empty list; mprice is passed for both price arguments.
        adapterDialog = if (bean.spcData == null) {
            CommodityDialogAdapter(images, imageView, tvStock, tvPrice, arrayListOf(), bean.itemSpse, bean.mprice, bean.mprice, bean)
        } else {
            CommodityDialogAdapter(images, imageView, tvStock, tvPrice, bean.spcData, bean.itemSpse, bean.mprice, bean.mprice, bean)
        }
        val recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapterDialog
        // Selection is required only when spec data exists, and only then is the adapter loaded
        // with the itemSpse rows.
        val isNeedSelect = if (bean.spcData == null) {
            false
        } else {
            adapterDialog.setNewData(bean.itemSpse)
            true
        }
        val viewSure = view.findViewById<View>(R.id.view_sure)
        // Joins the chosen codes and labels per spec type. Example: Color picked with code A and
        // option Red, and Size with code 3 and option L, gives spec "A-3" and option "Color:Red
        // Size:L" after the leading separators are stripped.
        viewSure.setOnClickListener {
            var spec = ""
            var option = ""
            var flag = false
            for (spse in bean.itemSpse) {
                for (list in spse.list) {
                    if (list.isSelect) {
                        spec = spec + "-" + list.code
                        option = option + " " + spse.type + ":" + list.option
                        flag = true
                    }
                }
                // When selection is required, each type needs at least one picked entry; flag is
                // reset per type so one type's pick cannot satisfy the next.
                if (!flag && isNeedSelect) {
                    ToastUtils.showShort("请选择" + spse.type)
                    return@setOnClickListener
                }
                flag = false
            }
            if (spec.isNotEmpty()) {
                spec = spec.substring(1)//去掉第一个-
            }
            if (option.isNotEmpty()) {
                option = option.substring(1)//去掉第一个空格
            }
            // flag2 stays true when no spcData row has this exact code, including when there are
            // no rows at all. In that case the whole-item stock decides, and 0 blocks the order.
            var flag2 = true
            for (spc in bean.spcData ?: emptyList()) {
                if (spc.spcCode == spec) {
                    // A matching row with a null, empty or zero quantity blocks the order; any
                    // other quantity lets it through.
                    if (spc.quantity == null || spc.quantity == "" || spc.quantity.toInt() == 0) {
                        ToastUtils.showShort("库存不足")
                        return@setOnClickListener
                    } else {
                        flag2 = false
                        break
                    }
                }
            }
            if (flag2) {
                if (bean.stock == 0) {
                    ToastUtils.showShort("库存不足")
                    return@setOnClickListener
                }
            }
            // Login is checked again because the dialog can stay open. Cart mode sends the
            // tvBuyNum1 count to the presenter; group mode passes the tvBuyNum count, spec, spec
            // image, mode and order_id to settlement.
            if (LoginUtils.isLogin()) {
                dialog.dismiss()
                if (o_type == "0") {
                    mPresenter.addToShopCart(itemId, tvBuyNum1.text.toString(), spec, option)
                } else {
                    startActivity<SettlementActivity>(
                            "itemId" to itemId,//商品id
                            "number" to tvBuyNum.text.toString(),//购买数量
                            "itemSpec" to spec,//商品规格编号
                            "spec" to option,//商品规格
                            "imgUrl" to adapterDialog.imgUrlTemp,//规格对应的图片
                            "o_type" to o_type,
                            "order_id" to order_id
                    )
                }
            } else {
                startActivity<LoginActivity>()
                ToastUtils.showShort("请先登录账号")
            }
        }
        dialog.setContentView(view)
        // Runs when the dialog is cancelled (close icon, back, outside tap) but not on the dismiss
        // after confirming. The chosen option names, joined by "-", go to the commodity tab, or ""
        // when nothing is picked.
        dialog.setOnCancelListener {
            var spec = ""
            for (spse in bean.itemSpse) {
                for (list in spse.list) {
                    if (list.isSelect) {
                        spec = spec + "-" + list.option
                    }
                }
            }
            if (spec.isEmpty()) {
                commodityFragment.setSpse("")
            } else {
                spec = spec.substring(1)//去掉第一个-
                commodityFragment.setSpse(spec)
            }
        }
    }

    /**
     * Opens a full-screen preview of the single image with the download button hidden.
     */
    private fun seeImage(data: String) {
        ImagePreview.getInstance()
                // 上下文
                .setContext(this)
                .setImage(data)
                // 不显示下载按钮
                .setShowDownButton(false)
                // 开启预览
                .start()
    }

    override fun initData() {
        // An empty id or the literal "undefined" redirects to the main page with type "0" and
        // closes this one; otherwise the product is requested.
        if (itemId == "" || itemId == "undefined") {
            startActivity<MainActivity>("type" to "0")
            finish()
        } else {
            mPresenter.getCommodityData(itemId)
        }
    }

    private var itemId = ""
    private var isMaySubmit = true
    private var isCollection = false
    private var isInitData = false
    /**
     * Success callback for the product request. isInitData is set last, so the dialog buttons stay
     * inert until the dialog and adapter exist.
     */
    override fun getCommodityData(commodityBean: CommodityBean) {
        if (commodityBean.isFav == "1") {
            isCollection = true
            iv_collection.setImageResource(R.mipmap.commodity_icon_collection_s)
        } else {
            isCollection = false
            iv_collection.setImageResource(R.mipmap.commodity_icon_collection_n)
        }
        commodityFragment.setInitData(commodityBean)
        initDialog(commodityBean)
        // The detail tab loads by the bean's id, not by itemId.
        detailFragment.setWebView(commodityBean.id)

        // The share target is built from itemId, while the title and image come from the bean.
        view_share.setOnClickListener { ShareUtils.showShare(this@CommodityActivity, commodityBean.name, commodityBean.thumb, "https://shop.example/Apis/ItemApi/detail/item_id/$itemId", "我在乐购小站发现了不错的商品，赶快来看看吧。") }
        // The cart button ends hidden when cid_1 is "843" or isVip is "1". Example: isVip "1" with
        // cid_1 "100" first becomes visible, then hidden by the next check.
        if (commodityBean.cid_1 == "843") {
            view_buy_dialog.visibility = View.GONE
        } else {
            view_buy_dialog.visibility = View.VISIBLE
        }
        if (commodityBean.isVip == "1") {
            view_buy_dialog.visibility = View.GONE
        } else if (commodityBean.cid_1 != "843") {
            view_buy_dialog.visibility = View.VISIBLE
        }
        isInitData = true
    }

    /**
     * A failed load closes the page.
     */
    override fun getCommodityDataError() {
        finish()
    }

    override fun addFavSuccess() {
        iv_collection.setImageResource(R.mipmap.commodity_icon_collection_s)
        isCollection = true
    }

    override fun removeFavSuccess() {
        iv_collection.setImageResource(R.mipmap.commodity_icon_collection_n)
        isCollection = false
    }


    /**
     * Reopens the favourite button to new requests after an add or remove call finishes.
     */
    override fun addRemoveFavFinish() {
        isMaySubmit = true
    }

    override fun addShopCartSuccess(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Opens a QQ chat with the given number through the mqqwpa scheme.
     */
    override fun seviceQQSuccess(qq: String) {
        val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qq&version=1"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Current dialog mode, read by the confirm handler and passed to the adapter and settlement.
     */
    private var o_type = "1"//1 拼团 0只做加入购物车
    private var order_id = ""//拼团时用来拼该人开的团
    /**
     * Opens the dialog in group mode for joining the group identified by id; otherwise it matches
     * the group button and needs the product to be loaded.
     */
    fun showDialogClub(id: String) {
        if (isInitData) {
            o_type = "1"
            this.order_id = id
            group1.visibility = View.VISIBLE
            group_num1.visibility = View.GONE
            group_num2.visibility = View.VISIBLE
            adapterDialog.oType = o_type
            adapterDialog.reSetPrice()
            dialog.show()
        } else {
            ToastUtils.showShort("未获取到该商品")
        }
    }

    private var noticeItemId = ""
    private lateinit var timer: CountDownTimer
    /**
     * Delivered on the main thread. A payment event closes the page; a push event fills and shows
     * the banner, remembers the pushed item id for a tap and starts the hide timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.PAYMENT_TYPE_CODE) {
            finish()
        } else if (event.code == EventCode.JPUSH_HOME_CODE) {
            ll_notice.visibility = View.VISIBLE
            // The push event's payload is cast to JpushMessage.
            val jpushMessage = event.t as JpushMessage
            ImageLoader.loadImage(this, iv_logo1, jpushMessage.imgUrl)
            tv_content1.text = jpushMessage.content + ">>"
            noticeItemId = jpushMessage.id
            timer.start()
        }
    }

    /**
     * Cancelling the timer stops onFinish from touching the banner after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        timer.cancel()
    }

    /**
     * Contract callbacks this page does not use; left empty.
     */
    override fun getDataList(list: ArrayList<BaseBean>) {
    }

    override fun getDataListError() {
    }
}
