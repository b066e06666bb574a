/*
 * Restricts a ViewPager's swipes by horizontal direction. Each move event's x is compared with the
 * previous one: movement toward larger x counts as direction 2, toward smaller x as 4, and no
 * movement or a non-move action as 0. swipeMode is a mask of allowed directions, with 6 allowing
 * both, and a blocked event is withheld from ViewPager in both intercept and touch handling.
 */
package com.norbetro.discover.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeViewPager extends ViewPager {
    private int swipeMode;
    private float lastX;

    public SwipeViewPager(Context context) {
        super(context);
        resetSwipeMode();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetSwipeMode();
    }

    private int computeSwipeDirection(MotionEvent event) {
        int direction = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                lastX = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX updates on every call, so a second check of the same event sees no
                // movement and passes.
                direction = event.getX() > lastX ? 2 : (event.getX() < lastX ? 4 : 0);
                lastX = event.getX();
                break;
        }
        return direction;
    }

    private void resetSwipeMode() {
        swipeMode = 6;
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        int direction = computeSwipeDirection(event);
        // Direction 0 always passes, so downs and ups reach the pager even when swiping is off.
        return direction == 0 || (swipeMode & direction) == direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    public void setSwipeEnabled(int swipeMode) {
        // Bits other than 2 and 4 are dropped; example: 5 becomes 4.
        this.swipeMode = (swipeMode & 6);
    }

    public void setSwipeEnabled(boolean enabled) {
        setSwipeEnabled(enabled ? 6 : 0);
    }
}
