/*
 * Backs the address screens. It lists, deletes, makes default, moves to the top and saves the
 * user's addresses on the server, and these account requests carry the login token. It also
 * fetches the area levels for the picker. Nearby places come from the platform Geocoder on a
 * worker thread, and the result is posted back to the main thread. Each result goes to the bound
 * view through mRootView?, so a view that is already detached gets nothing. Deleting, making
 * default, moving to the top and saving show the loading dialog, area lookups never do, and the
 * list follows isShow.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import android.content.Context
import android.location.Geocoder
import android.os.Handler
import android.os.Looper

import com.dorromex.dongdongshop.base.BaseKPresenter
import com.dorromex.dongdongshop.net.BaseResponse
import com.dorromex.dongdongshop.net.JsonCallback
import com.dorromex.dongdongshop.net.UriConstant
import com.dorromex.dongdongshop.util.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.io.IOException

class MyAddressPresenter(context: Context) : BaseKPresenter<MyAddressContract.View>(context), MyAddressContract.Presenter {

    override fun getDataList(isShow: Boolean) {
        OkGo.post<BaseResponse<MutableList<AddressBean>>>(UriConstant.getAddressList)
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<MutableList<AddressBean>>>(mContext, isShow) {
                    override fun onSuccess(success: BaseResponse<MutableList<AddressBean>>?) {
                        // A code-1 answer with null data reaches the view as an empty list rather
                        // than null.
                        mRootView?.getDataList(success?.data ?: ArrayList())
                    }

                    override fun onError(response: Response<BaseResponse<MutableList<AddressBean>>>?) {
                        // super.onError toasts a refusal's info. After that the view learns of
                        // every failure, refused or not.
                        super.onError(response)
                        mRootView?.getDataListError()
                    }
                })
    }

    /**
     * Only success is passed on to the view. On failure a refusal is just toasted, and the view is
     * not called.
     */
    override fun delAddress(id: String) {
        OkGo.post<BaseResponse<Any>>(UriConstant.delAddress)
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<Any>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Any>?) {
                        mRootView?.delAddressSuccess()
                    }
                })
    }

    override fun setDefaultAddress(id: String) {
        OkGo.post<BaseResponse<Any>>(UriConstant.makeAddressDefault)
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<Any>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Any>?) {
                        mRootView?.setDefaultAddressSuccess()
                    }
                })
    }

    override fun makeAddressTop(id: String) {
        OkGo.post<BaseResponse<Any>>(UriConstant.makeAddressTop)
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .execute(object : JsonCallback<BaseResponse<Any>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Any>?) {
                        mRootView?.makeAddressTopSuccess()
                    }
                })
    }

    /**
     * Places near the location, looked up by the platform geocoder off the main thread: the name
     * of each place and its full address line.
     */
    override fun getDetailAddressDataList(longitude: Double, latitude: Double) {
        // The handler is bound to the main looper, so the result is delivered on the UI thread,
        // where the view may touch its widgets.
        val handler = Handler(Looper.getMainLooper())
        // Geocoder lookups block on I/O, so each call runs on its own new thread.
        Thread {
            val list = ArrayList<DetailAddressBean>()
            try {
                // Geocoder takes latitude first, the reverse of this method's parameters, and
                // returns at most 10 results. A missing feature name or address line becomes an
                // empty string.
                Geocoder(mContext).getFromLocation(latitude, longitude, 10)?.forEach { address ->
                    list.add(DetailAddressBean(name = address.featureName ?: "", address = address.getAddressLine(0) ?: ""))
                }
            } catch (e: IOException) {
                // After an IOException the view still gets the list collected so far, which is
                // empty if the lookup itself failed.
                e.printStackTrace()
            }
            // mRootView is read only when the posted block runs, so a view detached in the
            // meantime receives nothing.
            handler.post { mRootView?.getDetailAddressDataList(list) }
        }.start()
    }

    /**
     * pid "0" lists the provinces, a province id its cities, a city id its districts.
     */
    override fun getAreaDataList(pid: String, type: Int) {
        // type is never sent to the server. It is passed back unchanged with the list, so the view
        // can tell which of its requests answered.
        OkGo.post<BaseResponse<MutableList<AreaBean>>>(UriConstant.getArea)
                .tag(mRootView)
                .params("pid", pid)
                .execute(object : JsonCallback<BaseResponse<MutableList<AreaBean>>>(mContext, false) {
                    override fun onSuccess(success: BaseResponse<MutableList<AreaBean>>?) {
                        // Null data arrives as an empty list.
                        mRootView?.getAreaDataList(success?.data ?: ArrayList(), type)
                    }
                })
    }

    /**
     * An empty id adds a new address; otherwise the address with that id is replaced.
     */
    override fun addAddressData(id: String, mobile: String, name: String, province: String, city: String, district: String, address: String, is_default: String, area: String) {
        // All fields are sent as given, including an empty id for a new address.
        OkGo.post<BaseResponse<Any>>(UriConstant.addEditAddress)
                .tag(mRootView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .params("mobile", mobile)
                .params("name", name)
                .params("province", province)
                .params("city", city)
                .params("district", district)
                .params("address", address)
                .params("is_default", is_default)
                .params("area", area)
                .execute(object : JsonCallback<BaseResponse<Any>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<Any>?) {
                        mRootView?.addAddressSuccess()
                    }
                })
    }
}
