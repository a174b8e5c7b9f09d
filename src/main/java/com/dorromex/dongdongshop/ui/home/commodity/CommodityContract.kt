/*
 * Defines the contract between the commodity detail screen and its presenter. The presenter takes
 * requests such as loading an item or a list page, fetching a service QQ, adding to the cart and
 * adding or removing favourites, and reports each outcome back through the matching View callback.
 */
package com.dorromex.dongdongshop.ui.home.commodity

import com.dorromex.dongdongshop.base.BaseBean
import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

import java.util.ArrayList

interface CommodityContract {
    interface View : IBaseView {
        fun getCommodityData(commodityBean: CommodityBean)
        fun getCommodityDataError()

        fun getDataList(list: ArrayList<BaseBean>)
        fun getDataListError()

        fun addRemoveFavFinish()

        fun seviceQQSuccess(qq: String)

        fun addShopCartSuccess(msg: String)

        fun addFavSuccess()

        fun removeFavSuccess()
    }

    interface Presenter : IPresenter<View> {

        fun getCommodityData(itemId: String)

        fun seviceQQ()

        /**
         * Every cart parameter, quantity included, is passed as a string.
         */
        fun addToShopCart(item_id:String,quantity:String,spec_key:String,spec_val:String)

        fun addFav(id: String)
        fun removeFav(id: String)

        fun getDataList(page: Int, isShow:Boolean)
    }
}
