/*
 * Defines a state machine over single-bit status values: transitions maps each state to a bitmask
 * of the states allowed next. StateTracker walks that map from state 1, remembering the current
 * and previous state and an OR of every state reached. isValid accepts states built only from the
 * bits 128 to 1024; TrackPlayer uses it to stop sending commands and to finish a track.
 */
package com.norbetro.discover.media;

import android.util.SparseIntArray;

public class PlaybackState {
    // Maps each state bit to the mask of states it may move to
    public static final SparseIntArray transitions;

    static {
        transitions = new SparseIntArray();

        transitions.put(1, 1538);
        transitions.put(2, 1540);
        transitions.put(4, 1544);
        transitions.put(8, 1648);
        transitions.put(16, 2016);
        transitions.put(32, 1872);
        transitions.put(64, 1840);
        transitions.put(256, 1537);
        transitions.put(128, 1280);
        transitions.put(512, 1024);
        // 1024 maps to zero, so from there no transition passes canTransitionTo. States absent
        // from the map also read as zero.
        transitions.put(1024, 0);
    }

    // True when the state only uses the bits 128, 256, 512 and 1024
    public static boolean isValid(int state) {
        // 0x780 is 1920. Zero passes, while 16 or 1025 fail because they carry bits outside that
        // mask.
        return (state & 0x780) == state;
    }

    @SuppressWarnings("unused")
    public static class StateTracker {
        private int seenStates = 1;
        private int current = 1;
        private int previous = 1;
        
        private boolean anyMatch(int source, int ... states) {
            boolean result = false;
            
            for (int state : states) {
                if ((source & state) > 0) {
                    result = true;
                    break;
                }
            }
            
            return result;
        }

        private boolean noneMatch(int source, int ... states) {
            boolean result = true;

            for (int state : states) {
                if ((source & state) > 0) {
                    result = false;
                    break;
                }
            }

            return result;
        }

        private StateTracker(int seenStates, int current, int previous) {
            this.seenStates = seenStates;
            this.current = current;
            this.previous = previous;
        }
        
        public StateTracker() {
        }

        public StateTracker copy() {
            return new StateTracker(seenStates, current, previous);
        }

        public boolean transitionTo(int state) {
            boolean didTransition = false;

            if (canTransitionTo(state)) {
                seenStates = (seenStates | state);
                previous = current;
                current = state;
                didTransition = true;
            }
            
            return didTransition;
        }

        public boolean isAnyOf(int ... states) {
            return anyMatch(current, states);
        }

        public int getCurrent() {
            return current;
        }

        public boolean canTransitionTo(int state) {
            // From state 1 the mask is 1538, so transitionTo(2) passes since 1538 & 2 == 2, while
            // transitionTo(4) fails. A multi-bit state passes only if every one of its bits is
            // allowed, and the current state itself is always refused.
            return !isCurrent(state) && (transitions.get(current, 0) & state) == state;
        }
        
        public boolean canTransitionToAny(int ... states) {
            return noneMatch(current, states);
        }

        public int getPrevious() {
            return previous;
        }

        public boolean isCurrent(int state) {
            return current == state;
        }

        public boolean seenNoneOf(int ... states) {
            return noneMatch(seenStates, states);
        }

        public void reset() {
            seenStates = 1;
            current = 1;
            previous = 1;
        }
    }
}
