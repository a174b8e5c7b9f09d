// Stand-in for CalendarView 3.x (MonthView) in this project.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the days of one month in a grid of seven columns, Sunday first, through the subclass's hooks: the
 * selected day (today) through onDrawSelected, a day of the scheme map through onDrawScheme, and every day's
 * number through onDrawText.
 */
public abstract class MonthView extends View implements View.OnClickListener {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSelectTextPaint = textPaint(0xFFFFFFFF);
    protected Paint mSelectedPaint = fillPaint(0xFFFCE3E3);
    protected Paint mSchemePaint = fillPaint(0xFFFE9D5E);

    private int year;
    private int month;
    private Map<String, Calendar> schemes = new HashMap<>();
    /**
     * The selection is fixed at today in this stub, since no code here ever changes it, so a tap
     * never moves it; in CalendarView a tap selects the tapped day.
     */
    private final Calendar selected = new Calendar();

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mSchemeTextPaint, mSelectTextPaint}) {
            paint.setTextSize(14 * density);
        }
        mItemHeight = (int) (56 * density);
        java.util.Calendar today = java.util.Calendar.getInstance();
        selected.setYear(today.get(java.util.Calendar.YEAR));
        selected.setMonth(today.get(java.util.Calendar.MONTH) + 1);
        selected.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
        setOnClickListener(this);
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    void setMonth(int year, int month, Map<String, Calendar> schemes) {
        this.year = year;
        this.month = month;
        this.schemes = schemes;
        requestLayout();
        invalidate();
    }

    /** Called before drawing, once mItemWidth, mItemHeight and mTextBaseLine are set. */
    protected void onPreviewHook() {
    }

    /** Draws the selected day's background; true lets the scheme be drawn over it too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    protected boolean isSelected(Calendar calendar) {
        return calendar.toString().equals(selected.toString());
    }

    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int dayCount() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the rows this month needs are measured, e.g. a month starting on Wednesday (column
        // 3) with 31 days gives (3 + 31 + 6) / 7 = 5 rows, unlike CalendarView's default mode,
        // which always fills six rows and shows days of the adjacent months in them.
        int rows = (firstColumn() + dayCount() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        int first = firstColumn();
        for (int day = 1; day <= dayCount(); day++) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            Calendar scheme = schemes.get(calendar.toString());
            boolean hasScheme = scheme != null;
            if (hasScheme) calendar.setSchemeColor(scheme.getSchemeColor());
            boolean isSelected = isSelected(calendar);
            int x = (first + day - 1) % 7 * mItemWidth;
            int y = (first + day - 1) / 7 * mItemHeight;
            if (hasScheme) {
                boolean drawn = isSelected && onDrawSelected(canvas, calendar, x, y, true);
                if (drawn || !isSelected) onDrawScheme(canvas, calendar, x, y);
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }
}
