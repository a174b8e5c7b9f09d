/*
 * Search entry screen: the user types a query or taps a history tag. Either way,
 * SearchResultActivity opens with the text under the "text" extra, and this screen finishes.
 * SearchPresenter is attached in initView and detached in onDestroy. initData requests the
 * history, and getDataList copies it into data, which backs the FlowLayout tag adapter. Clearing
 * the history goes through a confirm dialog and the presenter's delete request;
 * delSearchHistorySuccess then empties data and shows the empty layout.
 */
package com.dorromex.dongdongshop.ui.home.search

import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.dorromex.dongdongshop.App
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultActivity
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_home_search.*
import org.jetbrains.anko.startActivity

class SearchActivity : BaseKActivity(), SearchContract.View {

    /**
     * The presenter is built lazily, on first use, which is the attachView call in initView.
     */
    private val mPresenter: SearchPresenter by lazy { SearchPresenter(this) }
    /**
     * Backing list for the tag adapter. Tag clicks index into it, so it must keep the same order
     * as the shown tags.
     */
    private var data = ArrayList<String>()

    override fun layoutId(): Int = R.layout.activity_home_search

    override fun initView() {
        mPresenter.attachView(this )
        image_back.setOnClickListener { finish() }

        // Stays hidden until the history result says whether there is anything to show.
        layout_empty.visibility = View.GONE
        //清空
        view_del.setOnClickListener {
            MaterialDialogUtils.showBasicDialog(this, "提示", "确认删除历史记录?")
                    .onPositive({ _, _ -> mPresenter.delSearchHistory() }).show()
        }

        // IME_NULL is what a hardware Enter key reports, so it counts only with a non-null
        // keyEvent; IME_ACTION_SEARCH from the soft keyboard is accepted on its own. Returning
        // false lets the default handling run as well.
        et_search.setOnEditorActionListener(TextView.OnEditorActionListener { _, i, keyEvent ->
            when (i) {
                EditorInfo.IME_NULL, EditorInfo.IME_ACTION_SEARCH ->
                    if (keyEvent != null || i == EditorInfo.IME_ACTION_SEARCH) {
                        // Empty input only shows a toast asking for search text; any non-empty
                        // text opens the results screen.
                        if (et_search.text==null|| et_search.text.isEmpty()){
                            ToastUtils.showShort("请输入搜索内容")
                        }else{
                            startActivity<SearchResultActivity>("text" to et_search.text.toString())
                            finish()
                        }

                    }
            }

            false
        })

        tv_search.setOnClickListener {
            if (et_search.text==null|| et_search.text.isEmpty()){
                ToastUtils.showShort("请输入搜索内容")
            }else{
                startActivity<SearchResultActivity>("text" to et_search.text.toString())
                finish()
            }

        }

        // i is the tapped tag's position in data. Returning true marks the click as handled.
        flowlayout.setOnTagClickListener { view, i, flowLayout ->
            startActivity<SearchResultActivity>("text" to data[i])
            finish()
           true
        }

    }

    override fun initData() {
        mPresenter?.getDataList(true)
    }


    override fun getDataList(list: MutableList<String>) {

        data.addAll(list)

        // A new adapter is built on every result, over the whole data list rather than just the
        // incoming list.
        flowlayout.adapter=object : TagAdapter<String>(data) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                // Inflating against constraintLayout with attachToRoot false only borrows its
                // layout params; the returned view is not added to it.
                var contentView = LayoutInflater.from(App.context)
                        .inflate(R.layout.item_home_search_tag, constraintLayout, false) as TextView
                contentView.text=data[position]
                return contentView
            }
        }

        // The empty layout is shown only when the server returned an empty list.
        if (!list.isEmpty()) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun delSearchHistorySuccess() {

        ToastUtils.showShort("已删除")

        data.clear()

        // The adapter still wraps data, so notifying it after the clear removes every tag.
        flowlayout.adapter?.notifyDataChanged()

        layout_empty.visibility = View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
         mPresenter?.detachView()
    }
}
