/*
 * Stateless function that maps an ActivityResult to its data Intent through
 * ResultActivity.getResultIntent. The single shared instance from getInstance is what
 * resultIntentFor uses.
 */
package com.norbetro.discover.util.reactive;

import android.content.Intent;

import com.norbetro.discover.util.ActivityResult;

final class IntentExtractor implements f.c.f_2<ActivityResult, Intent> {
    private final static IntentExtractor INSTANCE = new IntentExtractor();

    private IntentExtractor() {
    }

    @Override
    public Intent a(ActivityResult activityResult) {
        return ResultActivity.getResultIntent(activityResult);
    }

    public static f.c.f_2<ActivityResult, Intent> getInstance() {
        return INSTANCE;
    }
}
