/*
 * Hooks through which an onboarding sequence checks and reports steps by position.
 */
package com.norbetro.discover.onboarding;

public interface OnboardingCallback {
    boolean isStepAvailable(int position);

    void onStepAdvanced(int position);

    void onStepBack(int position);

    void onStepSelected(int position);

    void onStepShown(int position);
}
