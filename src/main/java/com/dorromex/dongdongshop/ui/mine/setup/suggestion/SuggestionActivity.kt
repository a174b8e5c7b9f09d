/*
 * Collects feedback text, shows a live character count, and hands the text to the presenter when
 * the save row is tapped. The presenter reports back only through saveDataSuccess, which toasts
 * and closes the screen. The presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.setup.suggestion

import android.text.Editable
import android.text.TextWatcher

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_suggestion.*

/**
 * 意见反馈
 */

class SuggestionActivity : BaseKActivity(), SuggestionContract.View {

    override fun layoutId(): Int = R.layout.activity_suggestion

    private val mPresenter: SuggestionPresenter by lazy { SuggestionPresenter(this) }

    override fun initView() {
        mPresenter.attachView(this)

        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "意见反馈"

        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // This runs before the edit is applied, so the warning appears on the next edit
                // after the text already passes 200 characters.
                if (s?.length!! > 200) {
                    ToastUtils.showShort("内容已超过200字")
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, 12 characters shows "12/200".
                tv_content_num.text = String.format("%s/200", s?.length)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        ll_save.setOnClickListener {
            val content = et_content.text.toString()
            // The raw text is sent as it is, and an empty string is sent too.
            mPresenter.saveData(content)
        }
    }

    override fun initData() {
    }

    override fun saveDataSuccess() {
        ToastUtils.showShort("您的意见已反馈")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
