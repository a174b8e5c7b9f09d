// Stand-in for VerticalTabLayout in this project.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * A column of tabs, one per page of the ViewPager (titles from its adapter's TabAdapter.getTitle, else
 * getPageTitle). Tapping a tab shows its page; the selected tab follows the pager, has the title's selected
 * colour and a bar on its left edge. The tabs are rebuilt when the pager adapter reports a change.
 */
public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabs;
    private final Paint barPaint = new Paint();
    private ViewPager viewPager;
    private int selected;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only ScrollView; the library takes tab height and indicator colour, width and
     * gravity from XML attributes, while here the tab height, bar width and left-edge bar are
     * fixed.
     */
    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.VERTICAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildTabs();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        selected = pager.getCurrentItem();
        buildTabs();
    }

    private void buildTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Only the title and background of a TabAdapter are used; its badges and icons, which
            // the library's tabs show, are ignored in this stub.
            if (adapter instanceof TabAdapter) {
                TabAdapter tabAdapter = (TabAdapter) adapter;
                tab.setText(tabAdapter.getTitle(i).getContent());
                if (tabAdapter.getBackground(i) != 0) tab.setBackgroundResource(tabAdapter.getBackground(i));
            } else {
                tab.setText(adapter.getPageTitle(i));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        select(Math.min(selected, Math.max(0, adapter.getCount() - 1)));
    }

    private void select(int position) {
        selected = position;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (adapter instanceof TabAdapter) tab.setTextColor(((TabAdapter) adapter).getTitle(i).getColor(i == position));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= tabs.getChildCount()) return;
        TextView tab = (TextView) tabs.getChildAt(selected);
        barPaint.setColor(tab.getCurrentTextColor());
        float width = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(0, tab.getTop(), width, tab.getBottom(), barPaint);
    }
}
