/*
 * Shows the second-level categories of one parent category, passed in the intent, as tabs over a
 * ViewPager, with one ErSortItemFragment per entry. initView reads the CatBean, wires the back
 * button and the dropdown popup, then passes the parent's children to onIndexGetCategorySuccess,
 * which builds categoryBeanList, the fragments and the custom tab views. categoryBeanList is
 * shared by the tabs, the popup and erSortAdapter, and its isSelected flags follow the shown page
 * through the popup click handler and the page-change listener. While the popup is open the tab
 * strip is hidden and ll_sort_str_all is shown; closing it reverses this.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify.ersort

import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView


import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.classify.twoclassify.CatBean
import com.dorromex.dongdongshop.ui.classify.twoclassify.ChildBean
import com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ersortfragment.ErSortItemFragment
import com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ersortfragment.TabErSortFragmentAdapter
import com.dorromex.dongdongshop.widget.XErSortPopup

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_er_sort.*

/*
 * 二级分类
 * */
class ErSortActivity : BaseKActivity(), ErSortContract.View {
    // Created lazily on first use; attached in initView and detached in onDestroy.
    private val mPresenter by lazy { ErSortPresenter(this) }
    // Holds the parent category id; it is set in initView before onIndexGetCategorySuccess, which
    // copies it into the leading entry.
    var cid = ""
    // Assigned only when the intent carries "categoryBean", but initView reads it at the end
    // regardless, so callers must always supply that extra.
    lateinit var categoryBean: CatBean
    // Index i here pairs with categoryBeanList[i] and tab i; the page-change listener relies on
    // that pairing.
    private var fragments = ArrayList<Fragment>()
    // Built once, on the first successful load, and reused afterwards.
    var adapter: TabErSortFragmentAdapter? = null
    lateinit var erSortAdapter: ErSortAdapter
    // Index 0 is always the "全部" entry for the whole parent, followed by the parent's children in
    // order.
    var categoryBeanList = ArrayList<ChildBean>()
    override fun layoutId(): Int {
        return R.layout.activity_er_sort
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            finish()
        }
        if (intent.hasExtra("categoryBean")) {
            categoryBean = intent.getSerializableExtra("categoryBean") as CatBean
            tv_toolbar_title.text = categoryBean.name
        }

        erSortAdapter = ErSortAdapter()
        ll_sort_all.setOnClickListener {
            // A new popup is built on every click, anchored under ll_sort_all; the flag set by
            // onShow and onDismiss decides whether this click opens or closes it.
            xErSortPopup = XPopup.Builder(this@ErSortActivity).atView(ll_sort_all)
                .asCustom(
                    XErSortPopup(this@ErSortActivity, categoryBeanList, object :
                        XErSortPopup.DialogDelegate {
                        override fun onItemClickListener(view: View, position: Int) {
                            // Only one entry may be selected, so every flag is cleared before the
                            // chosen one is set.
                            for (bean in categoryBeanList) {
                                bean.isSelected = false
                            }
                            categoryBeanList[position].isSelected = true
                            xErSortPopup.onGetDataSuccess(categoryBeanList)
                            // Popup rows and pager pages share indices, so position selects the
                            // matching page directly.
                            viewPager.currentItem = position
                        }

                        // Restores the tab strip and the down arrow that onShow replaced.
                        override fun onDismiss() {
                            xErSortPopupIsShow = false
                            iv_sort_all.setImageResource(R.mipmap.currency_icon_down)
                            ll_sort_str_all.visibility = View.GONE
                            tablayout.visibility = View.VISIBLE
                        }

                        override fun onShow() {
                            xErSortPopupIsShow = true
                            iv_sort_all.setImageResource(R.mipmap.currency_icon_top)
                            ll_sort_str_all.visibility = View.VISIBLE
                            tablayout.visibility = View.GONE
                        }

                    })
                ) as XErSortPopup
            if (xErSortPopupIsShow) {
                xErSortPopup.dismiss()
                erSortAdapter.setNewData(categoryBeanList)
            } else {
                xErSortPopup.show()
            }
        }

        // The children come from the intent's CatBean, not from the presenter.
        cid = categoryBean.id
        onIndexGetCategorySuccess(categoryBean.child, cid)
    }
    var xErSortPopupIsShow = false
    // Assigned on the first click; the popup callbacks that use it only run after that.
    lateinit var xErSortPopup: XErSortPopup


    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // With a parent of 3 children this yields 4 entries, 4 fragments and 4 tabs, and index 0 is
    // selected.
    override fun onIndexGetCategorySuccess(list: List<ChildBean>, id: String) {
        categoryBeanList.clear()
        val bean = ChildBean()
        bean.name = "全部"
        // The leading entry carries the parent id, so its fragment is created with the whole
        // category's id.
        bean.id = cid
        bean.isSelected = true
        categoryBeanList.add(bean)
        if (categoryBeanList.isNullOrEmpty()) {

        } else {
            categoryBeanList.addAll(list)
            layout_empty.visibility = View.GONE
        }
        erSortAdapter.setNewData(categoryBeanList)
        if (categoryBeanList.isNullOrEmpty()) {
            layout_empty.visibility = View.VISIBLE
        } else {
            for (bean in categoryBeanList) {
                fragments.add(ErSortItemFragment.getInstance(bean.id))
            }

            if (adapter == null) {
                adapter = TabErSortFragmentAdapter(
                    fragments,
                    categoryBeanList,
                    supportFragmentManager,
                    this
                )
            }
            // Setting the limit to the page count keeps every page alive, so switching tabs does
            // not recreate fragments.
            viewPager.offscreenPageLimit = categoryBeanList.size
            viewPager.adapter = adapter
            viewPager.currentItem = 0
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
            // attached afterwards, as the loop below does.
            tablayout.setupWithViewPager(viewPager)
            // Hides the built-in indicator; v_line inside each custom tab view acts as the
            // indicator.
            tablayout.setSelectedTabIndicatorHeight(0)
            for (i in 0 until tablayout.tabCount) {
                val tab = tablayout.getTabAt(i)
                if (tab != null) {
                    tab.customView = adapter?.getTabView(i)
                }
            }
            //默认第一个选中
            try {
                // The first tab is styled by hand because the selection listener is added only
                // later and never fires for this initial selection.
                val customView = tablayout.getTabAt(0)?.customView
                val tv_text =
                    customView!!.findViewById(R.id.tv_text) as TextView
                val v_line = customView.findViewById(R.id.v_line) as View
                v_line.visibility = View.VISIBLE
                tv_text.setTextColor(Color.parseColor("#D43934"))
                tv_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } catch (e: Exception) {
                // A missing tab or view id is only logged, leaving the first tab unstyled.
                e.printStackTrace()
            }

            tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                // Undoes the styling from onTabSelected; the colours here must match those used
                // for the first tab above.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val customView =  tab.customView
                    val tv_text =
                        customView!!.findViewById(R.id.tv_text) as TextView
                    val v_line = customView.findViewById(R.id.v_line) as View
                    v_line.visibility = View.INVISIBLE
                    tv_text.setTextColor(Color.parseColor("#333333"))
                    tv_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val customView =tab.customView
                    val tv_text =
                        customView!!.findViewById(R.id.tv_text) as TextView
                    val v_line = customView.findViewById(R.id.v_line) as View
                    v_line.visibility = View.VISIBLE
                    tv_text.setTextColor(Color.parseColor("#D43934"))
                    tv_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

            })

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Keeps the selection flags in step with swipes, so the popup marks the page
                // currently shown.
                override fun onPageSelected(position: Int) {
                    val fragment = fragments[position] as ErSortItemFragment
                    for (bean in categoryBeanList) {
                        bean.isSelected = false
                    }
                    categoryBeanList[position].isSelected = true
                }
            })
        }
    }
}
