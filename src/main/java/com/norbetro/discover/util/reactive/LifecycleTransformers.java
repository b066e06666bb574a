/*
 * Ties a source to an activity or fragment. Both methods call f.a.a.a_2.a(), apply f.a.b.a_2.a()
 * to the source, and then wrap it in f.f.a_2 together with the target and a predicate. The
 * predicates return false once the activity is finishing or the fragment is no longer added to a
 * non-finishing activity. bindFragment chooses the support or platform predicate from the target's
 * runtime type.
 */
package com.norbetro.discover.util.reactive;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

public final class LifecycleTransformers {
    public static final boolean HAS_SUPPORT_FRAGMENT;

    static {
        boolean hasSupportFragment = false;
        try {
            Class.forName("android.support.v4.app.Fragment");
            hasSupportFragment = true;
        } catch (ClassNotFoundException ignored) {
        }
        HAS_SUPPORT_FRAGMENT = hasSupportFragment;
    }

    private final static f.c.f_2<Activity, Boolean> ACTIVITY_ALIVE = new f.c.f_2<Activity, Boolean>() {
        @Override
        public Boolean a(Activity activity) {
            return !activity.isFinishing();
        }
    };

    private final static f.c.f_2<android.app.Fragment, Boolean> NATIVE_FRAGMENT_ALIVE = new f.c.f_2<android.app.Fragment, Boolean>() {
        @Override
        public Boolean a(android.app.Fragment fragment) {
            // isAdded is checked first, so getActivity is dereferenced only while the fragment is
            // still attached.
            return fragment.isAdded() && !fragment.getActivity().isFinishing();
        }
    };
    private final static f.c.f_2<Fragment, Boolean> SUPPORT_FRAGMENT_ALIVE = new f.c.f_2<Fragment, Boolean>() {
        @Override
        public Boolean a(Fragment fragment) {
            return fragment.isAdded() && !fragment.getActivity().isFinishing();
        }
    };

    public static <T> f.b_2<T> bindActivity(Activity target, f.b_2<T> source) {
        f.a.a.a_2.a();
        return source.a(f.a.b.a_2.a()).a(new f.f.a_2(target, ACTIVITY_ALIVE));
    }

    /**
     * target is typed as Object so either kind of fragment can be passed, and the support check
     * runs first. Any other type, or a platform fragment below API 11, ends in
     * IllegalArgumentException.
     */
    public static <T> f.b_2<T> bindFragment(Object target, f.b_2<T> source) {
        f.a.a.a_2.a();
        source = source.a(f.a.b.a_2.a());

        if (HAS_SUPPORT_FRAGMENT && target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            return source.a(new f.f.a_2(fragment, SUPPORT_FRAGMENT_ALIVE));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && target instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) target;
            return source.a(new f.f.a_2(fragment, NATIVE_FRAGMENT_ALIVE));
        }


        throw new IllegalArgumentException("Target fragment is neither a native nor support library Fragment");
    }
}
