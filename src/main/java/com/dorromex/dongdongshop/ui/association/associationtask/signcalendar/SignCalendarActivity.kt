/*
 * Shows a month calendar that marks the days returned by the presenter, with one button to sign
 * in. initView wires the navigation and the button, and initData asks the presenter for the log.
 * getSignLogListSuccess then fills in the total, the button text and the marked days. A successful
 * sign-in triggers a fresh log request, so the screen redraws from server data rather than
 * updating locally.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.signcalendar

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.Html
import com.haibin.calendarview.Calendar
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_sign_calendar.*

/**
 *签到日历
 **/
class SignCalendarActivity : BaseKActivity(),SignCalendarContract.View {

    private val mPresenter : SignCalendarPresenter by lazy {
        SignCalendarPresenter(this)
    }

    // Last sign flag from the server. 0 leaves the button active, and any other value blocks new
    // requests.
    private var sign : Int = 0

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            finish()
        }

        // Only the month number is shown and the year argument is ignored, so the same month in
        // different years looks alike.
        calendarView.setOnMonthChangeListener { year, month ->
            tv_date.setText(month.toString())
        }

        view_lefe.setOnClickListener {
            calendarView.scrollToPre()
        }
        view_right.setOnClickListener {
            calendarView.scrollToNext()
        }
        tv_date.setText(calendarView.curMonth.toString())


        tv_qiandao.setOnClickListener {
            if (sign == 0){
                mPresenter.getSignLog()
            }
        }
    }

    override fun initData() {
        mPresenter.getSignLogList()
    }

    override fun useImmersionBar(): Boolean {
        return true
    }

    override fun layoutId(): Int {
       return R.layout.activity_sign_calendar
    }

    private fun  getSchemeCalendar(year : Int, month : Int, day : Int) : Calendar{
        val calendar =  Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = ContextCompat.getColor(this, R.color.color_main)
        return calendar
    }

    @SuppressLint("SetTextI18n")
    override fun getSignLogListSuccess(signCalendarBean: SignCalendarBean) {

        tv_jinri.setText(Html.fromHtml("累积获得<font color='#FAB067'>${signCalendarBean.num}</font>元"))
        // Stored so the click handler in initView can refuse a second request once the server
        // reports a sign.
        sign = signCalendarBean.sign
        if (sign == 0){
            tv_qiandao.setText("立即签到")
        }else{
            tv_qiandao.setText("已签到")
        }

        val map = HashMap<String, Calendar>()
        for(item in signCalendarBean.list){
            // Each entry needs at least three dash-separated integer parts, or the index or toInt
            // throws.
            val list = item.split("-")
            val key = getSchemeCalendar(list[0].toInt(),list[1].toInt(),list[2].toInt()).toString()
            val value = getSchemeCalendar(list[0].toInt(),list[1].toInt(),list[2].toInt())
            map.put(key, value)
        }
        calendarView.setSchemeDate(map)

    }

    override fun getSignLogSuccess() {
        ToastUtils.showShort("签到成功")
        mPresenter.getSignLogList()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
