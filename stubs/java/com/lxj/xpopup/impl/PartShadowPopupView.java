// Stand-in for XPopup 1.x (PartShadowPopupView) in this project.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

/**
 * A popup that opens just below the Builder's atView, leaving that view (and all above it) uncovered, with the
 * shade only below.
 */
public abstract class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void layoutPopup(ViewGroup parent, LayoutParams popupParams, LayoutParams contentParams) {
        contentParams.gravity = Gravity.TOP;
        if (atView == null) return;
        int[] at = new int[2];
        int[] origin = new int[2];
        atView.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        popupParams.topMargin = at[1] - origin[1] + atView.getHeight();
    }
}
