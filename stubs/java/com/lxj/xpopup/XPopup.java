// Stand-in for XPopup 1.x (XPopup.Builder) in this project.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private View atView;

        /**
         * This stub ignores the context, unlike XPopup, whose Builder keeps it; each popup here
         * uses its own constructor's context.
         */
        public Builder(Context context) {
        }

        /** Popups that support it (PartShadowPopupView) open just below this view. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            popupView.atView = atView;
            return popupView;
        }
    }
}
