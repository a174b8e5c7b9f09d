/*
 * Lists the goods of one order, passed in through the intent, so each can be reviewed or sent to
 * after-sales, as chosen by the "type" extra. initView reads the extras, gives the adapter the
 * same type and wires two listeners. A row tap opens the order detail. A tap on an active label
 * launches the review or after-sales screen for result with request code 100 and remembers the
 * row. onActivityResult marks that row's flag "1" and redraws the list, so its label turns
 * inactive.
 */
package com.dorromex.dongdongshop.ui.mine.order.detail

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.order.OrderItem
import com.dorromex.dongdongshop.ui.mine.order.afterservices.ApplyAfterServiceActivity
import com.dorromex.dongdongshop.ui.mine.order.evaluate.OrderEvaluateActivity

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class CommentListActivity :BaseKActivity(){
    var orderadapter:CommentItemAdapter?=null
    var dataList:List<OrderItem>?=null
    var type=0//0.评价，1.售后
    /**
     * Index of the item whose screen was last launched, so onActivityResult knows which entry to
     * mark; it holds only one pending row at a time.
     */
    var remberPosition=0
    var orderId=""
    override fun layoutId(): Int {
        return R.layout.activity_comment_list
    }

    override fun initView() {
        findViewById<View>(R.id.view_back).setOnClickListener { finish() }
        type=intent.getIntExtra("type",0)
        if(type==0){
            findViewById<TextView>(R.id.tv_toolbar_title).text="评价"
        }else{
            findViewById<TextView>(R.id.tv_toolbar_title).text="申请售后"
        }
        // The "list" extra must be present and be a serializable list of OrderItem; the cast is
        // unchecked.
        dataList= intent.getSerializableExtra("list") as List<OrderItem>
        // The order id is sent to every screen opened from here, so the "order_id" extra is
        // expected to be present.
        orderId=intent.getStringExtra("order_id")
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager=
                LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        orderadapter= CommentItemAdapter()
        // Set before setNewData so that the first binding already uses the right mode.
        orderadapter?.type=type
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter=orderadapter
        orderadapter?.setNewData(dataList)
        orderadapter?.setOnItemClickListener{_,_,position ->
            startActivity<OrderDetailActivity>("order_id" to orderId)
        }
        orderadapter?.setOnItemChildClickListener{_,view, position ->
            when(view.id){
                R.id.tv_comment ->{
                    if(type==0){
                        // The flag is checked again here, so taps on items already reviewed do
                        // nothing.
                        if(dataList!![position].isComment=="0"){
                            remberPosition=position
                            // Request code 100 is what onActivityResult matches to apply the
                            // result.
                            startActivityForResult<OrderEvaluateActivity>(100,"item_id" to dataList!![position].item_id,"order_id" to orderId)
                        }
                    }else{
                        if(dataList!![position].is_refund=="0"){
                            remberPosition=position
                            startActivityForResult<ApplyAfterServiceActivity>(100,"order_id" to orderId,"itemid" to dataList!![position].item_id
                                    ,"images" to dataList!![position].thumb,"name" to dataList!![position].name,"spec" to dataList!![position].itemCode)

                        }
                    }
                }
            }
        }

    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            100 ->{
                // Only a returned intent with "comment" true counts as finished, in both modes;
                // cancelling or pressing back leaves the flag unchanged.
                if(data!=null&&data.getBooleanExtra("comment",false)){
                    if(type==0){
                        // The OrderItem objects are shared with the adapter, so changing the field
                        // and notifying makes convert rebind with the done style.
                        dataList!![remberPosition].isComment = "1"
                    }else{
                        dataList!![remberPosition].is_refund = "1"
                    }

                    orderadapter?.notifyDataSetChanged()
                }

            }
        }
    }
}
