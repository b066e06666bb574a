// Stand-in for the attribution SDK's entry point (obfuscated com.c.a.o, likely Tapstream): sends nothing; records the events fired and the install referrers handed on to it.
package com.c.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class o {
    private static final o instance = new o();

    private final List<h> events = new CopyOnWriteArrayList<>();
    final List<String> referrers = new CopyOnWriteArrayList<>();

    private o() {
    }

    /** getInstance() */
    public static o a() {
        return instance;
    }

    /** fireEvent(Event) */
    public void a(h event) {
        events.add(event);
    }

    public List<h> getEvents() {
        return events;
    }

    public List<String> getReferrers() {
        return referrers;
    }
}
