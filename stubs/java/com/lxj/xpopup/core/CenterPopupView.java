// Stand-in for XPopup 1.x (CenterPopupView) in this project.
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * A popup whose content sits in the middle of the screen.
 */
public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
