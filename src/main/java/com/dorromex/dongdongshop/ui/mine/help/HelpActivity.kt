/*
 * Shows help article titles in a pull-to-refresh list and opens a tapped title as a web page. Both
 * initData and each pull ask HelpPresenter for the list. The result comes back through
 * helpArticleListSuccess, which replaces the rows, or through helpArticleListError, and either one
 * stops the refresh indicator.
 */
package com.dorromex.dongdongshop.ui.mine.help

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity

import kotlinx.android.synthetic.main.activity_help.*
import org.jetbrains.anko.startActivity

class HelpActivity : BaseKActivity(), HelpContract.View {

    private val mPresenter: HelpPresenter by lazy { HelpPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_help
    }

    override fun initView() {
        mPresenter.attachView(this)
        this.view_back.setOnClickListener {
            finish()
        }
        this.tv_toolbar_title.text = "帮助中心"

        this.refresh_layout.setOnRefreshListener {
            mPresenter.helpArticleList()
        }

        // adapter is lateinit, so it must be set here before any success callback reads it, or
        // Kotlin throws UninitializedPropertyAccessException.
        adapter = HelpAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as HelpBean
            // The row's id becomes the article_id query value, so id 12 opens article 12, and the
            // row's title is passed on as the page title.
            startActivity<BannerWebActivity>("url" to "https://shop.example/Apis/Article/article?article_id=${item.id}", "title" to item.title)
        }
        this.recycler_view.layoutManager = LinearLayoutManager(this)
        this.recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        this.recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.helpArticleList()
    }

    override fun helpArticleListSuccess(list: MutableList<HelpBean>) {
        adapter.setNewData(list)
        this.refresh_layout.finishRefresh()
    }

    override fun helpArticleListError() {
        this.refresh_layout.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private lateinit var adapter: HelpAdapter
}
