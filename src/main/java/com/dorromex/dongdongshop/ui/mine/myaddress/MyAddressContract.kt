/*
 * Pairs an address presenter with its view. The presenter loads, deletes, defaults, pins and saves
 * addresses and fetches area and detail-address lists, and the view receives each result through a
 * matching callback.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface MyAddressContract {
    interface Presenter : IPresenter<View> {
        fun getDataList(isShow:Boolean)

        fun delAddress(id: String)

        fun setDefaultAddress(id: String)

        fun makeAddressTop(id: String)

        fun getDetailAddressDataList(longitude: Double, latitude: Double)

        fun getAreaDataList(pid: String, type: Int)

        fun addAddressData(id: String, mobile: String, name: String, province: String, city: String, district: String, address: String, is_default: String, area: String)
    }

    interface View : IBaseView {
        fun getDataListError()

        fun getDataList(list: MutableList<AddressBean>)

        fun delAddressSuccess()

        fun setDefaultAddressSuccess()

        fun makeAddressTopSuccess()

        fun getDetailAddressDataList(list: MutableList<DetailAddressBean>)

        /**
         * The view gets back the type passed to getAreaDataList along with the list, so it can
         * tell which request a list answers.
         */
        fun getAreaDataList(list: MutableList<AreaBean>, type: Int)

        fun addAddressSuccess()
    }
}
