package com.dorromex.dongdongshop.ui.home

import android.support.v4.app.Fragment

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseFragmentAdapter
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.classify.ClassifyBean
import com.dorromex.dongdongshop.ui.classify.ClassifyContract
import com.dorromex.dongdongshop.ui.classify.ClassifyPresenter
import com.dorromex.dongdongshop.ui.home.recommend.RecommendFragmend
import com.dorromex.dongdongshop.ui.home.twoclassify.TwoClassityFragmend
import com.dorromex.dongdongshop.ui.mine.massage.MassageNumBean
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页: the feed page "推荐" first, then one category page per top category, under a tab strip.
 */
class HomeFragment : BaseKFragment(), ClassifyContract.View {
    private val mPresenter by lazy { ClassifyPresenter(activity!!) }
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private lateinit var adapter: BaseFragmentAdapter

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun useEventBus(): Boolean = true

    override fun initView() {
        mPresenter.attachView(this)
        fragments.clear()
        titles.clear()
        fragments.add(RecommendFragmend())
        titles.add("推荐")
        // The adapter keeps these two lists, so pages added to them later show after
        // notifyDataSetChanged.
        adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
        viewPage.adapter = adapter
        tablayout.setupWithViewPager(viewPage)
    }

    override fun lazyLoad() {
        mPresenter.getDataList(false)
    }

    /**
     * Pull-to-refresh on the feed (25) retries the categories when they never arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.REFRESH_HOME_CODE && fragments.size == 1) {
            mPresenter.getDataList(false)
        }
    }

    override fun getDataList(list: ArrayList<ClassifyBean>) {
        for (item in list) {
            fragments.add(TwoClassityFragmend.getInstance(item.id))
            titles.add(item.name)
        }
        adapter.notifyDataSetChanged()
    }

    override fun getDataListError() {
        // The feed page stays alone; the next pull-to-refresh on it asks again.
    }

    override fun getPushTotalNumSuccess(messageNumBean: MassageNumBean) {
        // Never asked for here: the home tab shows no unread count.
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
