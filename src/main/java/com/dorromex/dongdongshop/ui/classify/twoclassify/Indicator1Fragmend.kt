/*
 * Shows one top-level category tab. The fragment is built with a ClassifyBean in its arguments,
 * initView attaches the presenter and sets up the nested adapter, and lazyLoad asks the presenter
 * for that category's detail. The answer arrives in getDataList, which loads the banner, sets its
 * click target and fills the list. The empty layout is shown when there are no categories, and a
 * tap on a nested child opens the detail screen through the adapter delegate.
 */
package com.dorromex.dongdongshop.ui.classify.twoclassify

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.classify.ClassifyBean
import com.dorromex.dongdongshop.ui.classify.detail.ClassifyDetailActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity
import com.dorromex.dongdongshop.util.ImageLoader
import kotlinx.android.synthetic.main.fragment_classify_indicator1.*
import org.jetbrains.anko.support.v4.startActivity

class Indicator1Fragmend : BaseKFragment(), Indicator1Contract.View {
    override fun getDataListError() {

    }

    private val mPresenter by lazy { Indicator1Presenter(activity as Context) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_classify_indicator1
    }

    companion object {
        /**
         * Stores the bean under the key that initView reads back; putSerializable needs
         * ClassifyBean to be Serializable.
         */
        fun getInstance(classifyBean: ClassifyBean): Indicator1Fragmend {
            val fragmend = Indicator1Fragmend()
            val bundle = Bundle()
            bundle.putSerializable("classifyBean", classifyBean)
            fragmend.arguments = bundle
            return fragmend
        }
    }

    private lateinit var classifyBean: ClassifyBean
    override fun initView() {
        mPresenter.attachView(this)
        // Throws if arguments are missing or hold no ClassifyBean, because the cast is not
        // nullable.
        classifyBean = arguments?.run {
            getSerializable("classifyBean")
        } as ClassifyBean
        layout_empty.visibility=View.GONE

        adapter = Indicator1Adapter()
        adapter.delegate = object : Indicator1Adapter.Delegate {
            override fun toClassifyDetailActivity(parentPosition: Int, position: Int) {
                // parentPosition indexes the outer category list and position indexes that
                // category's child list, as the adapter reports them.
                val bean = adapter.data[parentPosition].child[position]
                startActivity<ClassifyDetailActivity>("title" to bean.name, "catId" to bean.id)
            }

        }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
    }

    private lateinit var adapter: Indicator1Adapter

    override fun lazyLoad() {
        mPresenter.getDataList(classifyBean.id,true)
    }

    override fun getDataList(bean: ClassifyDetailBean) {
        ImageLoader.loadImageBgLogo2(activity,iv_banner,bean.ad.image)

        // Ad type 1 opens the link as a web page only when the link is not empty, 2 opens the item
        // by itemId, and 3 opens a category using itemId as its id; any other type does nothing.
        iv_banner.setOnClickListener{
            if(bean.ad.type=="1"){
                if(bean.ad.link!=""){
                    startActivity<BannerWebActivity>("url" to bean.ad.link,"title" to bean.ad.title)
                }
            }else if(bean.ad.type=="2"){
                startActivity<CommodityActivity>("itemId" to bean.ad.itemId)
            }else if(bean.ad.type=="3"){
                startActivity<ClassifyDetailActivity>("title" to bean.ad.title,"catId" to bean.ad.itemId)
            }
        }
        adapter.setNewData(bean.catList)
        if (bean.catList.size > 0)
            layout_empty.visibility = View.GONE
        else {
            layout_empty.visibility = View.VISIBLE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
