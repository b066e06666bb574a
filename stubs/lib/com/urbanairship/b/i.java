// Stand-in for Urban Airship's CustomEvent (obfuscated com.urbanairship.b.i) and its Builder (i.a_2): an event name.
package com.urbanairship.b;

public class i {
    private final String eventName;

    private i(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /** CustomEvent.Builder */
    public static class a_2 {
        private final String eventName;

        public a_2(String eventName) {
            this.eventName = eventName;
        }

        /** create() */
        public i a() {
            return new i(eventName);
        }
    }
}
