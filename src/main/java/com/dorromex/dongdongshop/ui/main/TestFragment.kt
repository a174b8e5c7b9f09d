package com.dorromex.dongdongshop.ui.main

import android.view.LayoutInflater
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseFragment

class TestFragment:BaseFragment() {
    override fun getLayout(inflater: LayoutInflater?): View {
        val view = inflater!!.inflate( R.layout.fragment_test, null)
        return view
    }

    override fun processLogic() {
    }

}
