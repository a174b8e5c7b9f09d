/*
 * A fragment that only inflates fragment_test with no parent view and has an empty processLogic.
 */
package com.dorromex.dongdongshop.ui.main

import android.view.LayoutInflater
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseFragment

class TestFragment:BaseFragment() {
    override fun getLayout(inflater: LayoutInflater?): View {
        return inflater!!.inflate( R.layout.fragment_test, null)
    }

    override fun processLogic() {
    }

}
