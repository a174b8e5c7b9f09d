/*
 * Shows the user's saved delivery addresses in a list and lets them add, edit, delete, pin to the
 * top or set as default; each change goes to MyAddressPresenter, and each success callback reloads
 * the list with getDataList. When the intent's type extra is 1, the list works as a picker:
 * tapping a row posts the chosen AddressBean on EventBus under GET_ADDRESS_CODE and closes the
 * screen, and checkAddress posts a replacement when the caller's chosen address no longer exists.
 * One shared edit dialog serves both adding and editing. Its region line opens a three-tab
 * province, city and district picker whose picks are kept in the province, city and district
 * fields. Its map row asks for fine location and lists nearby places for the coordinates last
 * stored by the AMap location listener. initData relies on initView having run first, because
 * startLocation uses the client that initMap creates.
 */
package com.dorromex.dongdongshop.ui.mine.myaddress

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class MyAddressActivity : BaseKActivity(), MyAddressContract.View {
    /**
     * Mirrors the last list delivered by the presenter; checkAddress searches it for defaultId, so
     * it must stay the same list the adapter shows.
     */
    private val data = ArrayList<AddressBean>()
    /**
     * 1 puts the screen in picker mode: row taps return the address, and checkAddress acts only
     * then. It is read from the intent and is 0 when the extra is absent.
     */
    var type = 0
    /**
     * Id of the address the caller currently has chosen; it goes to the adapter and is compared
     * against the list in checkAddress.
     */
    var defaultId = ""
    private lateinit var adapter: MyAddressAdapter
    private lateinit var dialog: Dialog
    private lateinit var ivTitle: TextView
    private lateinit var tvName: EditText
    private lateinit var tvPhone: EditText
    private lateinit var ll_save: LinearLayout
    private lateinit var mLocationListener: AMapLocationListener
    /**
     * Last coordinates from a successful fix. They stay 0.0 until one arrives, and those zeros are
     * what getDetailAddressDataList receives if the map row is used first.
     */
    var longitude = 0.0
    var latitude = 0.0
    /**
     * Rebuilt on every tap of the region line; the area adapter's click listener cancels it once a
     * district is picked.
     */
    internal lateinit var addressDialog: Dialog
    internal lateinit var detailAddressDialog: Dialog
    internal lateinit var tvAddress1: TextView
    /**
     * Assigned only when a region dialog is built; the area adapter's listener uses it, which is
     * safe because that adapter is shown only inside that dialog.
     */
    internal lateinit var tabLayout: TabLayout
    private lateinit var mLocationClient: AMapLocationClient
    /**
     * One adapter is reused by every region dialog; each level's list replaces its data through
     * getAreaDataList.
     */
    internal lateinit var addressAreaAdapter: AddressAreaAdapter
    internal lateinit var detailaddressAdapter: DetailAddressAdapter

    private lateinit var etAddress2: EditText


    /**
     * Created on first use, which is the attachView call at the start of initView.
     */
    val mPresenter: MyAddressPresenter by lazy {
        MyAddressPresenter(this)
    }

    /**
     * 定位参数配置
     */
    private lateinit var locationOption: AMapLocationClientOption

    /**
     * Left empty, so a failed list load keeps whatever list is already shown.
     */
    override fun getDataListError() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_my_address
    }

    override fun initView() {
        mPresenter.attachView(this)

        // checkAddress runs before finish so the caller gets any replacement address before this
        // screen closes.
        findViewById<View>(R.id.view_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                checkAddress()
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_toolbar_title).text = "收货地址"
        type = intent.getIntExtra("type", 0)
        defaultId = intent.getStringExtra("default")
        // The adapter receives type and defaultId once, at construction; later changes to these
        // fields do not reach it.
        adapter = MyAddressAdapter(type,defaultId)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Row taps act only in picker mode; with type 0 a tap does nothing.
                if (type == 1) {
                    var bean = adapter. data.get(position) as AddressBean
                    EventBus.getDefault().post(Event(EventCode.GET_ADDRESS_CODE, bean))
                    finish()
                }
            }
        })

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_top -> {

                        // The pinned order appears once makeAddressTopSuccess reloads the list.
                        mPresenter.makeAddressTop((adapter.getData().get(position) as AddressBean).id)
                    }
                    R.id.view_close -> {
                        // Deletion needs confirmation; the row at position is read only when the
                        // positive button is pressed.
                        MaterialDialogUtils.showBasicDialog(this@MyAddressActivity, "提示", "确认要删除吗")
                                .onPositive(object : MaterialDialog.SingleButtonCallback {
                                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                        mPresenter.delAddress((adapter.getData().get(position) as AddressBean).id)

                                    }
                                }).show()
                    }
                    R.id.view_default -> {
                        var bean = adapter.getData().get(position) as AddressBean
                        mPresenter.setDefaultAddress(bean.id)
                    }
                    R.id.tv_edit -> {
                        var bean = adapter.getData().get(position) as AddressBean
                        // Edit mode fills the shared dialog from this bean, and saving sends its
                        // id so the presenter updates that address instead of adding one.
                        openDialog(1, bean)
                    }
                    else -> {
                    }
                }
            }

        })

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(5.0f)))
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // First load of the list; every success callback below repeats this same call.
        mPresenter.getDataList(true)

        addressAreaAdapter = AddressAreaAdapter()
        // bean.type holds the level that getAreaDataList stamped on it: 0 province, 1 city, 2
        // district. Each pick labels its tab, stores the id and name, and selects the next tab,
        // whose listener loads the children. For example, picking a province with id "11" sets
        // province to "11", selects tab 1, and onTabSelected then calls getAreaDataList("11", 1).
        addressAreaAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var bean = adapter.getData().get(position) as AreaBean
                if (bean.type == 0) {
                    tabLayout.getTabAt(0)?.text = bean.title
                    province = bean.id
                    provinceName = bean.title
                    tvAddress1.setText(provinceName)
                    tabLayout.getTabAt(1)?.select()

                } else if (bean.type == 1) {
                    tabLayout.getTabAt(1)?.text = bean.title
                    city = bean.id
                    cityName = bean.title
                    tvAddress1.setText(provinceName + "  " + cityName)
                    tabLayout.getTabAt(2)?.select()

                } else if (bean.type == 2) {
                    tabLayout.getTabAt(2)?.text = bean.title
                    // The district is the last level, so the sheet closes instead of moving on.
                    addressDialog.cancel()
                    district = bean.id
                    districtName = bean.title
                    tvAddress1.setText(provinceName + "  " + cityName + "  " + districtName)

                }

                // Empties the shown level right away; the next level's rows arrive later through
                // getAreaDataList. After a district pick the list is simply left empty.
                adapter.getData().clear()

                addressAreaAdapter.notifyDataSetChanged()
            }
        })

        detailaddressAdapter = DetailAddressAdapter()
        detailaddressAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var bean = adapter.getData().get(position) as DetailAddressBean
                // The nearby place's address and name fill the detail field, and the sheet closes.
                etAddress2.setText(bean.address + "  " + bean.name)
                detailAddressDialog.cancel()
            }
        })

        findViewById<LinearLayout>(R.id.ll_add_address).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A fresh AddressBean is passed, so the isDefault value saved for a new address is
                // that bean's initial value.
                openDialog(0, AddressBean())
            }
        })
        initDialog()
        initMap()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // checkAddress runs after the default back handling, and finish is called again
        // afterwards.
        checkAddress()
        finish()
    }

    /**
     * 确认是否默认地址被删除
     */
    fun checkAddress() {
        // Acts only in picker mode with a known default. If no loaded address has defaultId, it
        // posts the first address instead, or a bean with an empty id when the list is empty.
        // Example: defaultId "7" with ids "3" and "5" in the list posts the bean with id "3". If a
        // match exists, nothing is posted.
        if (type == 1&&defaultId.isNotEmpty()) {
            var isHasDefault= false
            for (i in 0 until data.size){
                if (data.get(i).id.equals(defaultId)){
                    isHasDefault=true
                }
            }
            if (!isHasDefault){
                var bean :AddressBean
                if (data.size>0){
                    bean = data.get(0)
                }else{
                    bean =AddressBean()
                    bean.id=""
                }
                EventBus.getDefault().post(Event(EventCode.GET_ADDRESS_CODE,bean))
            }
        }
    }

    /**
     * Builds the listener and the client but does not start them; startLocation in initData does
     * that. The options from getDefaultOption make updates repeat until onDestroy.
     */
    private fun initMap() {
        //初始化定位
        //设置定位回调监听
        mLocationListener = AMapLocationListener { amapLocation ->
            if (null != amapLocation) {
                val sb = StringBuffer()
                //errCode等于0代表定位成功
                if (amapLocation.errorCode == 0) {
                    sb.append("定位成功" + "\n")
                    sb.append("定位类型: " + amapLocation.locationType + "\n")
                    sb.append("经    度    : " + amapLocation.longitude + "\n")
                    sb.append("纬    度    : " + amapLocation.latitude + "\n")

                    longitude = amapLocation.longitude
                    latitude = amapLocation.latitude

                } else {
                    //定位失败
                    sb.append("定位失败" + "\n")
                    sb.append("错误码:" + amapLocation.errorCode + "\n")
                    sb.append("错误信息:" + amapLocation.errorInfo + "\n")
                    sb.append("错误描述:" + amapLocation.locationDetail + "\n")
                }

                sb.append("****************").append("\n")
            } else {
                // A null location shows a toast and changes nothing.
                ToastUtils.showShort("定位失败")
            }
        }

        //初始化AMapLocationClientOption对象
        locationOption = getDefaultOption()
        //初始化AMapLocationClient


        mLocationClient = AMapLocationClient(this)
        //设置定位参数
        mLocationClient.setLocationOption(locationOption)
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener)
    }

    /**
     * Inflates the shared edit dialog once and keeps its views in fields that openDialog reuses,
     * so this must run before any openDialog call. Outside touches do not close it; only the close
     * view or addAddressSuccess does.
     */
    private fun initDialog() {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_address, null)
        //初始化控件
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        ivTitle = view.findViewById(R.id.iv_title)
        view.findViewById<View>(R.id.view_close).setOnClickListener {
            dialog.dismiss()
        }
        tvName = view.findViewById(R.id.tv_name)
        tvPhone = view.findViewById(R.id.tv_phone)
        tvAddress1 = view.findViewById(R.id.tv_address1)
        // Each tap builds a new bottom sheet bound to the shared addressAreaAdapter and replaces
        // tabLayout.
        tvAddress1.setOnClickListener {
            //Dialog
            addressDialog = Dialog(this, R.style.MyDialog)
            val inflater = LayoutInflater.from(this)
            var lp: WindowManager.LayoutParams? = null
            val view = inflater.inflate(R.layout.dialog_address1, null)
            addressDialog.setCancelable(true)
            val window = addressDialog.window
            window?.setGravity(Gravity.BOTTOM)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                window?.setWindowAnimations(R.style.DialogAnimBottom)
            }

            // With no decor padding, full width and wrapped height, the sheet spans the bottom
            // edge of the screen.
            window?.decorView?.setPadding(0, 0, 0, 0)

            lp = window?.attributes

            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT   //宽高可设置具体大小
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT

            window?.attributes = lp
            val rvLeft = view.findViewById<RecyclerView>(R.id.recycler_view)
            tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
            tabLayout.tabRippleColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent))
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // Tab 0 resets every region field and the tab labels, then reloads the top level
                // with parent "0". Tabs 1 and 2 load the children of the parent already picked, or
                // show an empty list when that parent is still empty, for example when the city
                // tab is tapped before any province.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    var position = tab?.position
                    when (position) {
                        0 -> {
                            mPresenter.getAreaDataList("0", 0)
                            tabLayout.getTabAt(0)?.text = "请选择"
                            tabLayout.getTabAt(1)?.text = "请选择"
                            tabLayout.getTabAt(2)?.text = "请选择"
                            province = ""
                            provinceName = ""
                            city = ""
                            cityName = ""
                            district = ""
                            districtName = ""
                            tvAddress1.setText("")
                        }
                        1 -> {
                            if (province == "") {
                                addressAreaAdapter.setNewData(ArrayList())
                            } else {
                                mPresenter.getAreaDataList(province, 1)
                            }

                        }
                        2 -> {
                            if (city == "") {
                                addressAreaAdapter.setNewData(ArrayList())
                            } else {
                                mPresenter.getAreaDataList(city, 2)
                            }
                        }
                    }
                }
            })
            rvLeft.layoutManager = LinearLayoutManager(this)
            rvLeft.addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(1.0f)))
            rvLeft.adapter = addressAreaAdapter
            addressDialog.setContentView(view)
            addressDialog.show()
            // Loads the top level explicitly when the sheet opens, whichever tab is selected.
            mPresenter.getAreaDataList("0", 0)
        }
        etAddress2 = view.findViewById(R.id.et_address2)
        view.findViewById<View>(R.id.iv_clear_address2).setOnClickListener {
            etAddress2.setText("")
        }
        view.findViewById<LinearLayout>(R.id.ll_map).setOnClickListener {

            // The nearby-places sheet opens only when fine location is granted; otherwise a toast
            // is shown.
            var rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean?) {
                    if (aBoolean!!) {
                        //Dialog
                        detailAddressDialog = Dialog(this@MyAddressActivity, R.style.MyDialog)
                        val inflater = LayoutInflater.from(this@MyAddressActivity)
                        var lp: WindowManager.LayoutParams? = null
                        val view = inflater.inflate(R.layout.dialog_address_detail, null)
                        detailAddressDialog.setCancelable(true)
                        val window = detailAddressDialog.window
                        window?.setGravity(Gravity.BOTTOM)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            window?.setWindowAnimations(R.style.DialogAnimBottom)
                        }

                        window?.decorView?.setPadding(0, 0, 0, 0)

                        lp = window?.attributes

                        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT   //宽高可设置具体大小
                        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        window?.attributes = lp
                        val rvLeft = view.findViewById<RecyclerView>(R.id.recycler_view)

                        rvLeft.layoutManager = LinearLayoutManager(this@MyAddressActivity)
                        rvLeft.addItemDecoration(SimpleDividerItemDecoration(this@MyAddressActivity, SizeUtils.dp2px(1.0f)))
                        rvLeft.adapter = detailaddressAdapter
                        detailAddressDialog.setContentView(view)
                        detailAddressDialog.show()
                        // Uses whatever coordinates the listener last stored, 0.0 and 0.0 before
                        // the first successful fix.
                        mPresenter.getDetailAddressDataList(longitude, latitude)
                    } else {
                        ToastUtils.showShort("权限被拒绝，无法使用")
                    }
                }
            })
        }
        ll_save = view.findViewById(R.id.ll_save)
    }

    //打开地址编辑页面
    internal fun openDialog(dialogType: Int, addressBean: AddressBean) {
        //dialogType 0代表新增 1代表编辑
        if (dialogType == 0) {
            ivTitle.text = "新增地址"
            // A new address starts with no region, not the one of an earlier edit or pick.
            province = ""
            provinceName = ""
            city = ""
            cityName = ""
            district = ""
            districtName = ""
            tvName.setText("")
            tvPhone.setText("")
            tvAddress1.setText("")
            etAddress2.setText("")
        } else {
            ivTitle.text = " 编辑地址"
            tvName.setText(addressBean.name)
            tvPhone.setText(addressBean.mobile)
            province = addressBean.province
            city = addressBean.city
            district = addressBean.district
            tvAddress1.setText(addressBean.area)
            etAddress2.setText(addressBean.address)
        }
        ll_save.setOnClickListener {
            if (dialogType == 0) {
                // Adding sends an empty id and builds the area from the picked names joined by
                // single spaces. For example, names A, B and C give "A B C", while tvAddress1
                // shows them with two spaces between.
                mPresenter.addAddressData("", tvPhone.text.toString(), tvName.text.toString(), province, city, district, etAddress2.text.toString(), addressBean.isDefault, provinceName + " " + cityName + " " + districtName)
            } else {
                // Editing sends the bean's id and the area exactly as tvAddress1 shows it: the
                // stored area if unchanged, or the two-space picker text after a new pick.
                mPresenter.addAddressData(addressBean.id, tvPhone.text.toString(), tvName.text.toString(), province, city, district, etAddress2.text.toString(), addressBean.isDefault, tvAddress1.text.toString())
            }

        }
        // The dialog stays open after saving until addAddressSuccess cancels it.
        dialog.show()
    }

    /**
     * Region state shared by the picker and openDialog. The ids go to the presenter and the names
     * build the displayed and saved area; an empty string means that level has not been picked.
     */
    var province = ""
    var provinceName = ""
    var city = ""
    var cityName = ""
    var district = ""
    var districtName = ""

    override fun initData() {

        // Needs mLocationClient, which initMap creates during initView.
        startLocation()
    }

    override fun getDataList(list: MutableList<AddressBean>) {
        // The list is copied into data, and data itself is handed to the adapter, so the adapter
        // and checkAddress read the same list.
        data.clear()
        data.addAll(list)
        adapter.setNewData(data)
    }

    override fun getAreaDataList(list: MutableList<AreaBean>, type: Int) {
        // Stamps each bean with the level that was requested, so the area click listener knows
        // which tab the pick belongs to.
        for (bean in list) {
            bean.type = type
        }
        addressAreaAdapter.setNewData(list)
    }

    override fun getDetailAddressDataList(list: MutableList<DetailAddressBean>) {
        detailaddressAdapter.setNewData(list)
    }

    override fun addAddressSuccess() {
        showToast("操作成功")
        // Closes the edit dialog only on success, so a failed save leaves the entered values in
        // place.
        dialog.cancel()
        mPresenter.getDataList(true)
    }

    override fun setDefaultAddressSuccess() {
        showToast("操作成功")
        mPresenter.getDataList(true)
    }

    override fun makeAddressTopSuccess() {
        showToast("操作成功")
        mPresenter.getDataList(true)
    }

    override fun delAddressSuccess() {
        showToast("删除成功")
        mPresenter.getDataList(true)
    }

    /**
     * 默认的定位参数
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        // High accuracy with GPS not preferred, a fix every 5000 ms rather than once, a 30000 ms
        // network timeout, and reverse-geocoded addresses. setLocationProtocol is static, so it
        // applies to every client, not just this option object.
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//设置定位模式
        mOption.isGpsFirst = false//设置是否gps优先
        mOption.httpTimeOut = 30000//设置网络请求超时时间
        mOption.interval = 5000//设置定位间隔
        mOption.isNeedAddress = true//设置是否返回逆地理地址信息
        mOption.isOnceLocation = false//设置是否单次定位
        mOption.isOnceLocationLatest = false//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)//设置网络请求的协议
        mOption.isSensorEnable = false//设置是否使用传感器
        mOption.isWifiScan = true //设置是否开启wifi扫描
        mOption.isLocationCacheEnable = true //设置是否使用缓存定位
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT//设置逆地理信息的语言
        return mOption
    }

    private fun startLocation() {

        // 启动定位
        mLocationClient.startLocation()

    }


    /**
     * 停止定位
     */
    private fun stopLocation() {
        // 停止定位
        mLocationClient.stopLocation()

    }

    /**
     * 销毁定位
     */
    private fun destroyLocation() {

        mLocationClient?.onDestroy()

    }

    /**
     * Stops updates and detaches the presenter before destroying the location client.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLocation()
        mPresenter.detachView()
        destroyLocation()

    }
}
