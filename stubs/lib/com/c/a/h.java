// Stand-in for the attribution SDK's Event (obfuscated com.c.a.h, likely Tapstream's Event): a name and whether it fires only once.
package com.c.a;

public class h {
    private final String name;
    private final boolean oneTimeOnly;

    public h(String name, boolean oneTimeOnly) {
        this.name = name;
        this.oneTimeOnly = oneTimeOnly;
    }

    public String getName() {
        return name;
    }

    public boolean isOneTimeOnly() {
        return oneTimeOnly;
    }
}
