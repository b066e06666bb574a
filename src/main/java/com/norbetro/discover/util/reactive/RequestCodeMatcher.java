/*
 * Predicate that accepts an ActivityResult only when its requestCode equals the code given to
 * forRequestCode. The comparison is done by ResultActivity.matchesRequestCode, and each request
 * code gets its own instance.
 */
package com.norbetro.discover.util.reactive;

import com.norbetro.discover.util.ActivityResult;

final class RequestCodeMatcher implements f.c.f_2<ActivityResult, Boolean> {
    private final int requestCode;

    private RequestCodeMatcher(int requestCode) {
        this.requestCode = requestCode;
    }

    public static f.c.f_2<ActivityResult, Boolean> forRequestCode(int requestCode) {
        return new RequestCodeMatcher(requestCode);
    }

    @Override
    public Boolean a(ActivityResult activityResult) {
        return ResultActivity.matchesRequestCode(requestCode, activityResult);
    }
}
