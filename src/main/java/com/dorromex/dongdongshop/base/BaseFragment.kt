/*
 * A base fragment whose subclass builds the whole view in getLayout and then sets it up in
 * processLogic.
 */
package com.dorromex.dongdongshop.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Fragment基类: the subclass builds its own view and sets it up in processLogic.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return getLayout(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // processLogic runs only after getLayout's view has become the fragment's view, so the
        // subclass can reach its children here.
        processLogic()
    }

    abstract fun getLayout(inflater: LayoutInflater?): View

    protected abstract fun processLogic()
}
