/*
 * Drops a shadowed part-screen panel holding a four-column grid of child categories, relaying
 * show, dismiss and item taps to a delegate. The grid starts with the constructor list and can be
 * replaced later through onGetDataSuccess.
 */
package com.dorromex.dongdongshop.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.classify.twoclassify.ChildBean
import com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ErSortAdapter2
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lzy.imagepicker.view.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.xpo_er_sort.view.*

class XErSortPopup(context: Context,
                   var categoryBeanList: List<ChildBean>,
                   var delegate: DialogDelegate) : PartShadowPopupView(context) {

    override fun getImplLayoutId(): Int  = R.layout.xpo_er_sort
    // Created in initPopupContent; onGetDataSuccess must not run before that or the lateinit
    // access throws.
    lateinit var adapter: ErSortAdapter2
    // Private copy of the latest refreshed list, so later changes to the caller's list do not
    // reach the adapter.
    private val dataList = ArrayList<ChildBean>()
    override fun initPopupContent() {
        super.initPopupContent()
        adapter = ErSortAdapter2()
        // Only the view and position reach the delegate; the position indexes whichever list the
        // adapter currently holds.
        adapter.setOnItemClickListener { adapter, view, position ->
            delegate.onItemClickListener(view, position)
        }
        recycler_view.layoutManager = GridLayoutManager(
                context,
                4
        )
        // Span count 4 here matches the GridLayoutManager's four columns.
        recycler_view.addItemDecoration(
                GridSpacingItemDecoration(
                        4,
                        25,
                        true
                )
        )
        recycler_view.adapter = adapter
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
        adapter.setNewData(categoryBeanList)
    }

    override fun onShow() {
        super.onShow()
        delegate.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        delegate.onDismiss()
    }

    fun onGetDataSuccess(list: List<ChildBean>){
        dataList.clear()
        dataList.addAll(list)
        adapter.setNewData(dataList)
    }
    interface DialogDelegate{
        fun onShow()
        fun onDismiss()
        fun onItemClickListener(view: View, position: Int)
    }
}
