/*
 * Turns single taps on RecyclerView children into ItemClickListener callbacks with the tapped
 * child and its position. Each event seen while interception is on is fed to a GestureDetector
 * whose listener returns true only from onSingleTapUp, so a click fires on the up event that ends
 * a tap. Interception is switched off when a child disallows it and back on at the next down
 * event.
 */
package com.norbetro.discover.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickListener {

        void onItemClick(View view, int position);
    }

    GestureDetector gestureDetector;
    private ItemClickListener listener;
    private boolean isInterceptEnabled = true;

    public RecyclerItemClickListener(Context context, final ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView;
        boolean handled = false;
        // Each new gesture starts with interception enabled again.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) isInterceptEnabled = true;
        if(isInterceptEnabled) {
            childView = view.findChildViewUnder(e.getX(), e.getY());
            switch (e.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Ends a gesture by lifting any earlier disallow request on the parent, so
                    // later gestures can be intercepted.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // A click needs a child under the finger, a listener, and a tap reported by the
            // detector.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, view.getChildPosition(childView));
                // Returning true intercepts the event, so it goes to the empty onTouchEvent below
                // instead of to the child.
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag follows the request, so clicks are not reported while interception is
        // disallowed; the next gesture's down event turns them back on.
        isInterceptEnabled = !disallowIntercept;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }
}
