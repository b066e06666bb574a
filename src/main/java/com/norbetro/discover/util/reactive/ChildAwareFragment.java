/*
 * A support Fragment base that passes its animation start and end events down to every nested
 * ChildAwareFragment, and keeps itself visible while an ancestor is being removed. When it builds
 * a leave animation under a removing ancestor, it releases its RxLifecycle binding once; onDestroy
 * and onDetach also call RxLifecycle.unbind. onCreateAnimation attaches a listener that calls
 * dispatchAnimationState at start and end.
 */
package com.norbetro.discover.util.reactive;

import android.support.v4.app.Fragment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

public class ChildAwareFragment extends Fragment {
    /**
     * Set the first time a leave animation is built under a removing ancestor, so releaseBinding
     * runs only once per instance.
     */
    private boolean leaveAnimationStarted;

    /**
     * Forwards the event to each child that is a ChildAwareFragment, which forwards it to its own
     * children in turn. origin stays the fragment whose animation fired. This base version does
     * nothing else.
     */
    protected void dispatchAnimationState(boolean begin, boolean enter, Fragment origin) {
        final List<Fragment> children = getChildFragmentManager().getFragments();
        // Guards against a null list from getFragments.
        if (children != null) {
            for (Fragment child : children) {
                if (child instanceof ChildAwareFragment) {
                    ((ChildAwareFragment) child).dispatchAnimationState(begin, enter, origin);
                }
            }
        }
    }

    /**
     * Returns true when the direct parent is being removed, or when any ancestor reached through
     * ChildAwareFragment parents is. The walk stops at the first parent that is not a
     * ChildAwareFragment.
     */
    public boolean hasRemovingAncestor() {
        final Fragment parent = getParentFragment();
        if (parent == null) {
            return false;
        }
        if (parent.isRemoving()) {
            return true;
        }
        if (parent instanceof ChildAwareFragment) {
            return ((ChildAwareFragment) parent).hasRemovingAncestor();
        }

        return false;
    }

    protected void releaseBinding() {
        RxLifecycle.unbind(this);
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        Animation animation;

        if (!enter && hasRemovingAncestor()) {
            if (!leaveAnimationStarted) {
                leaveAnimationStarted = true;
                releaseBinding();
            }

            // Stay visible while an ancestor is being removed.
            animation = new AlphaAnimation(1.0f, 1.0f);
            // 500 ms is how long this fragment stays drawn, unchanged, before it goes away with
            // its ancestor.
            animation.setDuration(500);
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }

        // If neither branch produced an animation but a resource id was given, it is loaded
        // directly so the listener below can still be attached.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        // Children receive the same enter flag at both start and end, so they learn when this
        // fragment's transition begins and when it finishes.
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    dispatchAnimationState(true, enter, ChildAwareFragment.this);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dispatchAnimationState(false, enter, ChildAwareFragment.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
                }
            });
        }

        return animation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxLifecycle.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxLifecycle.unbind(this);
    }
}
