/*
 * Draws each day cell of a sign-in calendar's month grid, extending the calendar library's
 * MonthView and reusing its inherited paints, cell size and text baseline. The constructor styles
 * the paints and switches to a software layer so the blur mask filters render, and onPreviewHook
 * sizes mRadius from the cell. Scheme days get a small dot in the lower quarter of the cell in the
 * scheme's color, while a selected current day without a scheme gets a large blurred circle. Day
 * numbers use the scheme color on scheme days, one fixed color for days before today and another
 * for the rest.
 */
package com.dorromex.dongdongshop.ui.association.associationtask.signcalendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.dorromex.dongdongshop.R;
import com.dorromex.dongdongshop.util.utilcode.TimeUtils;

import java.text.SimpleDateFormat;

/**
 * 签到日历的月视图
 */
public class ColorfulMonthView extends MonthView {
    /**
     * Main circle radius, 2/5 of the cell's shorter side; it stays 0 until onPreviewHook runs, and
     * the dots use one eighth of it.
     */
    private int mRadius;
    private Paint mBitPaint;
    private Rect mSrcRect, mDestRect;
    private int bitX = 0;
    private int bitY = 0;
    private Bitmap mBitmap;
    /**
     * Fill paint for scheme dots; its color is reset to the day's scheme color before every dot.
     */
    private Paint mPointPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Resources mResources;


    public ColorfulMonthView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSelectTextPaint.setAntiAlias(true);
        mSelectTextPaint.setStyle(Paint.Style.FILL);
        mSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectTextPaint.setColor(0xffed5353);
        mSelectTextPaint.setFakeBoldText(true);
        mSelectTextPaint.setTextSize(dipToPx(context, 14));



        // Mask filters such as BlurMaskFilter are not drawn on hardware-accelerated canvases, so
        // the view is switched to a software layer before the blur is set.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.INNER));
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.INNER));

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.WHITE);


        mResources = getResources();
        initPaints();
        // initBitmap reads mResources, so it must run after mResources is assigned two lines up.
        initBitmap();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setAntiAlias(true);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
    }

    private void initBitmap() {
        // The cast needs the resource to decode as a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) mResources.getDrawable(R.mipmap.rl_wrong);
        mBitmap = bd.getBitmap();
        Log.e("tenda", "w:" + mBitmap.getWidth() + " h:" + mBitmap.getHeight());
    }

    @Override
    protected void onPreviewHook() {
        // Integer math divides before multiplying: for a 100x80 cell, 80 / 5 = 16, times 2 gives
        // 32, and dots then use 32 / 8 = 4.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // A selected scheme day gets only the small dot at three quarters of the cell height; a
        // selected current day without a scheme gets the full circle centred in the cell; any
        // other selected day gets no shape.
        if (hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight -mItemHeight / 4, mRadius/8 , mSelectedPaint);
        } else if(calendar.isCurrentDay()){
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius , mSelectedPaint);
        }
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {//绘制下面小圆点
        final int cx = x + mItemWidth / 2;
        // Same centre and radius as the dot drawn for a selected scheme day, so the two line up.
        final int cy = y + mItemHeight -mItemHeight / 4;
        if (isSelected(calendar)) {
            mPointPaint.setColor(calendar.getSchemeColor());
        } else {
            mPointPaint.setColor(calendar.getSchemeColor());
        }
            canvas.drawCircle(cx, cy, mRadius / 8, mPointPaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        //判断今天
        int cx = x + mItemWidth / 2;
        // Text is lifted above y by 1/40 of the cell height, e.g. 2 px for an 80 px cell, before
        // the inherited baseline is added.
        int cy = y-mItemHeight/40;
        if (isSelected) {
            if (hasScheme && calendar.isCurrentDay()) {
                //到当前日期
                mSelectTextPaint.setColor(calendar.getSchemeColor());
                canvas.drawText(String.valueOf(calendar.getDay()),cx,mTextBaseLine+cy, mSelectTextPaint);

            }else{
                // Today's midnight is found by formatting the current time as a date-only string
                // and parsing it back, so any day starting before that midnight counts as past.
                Long dayMillis = calendar.getTimeInMillis();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String nowDate = TimeUtils.millis2String(System.currentTimeMillis(), dateFormat);
                Long millis = TimeUtils.string2Millis(nowDate, dateFormat);
                if(dayMillis < millis){
                    //早于当前日期
                    mCurMonthTextPaint.setColor(Color.parseColor("#bebebe"));
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, mCurMonthTextPaint);
                }else{
                    mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, mCurMonthTextPaint);
                }

            }
        } else  if (hasScheme) {
            // Unselected scheme days skip the past/future check and always use the scheme color.
            mSchemeTextPaint.setColor(calendar.getSchemeColor());//获取颜色
            canvas.drawText(String.valueOf(calendar.getDay()),cx,mTextBaseLine+cy, mSchemeTextPaint);
        } else {
            Long dayMillis = calendar.getTimeInMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String nowDate = TimeUtils.millis2String(System.currentTimeMillis(), dateFormat);
            Long millis = TimeUtils.string2Millis(nowDate, dateFormat);
            if(dayMillis < millis){
                //早于当前日期
                mCurMonthTextPaint.setColor(Color.parseColor("#bebebe"));
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, mCurMonthTextPaint);
            }else{
                mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + cy, mCurMonthTextPaint);
            }
        }

    }

    @Override
    public void onClick(View view) {

    }

    private static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 14 dip at density 2.75 gives
        // 38.5, plus 0.5 is 39.0, cast to 39.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
