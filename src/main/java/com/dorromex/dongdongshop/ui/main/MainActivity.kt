/*
 * Hosts the main screen: a ViewPager of four fragments paired index by index with four
 * NativeTabButton views, kept in sync by onPageSelected and setFragmentShow. initView must call
 * initTab before initFragment and setFragmentShow, because both read mTabButtons with !!.
 * Logged-in users get setScroll(false) on the pager and logged-out users setScroll(true), and this
 * is rechecked in onNewIntent. For logged-in users it registers a JPush tag and alias through
 * TagAliasOperatorHelper. EventBus events switch tabs, finish the activity, redo push registration
 * or claim a coupon through MainPresenter, whose result returns via MainContract.View.
 */
package com.dorromex.dongdongshop.ui.main

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.classify.ClassifyFragment
import com.dorromex.dongdongshop.ui.home.HomeFragment
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.mine.MineFragment
import com.dorromex.dongdongshop.ui.shopcart.ShopCartFragment
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.jpush.TagAliasOperatorHelper
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.CustomFragmentPagerAdapter
import com.dorromex.dongdongshop.widget.FirstCouponDialog
import com.dorromex.dongdongshop.widget.NativeTabButton
import com.dorromex.dongdongshop.widget.ScrollViewPager
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MainActivity : BaseKActivity(),MainContract.View {
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private var mExitTime:Long = 0
    private lateinit var adapter: CustomFragmentPagerAdapter


    /**
     * Created on first access, which is attachView in initView, with this activity as its Context.
     */
    private val mPresenter by lazy { MainPresenter(this) }


    /**
     * Tab label resources, aligned by index with checkImage, unCheckImage and mTabButtons; initTab
     * reads entry i for button i, so each array needs at least as many entries as there are
     * buttons.
     */
    private var title = intArrayOf(
            R.string.main_tab0,
            R.string.main_tab1,
            R.string.main_tab2,
            R.string.main_tab4)

    private var checkImage = intArrayOf(
            R.mipmap.tab_icon_home_s,
            R.mipmap.tab_icon_class_s,
            R.mipmap.tab_icon_shetuan_s,
            R.mipmap.tab_icon_me_s)


    private var unCheckImage = intArrayOf(
            R.mipmap.tab_icon_home_n,
            R.mipmap.tab_icon_class_n,
            R.mipmap.tab_icon_shetuan_n, R.mipmap.tab_icon_me_n)


    /**
     * Null until initTab runs; every later use dereferences it with !!, so any earlier access
     * throws.
     */
    private var mTabButtons: Array<NativeTabButton>?=null
    /**
     * Page order is tab order: 0 home, 1 classify, 2 shop cart, 3 mine; setFragmentShow and
     * onPageSelected rely on these positions.
     */
    private var mFragments:Array<Fragment>?=null
    /**
     * Built once by the first showYHQDialog call and reused; getCoupon dismisses it if it exists.
     */
    var couponDialog: FirstCouponDialog?=null


    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        mPresenter.attachView(this)
        // User info is fetched only when the launching intent carries type "2" and a user is
        // logged in.
        if(intent.getStringExtra("type")=="2"&&LoginUtils.isLogin()){
            mPresenter.getUserInfo()
        }
        initTab()
        initFragment()
        setFragmentShow(0)

        intent.getBooleanExtra("isfirstopenapp",false)
    }
    /**
     * The confirm callback opens AccountLoginActivity with isYHQ set to true; every call shows the
     * same dialog instance through XPopup.
     */
    fun showYHQDialog(){
        if(couponDialog==null){
            couponDialog = FirstCouponDialog(this,object :FirstCouponDialog.FirstCouponDialogDelegete{
                override fun onConfirm() {
                    startActivity<AccountLoginActivity>("isYHQ" to true )

                }
            })
        }

        XPopup.Builder(this)
                .asCustom(couponDialog)
                .show()
    }
    /**
     * Starts the coupon request and closes the dialog at once; the server message arrives later in
     * getCouponSuccess. Triggered by the LOGIN_HOME_COUPON_CODE event.
     */
    fun getCoupon(){
        mPresenter.getCoupon()
        couponDialog?.dismiss()
    }

    /**
     * Logged-out users skip push registration here; it can run later through the
     * LOGIN_HOME_JPUSH_CODE event.
     */
    override fun initData() {
        if(LoginUtils.isLogin()){
            initJPush()
        }
    }
    /**
     * Recomputes the pager's scroll flag from the current login state, so a login or logout that
     * happened while this activity stayed alive takes effect.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (LoginUtils.isLogin()){
            viewPage.setScroll(false)
        }else{
            viewPage.setScroll(true)
        }
    }

    /**
     * 初始化底部tab按钮
     */
    private fun initTab() {
        // The order here fixes each button's index: tab4 becomes index 3, matching the fourth
        // title, icons and fragment.
        mTabButtons = arrayOf(
                tab0,
                tab1,
                tab2,
                tab4
        )
        val length = mTabButtons!!.size
        for (i in 0 until length) {
            mTabButtons!![i].setTitle(getString(title[i]))
            mTabButtons!![i].setIndex(i)
            mTabButtons!![i].setSelectedImage(ContextCompat.getDrawable(this, checkImage[i]))
            mTabButtons!![i].setUnselectedImage(ContextCompat.getDrawable(this, unCheckImage[i]))
        }
    }
    /**
     * 初始化Fragment
     */
    private fun initFragment() {
        // All four pages are created up front; with four pages, an offscreen limit of 4 keeps
        // every page loaded.
        mFragments = arrayOf(HomeFragment(),ClassifyFragment(),ShopCartFragment(),MineFragment())
        adapter = CustomFragmentPagerAdapter(mFragments, supportFragmentManager)
        viewPage.adapter = adapter
        viewPage.offscreenPageLimit = 4
        viewPage.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page 3 gets a main-colored status bar with light text; every other page gets a
                // white bar with dark text.
                if (position == 3){
                    ImmersionBar.with(this@MainActivity)
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.color_main)
                            .statusBarDarkFont(false,0.2f)
                            .keyboardEnable(true)
                            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                            .init()
                }else{
                    ImmersionBar.with(this@MainActivity)
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.white)
                            .statusBarDarkFont(true,0.2f)
                            .keyboardEnable(true)
                            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                            .init()
                }
                // Clears every button, then selects the one for the new page, so exactly one tab
                // is highlighted.
                for (button in mTabButtons!!) {
                    button.setSelectedButton(false)
                }
                mTabButtons!![position].setSelectedButton(true)
            }
        })
        if (LoginUtils.isLogin()){
            viewPage.setScroll(false)
        }else{
            viewPage.setScroll(true)
        }
    }
    /**
     * Pages 2 and 3 require login: logged out, the call opens AccountLoginActivity and shows a
     * toast, and the current page stays. Example: setFragmentShow(3) while logged out leaves the
     * pager where it was; while logged in it jumps to page 3 without animation, highlights tab 3
     * and posts REFRESH_MINE_CODE. Pages 0 and 1 always switch.
     */
    fun setFragmentShow(index: Int){
        if (index == 2 || index == 3){
            // 购物车和我的页面需要先登录
            if (LoginUtils.isLogin()){
                viewPage.setCurrentItem(index, false)
                for (button in mTabButtons!!) {
                    button.setSelectedButton(false)
                }
                mTabButtons!![index].setSelectedButton(true)
                // Posted for both page 2 and page 3.
                EventBus.getDefault().post(Event(EventCode.REFRESH_MINE_CODE))
            }else{
                startActivity<AccountLoginActivity>()
                ToastUtils.showShort("请先登录账号")
            }
        }else{
            viewPage.setCurrentItem(index, false)
            for (button in mTabButtons!!) {
                button.setSelectedButton(false)
            }
            mTabButtons!![index].setSelectedButton(true)
        }

    }

    /**
     * Resumes a stopped push service first, then sets the tag and the alias; each call increments
     * the shared sequence counter.
     */
    private fun initJPush() {
        if (JPushInterface.isPushStopped(applicationContext)) {
            JPushInterface.resumePush(applicationContext)
        }
        setTag()
        setAlias()
    }
    /**
     * 设置标签
     */
    private fun setTag() {
        // The tag comes only from the cached user's isJpush: "0" gives "receive", any other value,
        // including null, gives "unreceive".
        if(LoginUtils.getUser()==null)return
        val notice:CharSequence
        if(LoginUtils.getUser()?.isJpush=="0"){
            notice="receive"
        }else{
            notice="unreceive"
        }
        // 检查 tag 的有效性
        if (TextUtils.isEmpty(notice)) {
            return
        }
        // ","隔开的多个 转换成 Set 集合, Set 集合的元素就是 tag 组成的
        val tagArray = notice.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val tagSet = LinkedHashSet<String>()
        for (tag in tagArray) {
            // 检查 tag 的有效性
            if (!StringUtils.isValidTagAndAlias(tag)) {
                return
            }
            tagSet.add(tag)
        }
        val tagBean = TagAliasOperatorHelper.TagAliasBean()
        tagBean.action = TagAliasOperatorHelper.ACTION_SET
        // Incremented before use, so this request and the handleAction call share one new sequence
        // number.
        TagAliasOperatorHelper.sequence++
        tagBean.tags = tagSet
        tagBean.isAliasAction = false
        TagAliasOperatorHelper.getInstance()
                .handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagBean)
    }

    /**
     * 设置别名
     */
    private fun setAlias() {
        if(LoginUtils.getUser()==null)
            return;
        // The alias is the user id; an empty or invalid id means no alias is set.
        val alias = LoginUtils.getUser()!!.id
        // 检查 alias 的有效性
        if (TextUtils.isEmpty(alias)) {
            return
        }
        if (!StringUtils.isValidTagAndAlias(alias)) {
            return
        }
        val tagBean = TagAliasOperatorHelper.TagAliasBean()
        tagBean.action = TagAliasOperatorHelper.ACTION_SET
        TagAliasOperatorHelper.sequence++
        tagBean.alias = alias
        tagBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance()
                .handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagBean)
    }
    /**
     * Runs on the main thread; codes not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.CHECK_CLASSIFY_CODE) {
            setFragmentShow(1)
        } else if (event.code == EventCode.CHECK_HOME_CODE) {
            setFragmentShow(0)
        } else if (event.code == EventCode.LOGOUT_HOME_CODE) {
            finish()
        }else if(event.code==EventCode.LOGIN_HOME_JPUSH_CODE){
            initJPush()
        }else if(event.code==EventCode.LOGIN_HOME_COUPON_CODE){
            getCoupon()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the presenter drops its view reference.
        mPresenter.detachView()

    }


    //返回事件重写
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // repeatCount 0 counts only the first press, so holding the back key does not trigger exit
        // twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            exit()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        // Example: with mExitTime 10000, a press at 11500 is within 2000 ms and finishes; a press
        // at 12500 shows the hint again and resets mExitTime.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort("再次点击退出")
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
        }

    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getCouponSuccess(msg: String) {
        // Shows the server's message text as a toast.
        showToast(msg)
    }

}
