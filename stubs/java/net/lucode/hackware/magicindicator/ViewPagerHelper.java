// Stand-in for MagicIndicator (ViewPagerHelper) in this project.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator follows the pager's page.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
