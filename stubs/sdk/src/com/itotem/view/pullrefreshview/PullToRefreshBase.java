// Stand-in for the itotem copy of Chris Banes' Android-PullToRefresh (v1) com.itotem.view.pullrefreshview.PullToRefreshBase: pull down at the top or up at the bottom, let go past the mark, and the listener is asked to refresh.
package com.itotem.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The callbacks as this app's copy of the library has them: without arguments. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING_DOWN = 1;
    private static final int STATE_PULLING_UP = 2;
    private static final int STATE_REFRESHING = 3;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int releaseDistance;
    private int mode = MODE_BOTH;
    private int state = STATE_IDLE;
    private float downY;
    private OnRefreshListener2 listener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            // ptrMode of the layout: pullDownFromTop (1), pullUpFromBottom (2) or both.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    mode = attrs.getAttributeIntValue(i, MODE_BOTH);
                }
            }
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setTextColor(0xFF666666);
        label.setVisibility(View.GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the very top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last item at the very bottom. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    /** Ends the refresh: the header or footer goes away. */
    public final void onRefreshComplete() {
        state = STATE_IDLE;
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                state = STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(event.getY() - downY);
            default:
                break;
        }
        return false;
    }

    /** A pull starts past the touch slop, at the top going down or at the bottom going up. */
    private boolean startPull(float dy) {
        if (dy > touchSlop && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
            state = STATE_PULLING_DOWN;
        } else if (dy < -touchSlop && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp()) {
            state = STATE_PULLING_UP;
        }
        return state == STATE_PULLING_DOWN || state == STATE_PULLING_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reached when the list inside does not take the touch, e.g. while it is empty.
            downY = event.getY();
            state = STATE_IDLE;
            return true;
        }
        if (state == STATE_IDLE && (event.getAction() != MotionEvent.ACTION_MOVE
                || !startPull(event.getY() - downY))) {
            return false;
        }
        float distance = Math.abs(event.getY() - downY);
        boolean down = state == STATE_PULLING_DOWN;
        TextView label = down ? header : footer;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                label.setVisibility(View.VISIBLE);
                if (distance >= releaseDistance) {
                    label.setText(down ? "松开刷新..." : "松开加载更多...");
                } else {
                    label.setText(down ? "下拉刷新..." : "上拉加载更多...");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= releaseDistance) {
                    state = STATE_REFRESHING;
                    label.setVisibility(View.VISIBLE);
                    label.setText("正在加载...");
                    if (listener != null) {
                        if (down) {
                            listener.onPullDownToRefresh();
                        } else {
                            listener.onPullUpToRefresh();
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
