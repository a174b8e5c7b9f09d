// Stand-in for XPopup 1.x (BasePopupView) in this project.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view laid over the activity's content, holding the layout of getImplLayoutId(), so the subclass finds its
 * views on itself.
 */
public abstract class BasePopupView extends FrameLayout {

    // Set by XPopup.Builder.asCustom.
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouchOutside) dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    /** Called once, on the first show, after the layout is inflated. */
    protected void onCreate() {
    }

    /** Called once, on the first show, after onCreate. */
    protected void initPopupContent() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Places the popup over its parent and its content in the popup; by default the content is centred. */
    protected void layoutPopup(ViewGroup parent, LayoutParams popupParams, LayoutParams contentParams) {
        contentParams.gravity = Gravity.CENTER;
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup parent = ((Activity) context).findViewById(android.R.id.content);
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true); // taps on the content are not taps outside
            addView(content);
        }
        LayoutParams popupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutPopup(parent, popupParams, (LayoutParams) getChildAt(0).getLayoutParams());
        parent.addView(this, popupParams);
        requestFocus();
        if (!created) {
            created = true;
            onCreate();
            initPopupContent();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        parent.removeView(this);
        onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
