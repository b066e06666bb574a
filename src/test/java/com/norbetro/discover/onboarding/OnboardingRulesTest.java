/*
 * Checks OnboardingFlow's routing and its once-only rule with two recording Steps callbacks. Each
 * advance should reach the page callback when it offers the current position, and otherwise the
 * screen callback. Once the tour has started, a newly built flow should report itself inactive.
 * Moving past every offered position should end the tour.
 */
package com.norbetro.discover.onboarding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingRulesTest {

    @Test
    public void eachStepGoesToThePageOrElseTheScreenAndTheTourRunsOnce() {
        // The page offers 0 and 1 and the screen offers 2 to 6, so each position belongs to
        // exactly one of them. The two shown lists then reveal which one handled each advance.
        Steps page = new Steps(0, 1);
        Steps screen = new Steps(2, 3, 4, 5, 6);
        OnboardingFlow flow = new OnboardingFlow(0);
        assertTrue(flow.isActive());
        flow.advance(page, screen);
        flow.setPosition(2);
        flow.advance(page, screen);
        assertEquals(Arrays.asList(0), page.shown);
        assertEquals(Arrays.asList(2), screen.shown);

        // A new start (the flow is built once per process) finds the tour seen.
        assertFalse(new OnboardingFlow(0).isActive());

        // Neither callback offers position 7, so advancing there is expected to end the tour and
        // turn the flow inactive.
        flow.setPosition(7);
        flow.advance(page, screen);
        assertFalse(flow.isActive());
    }

    /**
     * Availability comes from the fixed offered list, and every onStepShown position is recorded
     * in call order. The advance, back and select callbacks do nothing.
     */
    private static final class Steps implements OnboardingCallback {
        private final List<Integer> offered;
        private final List<Integer> shown = new ArrayList<>();

        Steps(Integer... offered) {
            this.offered = Arrays.asList(offered);
        }

        @Override
        public boolean isStepAvailable(int position) {
            return offered.contains(position);
        }

        @Override
        public void onStepShown(int position) {
            shown.add(position);
        }

        @Override
        public void onStepAdvanced(int position) {
        }

        @Override
        public void onStepBack(int position) {
        }

        @Override
        public void onStepSelected(int position) {
        }
    }
}
