/*
 * Category screen that lays out a vertical tab bar over a pager, with one Indicator1Fragmend per
 * top-level category, and sets a notice icon from an unread count. initView attaches the
 * presenter, wires the search and notice clicks, builds the adapter around the shared data and
 * mFragments lists, and requests the categories. getDataList then refills both lists in place and
 * notifies the adapter. Event bus events start a category reload when no pages exist yet, or fetch
 * a fresh notice count. The presenter is detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.classify

import android.support.v4.app.Fragment

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.classify.twoclassify.Indicator1Fragmend
import com.dorromex.dongdongshop.ui.home.search.SearchActivity
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageNumBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.ToastUtils

import kotlinx.android.synthetic.main.fragment_classify.*
import kotlinx.android.synthetic.main.fragment_classify.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * class info 分类
 */
class ClassifyFragment : BaseKFragment(), ClassifyContract.View {
    private var adapter: ClassifyAdapter? = null
    /**
     * Created on first use, with the host activity as its context.
     */
    private val mPresenter by lazy { ClassifyPresenter(activity) }
    /**
     * data and mFragments are the same list objects the adapter holds, so they are changed in
     * place and never reassigned.
     */
    private val data = ArrayList<ClassifyBean>()
    private var mFragments = ArrayList<Fragment>()

    override fun isUseLazyLoad(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.fragment_classify
    override fun useEventBus(): Boolean = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.REFRESH_HOME_CODE) {
            // A reload happens only while no pages exist, for example after a failed first load;
            // once pages are present the event is ignored.
            if (mFragments.size == 0) {
                mPresenter.getDataList(true)
            }
        } else if (event.code == EventCode.REFRESH_NOTICE_CODE) {
            mPresenter.getPushTotalNum()
        }
    }

    override fun initView() {
        mPresenter?.attachView(this)
        view_search_classify.setOnClickListener {
            startActivity<SearchActivity>()
        }
        view_notice.setOnClickListener {
            if (LoginUtils.isLogin()) {
                // 已经登录          //消息列表
                startActivity<MassageActivity>()
            } else {
                startActivity<AccountLoginActivity>()
                ToastUtils.showShort("请先登录账号")
            }
        }
        // data is empty when the fragment is first built, so this loop adds pages only if
        // categories were already loaded.
        for (item in data) {
            mFragments.add(Indicator1Fragmend.getInstance(item))
        }

        adapter = ClassifyAdapter(context!!, childFragmentManager, mFragments, data)
        viewPage.adapter = adapter
        viewPage.setScroll(true)

        tablayout.setupWithViewPager(viewPage)
        // true is passed as isShow, which the presenter forwards to JsonCallback.
        mPresenter.getDataList(true)

        // The count is fetched only for a logged-in user; otherwise the icon keeps its layout
        // image.
        if (LoginUtils.isLogin()) {
            mPresenter.getPushTotalNum()
        }
    }

    override fun getDataList(list: ArrayList<ClassifyBean>) {
        // Both lists are cleared and refilled rather than replaced, because the adapter reads
        // these same objects.
        data.clear()
        mFragments.clear()
        for (item in list) {
            mFragments.add(Indicator1Fragmend.getInstance(item))
        }
        // Setting the limit to the page count keeps every page alive: with 5 categories the limit
        // is 5, so no page is destroyed while swiping.
        viewPage.offscreenPageLimit = list.size
        data.addAll(list)
        // The adapter is notified only after both lists are filled, so titles and fragments line
        // up by position.
        adapter?.notifyDataSetChanged()
    }

    override fun getDataListError() {
    }

    override fun getPushTotalNumSuccess(messageNumBean: MassageNumBean) {
        try {
            // A null or empty count, or one that parses to 0, shows the plain icon; a count such
            // as "3" shows the other icon.
            if (messageNumBean.pushTotalNum.isNullOrEmpty() || messageNumBean.pushTotalNum.toInt() == 0) {
                view.iv_notice.setImageResource(R.mipmap.home_icon_notice)
            } else {
                view.iv_notice.setImageResource(R.mipmap.nav_icon_notice_s)
            }
        } catch (e: Exception) {
            // A count that is not an integer, such as "abc", makes toInt throw and falls back to
            // the plain icon.
            view.iv_notice.setImageResource(R.mipmap.home_icon_notice)
        }
    }

    // 首次加载,不需要代码实现
    override fun lazyLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after the base teardown means later request callbacks find a null view and do
        // nothing.
        mPresenter.detachView()
    }
}
