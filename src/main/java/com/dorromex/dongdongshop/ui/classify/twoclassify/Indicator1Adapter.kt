/*
 * Renders each top-level category as a titled block holding a three-column grid of its children. A
 * child tap is reported through the Delegate as the outer row position plus the child's index.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R

//选项卡1适配器
class Indicator1Adapter : BaseQuickAdapter<CatBean, BaseViewHolder>(R.layout.item_classity_indicator1) {

    interface Delegate {
        fun toClassifyDetailActivity(parentPosition: Int, position: Int)
    }

    /**
     * Must be set before any child is tapped, or the lateinit access throws.
     */
    lateinit var delegate: Delegate

    override fun convert(helper: BaseViewHolder?, item: CatBean?) {
        helper?.setText(R.id.tv_title1, item?.name)
        var recyclerView: RecyclerView? = helper?.getView(R.id.recycler_view)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        // A new inner adapter and layout manager are built on every bind, so a recycled row shows
        // the current item's children.
        val adapter = ClassifyDetailAdapter()
        adapter.setNewData(item?.child)
        val parentPosition = helper!!.layoutPosition
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                delegate.toClassifyDetailActivity(parentPosition, position)
            }
        })
        recyclerView?.adapter = adapter
    }
}
