// Stand-in for HappyBubble (BubbleDialog) in this project.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog shown beside the clicked view: on the first of the set positions where it fits on the screen (else
 * the first one), centred on the view along that side, moved down by the Y offset.
 */
public class BubbleDialog extends Dialog {

    public enum Position { LEFT, TOP, RIGHT, BOTTOM }

    private Position[] positions = {Position.BOTTOM};
    private View clickedView;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setPosition(Position... positions) {
        if (positions.length > 0) this.positions = positions;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setClickedView(View view) {
        clickedView = view;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return (T) this;
    }

    @Override
    public void show() {
        if (clickedView != null) place();
        super.show();
    }

    private void place() {
        Window window = getWindow();
        View content = window.getDecorView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int[] at = new int[2];
        clickedView.getLocationOnScreen(at);
        int vw = clickedView.getWidth(), vh = clickedView.getHeight();
        DisplayMetrics screen = getContext().getResources().getDisplayMetrics();
        Position position = positions[0];
        for (Position p : positions) {
            if (p == Position.BOTTOM && at[1] + vh + h <= screen.heightPixels || p == Position.TOP && at[1] >= h
                    || p == Position.LEFT && at[0] >= w || p == Position.RIGHT && at[0] + vw + w <= screen.widthPixels) {
                position = p;
                break;
            }
        }
        // Only the window is moved; no bubble outline or arrow pointing at the view is drawn,
        // unlike the library.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = position == Position.LEFT ? at[0] - w : position == Position.RIGHT ? at[0] + vw : at[0] + (vw - w) / 2;
        lp.y = position == Position.TOP ? at[1] - h : position == Position.BOTTOM ? at[1] + vh : at[1] + (vh - h) / 2;
        lp.y += offsetY;
        window.setAttributes(lp);
    }
}
