/*
 * Pairs the shopping cart screen with its presenter. Each of the four presenter requests (delete
 * rows, update a quantity, update selection status, fetch the list) has a matching View success
 * callback that the presenter invokes once the request succeeds.
 */
package com.dorromex.dongdongshop.ui.shopcart

import com.dorromex.dongdongshop.base.IBaseView
import com.dorromex.dongdongshop.base.IPresenter

interface ShopCartContract {
    interface View : IBaseView {

        //删除购物车
        fun deleteCartSuccess()

        //更新购物车信息
        fun upDateCartSuccess()

        //更新购物车选中状态
        fun onUpdateSelectStatusSuccess()

        //购物车列表
        fun onCartListSuccess(bean: CartBean)

    }

    interface Presenter : IPresenter<View> {
        //删除购物车
        fun deleteCart(cart_ids: String)

        //更新购物车信息
        fun upDateCart(id: String, quantity: Int, item_code: String)

        //更新购物车选中状态
        fun upDateSelectStatus(status: String, cart_id: String, type: String)

        //购物车列表
        fun getCartList()
    }

}
