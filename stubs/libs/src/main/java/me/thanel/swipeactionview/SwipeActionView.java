// Stand-in for the swipe action view library (me.thanel.swipeactionview), which the package registry does not serve.
// Written for this project: only what the app calls (InboxItemView, CheckoutCartItemView).
package me.thanel.swipeactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose last child is the content; the children before it are the backgrounds that
 * a swipe reveals. A background with layout_gravity left (start in a left-to-right layout) is
 * revealed by swiping right, any other background by swiping left; a side without a background
 * cannot be swiped. The content follows the finger up to the width of the revealed background.
 * Let go past half of that and the listener is told: if it returns true the content slides back,
 * otherwise it stays open.
 */
public class SwipeActionView extends FrameLayout {

    private static final long ANIMATION_MS = 200;

    private SwipeGestureListener swipeGestureListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeActionView(Context context) {
        this(context, null);
    }

    public SwipeActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeGestureListener(SwipeGestureListener swipeGestureListener) {
        this.swipeGestureListener = swipeGestureListener;
    }

    /** Puts the content back in place at once, closing an open swipe. */
    public void moveToOriginalPosition() {
        View content = getContent();
        if (content != null) {
            content.animate().cancel();
            content.setTranslationX(0);
            showBackgroundFor(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(event);
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDragStart(event)) {
                    float x = startTranslation + event.getX() - downX;
                    x = Math.max(-getBackgroundWidth(false), Math.min(getBackgroundWidth(true), x));
                    content.setTranslationX(x);
                    showBackgroundFor(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    finishSwipe(content);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    animateTo(content, startTranslation);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        View content = getContent();
        startTranslation = content == null ? 0 : content.getTranslationX();
        dragging = false;
    }

    // A horizontal move past the touch slop, towards a side that can open, starts the drag.
    private boolean checkDragStart(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (dragging || getContent() == null || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return dragging;
        }
        float x = startTranslation + dx;
        if ((x < 0 && getBackgroundWidth(false) == 0) || (x > 0 && getBackgroundWidth(true) == 0)) {
            return false;
        }
        dragging = true;
        downX = event.getX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void finishSwipe(View content) {
        float x = content.getTranslationX();
        boolean right = x > 0;
        int width = getBackgroundWidth(right);
        if (width == 0 || Math.abs(x) < width / 2f) {
            animateTo(content, 0);
            return;
        }
        float open = right ? width : -width;
        animateTo(content, open);
        if (startTranslation == open) {
            // It was already open on this side: no new swipe to report.
            return;
        }
        boolean slideBack = false;
        if (swipeGestureListener != null) {
            slideBack = right ? swipeGestureListener.onSwipedRight(this)
                    : swipeGestureListener.onSwipedLeft(this);
        }
        if (slideBack) {
            animateTo(content, 0);
        }
    }

    private void animateTo(final View content, final float x) {
        content.animate().cancel();
        content.animate().translationX(x).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                showBackgroundFor(x);
            }
        }).start();
    }

    private View getContent() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    // Content moved right (x > 0) reveals the left-side backgrounds, moved left the others.
    private void showBackgroundFor(float x) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            boolean visible = x != 0 && isLeftBackground(child) == (x > 0);
            child.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private int getBackgroundWidth(boolean left) {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (isLeftBackground(child) == left) {
                width = Math.max(width, child.getWidth());
            }
        }
        return width;
    }

    private boolean isLeftBackground(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == -1) {
            return false;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT;
    }
}
