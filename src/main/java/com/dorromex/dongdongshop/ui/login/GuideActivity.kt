/*
 * Runs a full-screen onboarding pager with one prebuilt image page and one grey indicator dot per
 * entry in arrayImage. After the first layout pass it measures the spacing between dots, and page
 * scrolling then slides the red dot iv_red by that spacing. The start button shows only on the
 * last page. Tapping it stores the "isGuide" flag and opens MainActivity.
 */
package com.dorromex.dongdongshop.ui.login

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.PreferencesUtils
import com.dorromex.dongdongshop.util.utilcode.Utils

import org.jetbrains.anko.startActivity

class GuideActivity : BaseKActivity() {
    /**
     * Pixel distance between the left edges of the first two dots. It stays 0 until the first
     * global layout, so before that the red dot does not move.
     */
    private var mPaintDis: Int = 0
    /**
     * List order is page order, and its size sets the page count, the dot count and which page
     * counts as last.
     */
    private val arrayImage = arrayListOf(R.mipmap.app_guide1, R.mipmap.app_guide2, R.mipmap.app_guide3)
    /**
     * Filled once in initView, with index equal to pager position, and reused by GuideAdapter
     * instead of creating views per page.
     */
    private val arrayImageView = ArrayList<ImageView>()
    override fun layoutId(): Int = R.layout.activity_guide

    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen flag is set before super.onCreate runs.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState)
    }
    override fun initView() {
        var view = findViewById<ImageView>(R.id.iv_red)

        // Child positions are known only after layout, so the measurement is deferred to the
        // global layout callback.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself so the spacing is measured only once.
                        findViewById<ImageView>(R.id.iv_red).getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this)
                        // This needs at least two dots, otherwise getChildAt(1) is null and !!
                        // throws. For example, dots 10 px wide plus the 20 px margin give 30.
                        mPaintDis = (findViewById<LinearLayout>(R.id.ll_container).getChildAt(1)!!.left - findViewById<LinearLayout>(R.id.ll_container).getChildAt(
                                0)!!.left)
                        println("距离：" + mPaintDis)
                    }
                })

        var size: Int = arrayImage.size
        for (i in 0..size - 1) {
            var imageView = ImageView(this)
            imageView.setImageResource(arrayImage[i])
            arrayImageView.add(imageView)

            var viewS = ImageView(this)
            viewS.setImageResource(R.drawable.bg_round_gray_cc_5)
            var layout: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            // The gap goes only between dots, so the first dot starts flush. The value 20 is raw
            // pixels.
            if (i > 0) {
                layout.leftMargin = 20
            }
            viewS.setLayoutParams(layout)
            findViewById<LinearLayout>(R.id.ll_container).addView(viewS)

        }

        var adapter = GuideAdapter()
        findViewById<ViewPager>(R.id.viewPager).adapter = (adapter)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // For example, position 1, offset 0.5 and spacing 30 give 1*30 + 0.5*30 = 45 px.
                // This needs iv_red to have RelativeLayout.LayoutParams, or the cast throws.
                val leftMargin = (position * mPaintDis
                        + positionOffset * mPaintDis).toInt()// 计算小红点当前的左边距

                var params = findViewById<ImageView>(R.id.iv_red).layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = (leftMargin)

                // Assigning the params back makes the red dot lay out at its new margin.
                findViewById<ImageView>(R.id.iv_red).layoutParams = (params)
            }

            override fun onPageSelected(position: Int) {
                // With three images only index 2 shows the button, and swiping back hides it
                // again.
                if (position == arrayImage.size -1){
                    findViewById<TextView>(R.id.btn_start).visibility = View.VISIBLE
                }else{
                    findViewById<TextView>(R.id.btn_start).visibility = View.GONE

                }
            }
        })


        findViewById<TextView>(R.id.btn_start).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The flag is written before leaving, and MainActivity is opened with extra "type"
                // = "0".
                PreferencesUtils.putBoolean(Utils.getApp(),"isGuide",true)
                startActivity<MainActivity>("type" to "0")
                finish()
            }

        })
    }

    override fun initData() {
    }

    /**
     * An inner class so it reads the activity's image and view lists directly.
     */
    inner class GuideAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return arrayImage.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view = arrayImageView.get(position)
            // Returns the prebuilt view itself, which the pager then uses as the page key.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view is only detached and stays in arrayImageView, so it can be added again when
            // the page comes back.
            container.removeView(obj as View?)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // An identity check is correct because instantiateItem returns the view itself as the
            // key.
            return view === `object`
        }
    }

}
