/*
 * A RelativeLayout that guesses the soft keyboard state from its own size changes and reports it
 * to a listener. onMeasure keeps the last measure specs. When the width is unchanged and both
 * heights are non-zero, onSizeChanged treats a drop of more than a quarter of the screen height as
 * a shown keyboard and any other height change as a hidden one, then measures again.
 */
package com.ixratia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

// 当输入法弹出时，能被输入法覆盖的RelativeLayout
public class InputKeyboardCoverRLayout extends RelativeLayout {

    private OnKeyboardStateListener keyboardListener;
    private boolean keyboardShown = false;
    private int measuredWidth;
    private int measuredHeight;
    private int screenHeight;

    public InputKeyboardCoverRLayout(Context context) {
        super(context);
    }

    public InputKeyboardCoverRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * This constructor and the two-argument one read the screen height; this one needs an Activity
     * context. The one-argument constructor leaves screenHeight at 0, so any shrink then counts as
     * the keyboard showing.
     */
    public InputKeyboardCoverRLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Activity activity = (Activity)context;
        WindowManager windowMgr = activity.getWindowManager();
        screenHeight = windowMgr.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = widthMeasureSpec;
        measuredHeight = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Skipped when there is no listener, on the first sizing (old height 0), and whenever the
        // width changes.
        if (keyboardListener != null && width == oldw && height != 0 && oldh != 0) {
            // On a 1920 px screen the threshold is 480 px: a drop from 1800 to 1000 counts as
            // shown, and a drop from 1800 to 1500 counts as hidden.
            if (height < oldh && Math.abs(height - oldh) > screenHeight * 1 / 4) {
                keyboardShown = true; // 软键盘弹出
            } else {
                keyboardShown = false; // 软件盘隐藏
            }
            keyboardListener.onKeyboardStateChanged(keyboardShown);
            measure(measuredWidth - width + getWidth(), measuredHeight - height + getHeight());
        }
    }

    // 定义软件盘状态监听接口
    public static interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean keyboardShown);
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        keyboardListener = listener;
    }

}
