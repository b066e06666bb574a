/*
 * Stateless predicate that accepts an ActivityResult only when it is non-null, has RESULT_OK and
 * carries a data Intent. It delegates to ResultActivity.isOkResult and is shared through
 * getInstance.
 */
package com.norbetro.discover.util.reactive;

import com.norbetro.discover.util.ActivityResult;

final class ResultOkFilter implements f.c.f_2<ActivityResult, Boolean> {
    private final static ResultOkFilter INSTANCE = new ResultOkFilter();

    private ResultOkFilter() {
    }

    public static f.c.f_2<ActivityResult, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean a(ActivityResult activityResult) {
        return ResultActivity.isOkResult(activityResult);
    }
}
