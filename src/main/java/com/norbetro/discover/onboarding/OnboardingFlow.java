/*
 * Walks an onboarding sequence step by step and reports each step to callbacks, keeping a "viewed"
 * flag in the app's shared preferences. A flow starts active only while that flag is unset. Each
 * advance marks onboarding viewed and takes back the previous step. It then shows the current
 * position on the primary callback, or else on the secondary, or else deactivates. Position
 * changes only through the constructor, setPosition and showNext, which reports the current value
 * and then increments it.
 */
package com.norbetro.discover.onboarding;

import android.content.SharedPreferences;

import com.norbetro.discover.ApplicationController;

public class OnboardingFlow {
    private boolean active = false;
    private int position = 0;

    public OnboardingFlow(int position) {
        this.position = position;
        // Once the flag is stored, every flow built later starts inactive and its advance calls do
        // nothing.
        this.active = !isOnboardingViewed();
    }

    public void markViewed() {
        SharedPreferences.Editor editor = ApplicationController.getAppPrefs().edit();
        editor.putBoolean("ONBOARDING_VIEWED", true);
        editor.apply();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void showFirst(OnboardingCallback callback) {
        advance(callback, null);
    }

    public void resumeIfActive(OnboardingCallback callback, OnboardingCallback secondary) {
        if (isActive() && secondary != null) {
            showNext(secondary);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void showNext(OnboardingCallback callback) {
        // Post-increment: with position 3 the callback receives 3 and the position becomes 4.
        callback.onStepAdvanced(position++);
    }

    public void advance(OnboardingCallback primary, OnboardingCallback secondary) {
        if (isActive()) {
            // Marked on the first active advance, so the next flow constructed starts inactive
            // even while this one keeps going.
            if (!isOnboardingViewed()) {
                markViewed();
            }
            // Skipped at position 0, where there is no earlier step to take back.
            if (position - 1 >= 0) {
                primary.onStepBack(position - 1);
            }
            if (primary.isStepAvailable(position)) {
                primary.onStepSelected(position);
                primary.onStepShown(position);
            } else if (secondary != null && secondary.isStepAvailable(position)) {
                secondary.onStepSelected(position);
                secondary.onStepShown(position);
            } else {
                // Neither callback has a step here, so the flow ends; advance then does nothing
                // until setActive(true).
                setActive(false);
            }
        }
    }

    public boolean isOnboardingViewed() {
        return ApplicationController.getAppPrefs().getBoolean("ONBOARDING_VIEWED", false);
    }

    public int getPosition() {
        return position;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isInitialStepActive() {
        // For non-negative positions this means active and at step 0 or 1.
        return isActive() && position < 2;
    }
}
