package com.norbetro.discover;

/** FontIconView's styleable array under the name it uses (an alias of R.styleable.icon). */
public final class StyleableResources {
    public static final class AppStyleables {
        public static final int[] icon = R.styleable.icon;
    }
}
