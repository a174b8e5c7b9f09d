package com.dorromex.dongdongshop.base

/**
 * Every *Contract.View extends this, so a presenter can be typed to the view it reports to.
 */
interface IBaseView
