// Stand-in for MagicIndicator (LinePagerIndicator) in this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line along the bottom under the selected title, as wide as its text (MODE_WRAP_CONTENT) or as the whole
 * title (MODE_MATCH_EDGE).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private View title;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        // Only the first colour is ever used. The library gives each page colors[position % count]
        // and blends between them while scrolling.
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onTitleSelected(View titleView) {
        title = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) return;
        float left = title.getLeft();
        float right = title.getRight();
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float width = Math.min(text.getPaint().measureText(text.getText().toString()), right - left);
            left = (left + right - width) / 2;
            right = left + width;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
