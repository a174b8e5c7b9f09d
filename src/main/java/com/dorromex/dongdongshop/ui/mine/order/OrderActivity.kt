package com.dorromex.dongdongshop.ui.mine.order

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import kotlinx.android.synthetic.main.activity_order.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderActivity : BaseKActivity(), OrderAContract.View {
    override fun getDataListError() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_order
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Event code 17 reloads page 1 of all orders, so the tab counts refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.REFRESH_ORDER_CODE -> {
              mPresenter.getDataList(1,"")
            }
        }
    }


    private var adapter: OrderIndicatorAdapter? = null
    private val mPresenter by lazy { OrderAPresenter(this) }
    private lateinit var allFragment: OrderFragment
    private lateinit var status1Fragment: OrderFragment
    private lateinit var status3Fragment: OrderFragment
    private lateinit var status4Fragment: OrderFragment
    private lateinit var status5Fragment: OrderFragment
    private val fragments = ArrayList<Fragment>()
    /**
     * Tab labels start without counts until getDataList replaces them.
     */
    private val titles:ArrayList<String> = arrayListOf("全部", "待付款", "待发货", "待收货", "待评价", "退款/退货")
    private var commonNavigator: CommonNavigator? = null
    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "我的订单"
        view_toolbar_line.visibility = View.GONE
        //添加Fragment
        allFragment = OrderFragment.getInstance("")
        status1Fragment = OrderFragment.getInstance("payment")
        status3Fragment = OrderFragment.getInstance("unship")
        status4Fragment = OrderFragment.getInstance("unreceive")
        status5Fragment = OrderFragment.getInstance("uncomment")
        //添加数据源
        fragments.add(allFragment) //0
        fragments.add(status1Fragment) //1
        fragments.add(status3Fragment) //2
        fragments.add(status4Fragment) //3
        fragments.add(status5Fragment) //4
        adapter = OrderIndicatorAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        // With five pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
        // one.
        viewPager.offscreenPageLimit = 4
        commonNavigator = CommonNavigator(this)
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.GRAY
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context,R.color.color_main)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager, and the binding below moves the indicator
                    // to match.
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(ContextCompat.getColor(context,R.color.color_main))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // The "status" extra picks the opening tab, 0 (all orders) by default. The indicator and
        // the pager are both set to it.
        magicIndicator.onPageSelected(intent.getIntExtra("status", 0))
        viewPager.currentItem = intent.getIntExtra("status", 0)
    }

    override fun initData() {
        // This call is used for the tab counts: page 1 with an empty type.
        mPresenter.getDataList(1, "")
    }

    override fun getDataList(orderBean: OrderBean) {
        // The list is refilled in place because the navigator adapter reads titles by index. For
        // example, allCount 3 gives "全部(3)". notifyDataSetChanged then redraws the labels.
        titles.clear()
        titles.add("全部"+"("+orderBean.allCount+")")
        titles.add("待付款"+"("+orderBean.payment+")")
        titles.add("待发货"+"("+orderBean.unship+")")
        titles.add("待收货"+"("+orderBean.unreceive+")")
        titles.add("待评价"+"("+orderBean.uncomment+")")
        commonNavigator?.adapter?.notifyDataSetChanged()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching drops the view reference, so a later reply has no view to update.
        mPresenter.detachView()
    }

}
