package com.norbetro.discover;

/** The custom views' styleable arrays, under the names the views use (aliases of R.styleable). */
public final class AppResources {
    public static final class AppStyleables {
        public static final int[] SpotlightView = R.styleable.SpotlightView;
        public static final int[] FontFace = R.styleable.FontFace;
        public static final int[] DiscoverShareButton = R.styleable.DiscoverShareButton;
        public static final int[] ApplicationToolbar = R.styleable.ApplicationToolbar;
        public static final int[] DiscoverSaveButton = R.styleable.DiscoverSaveButton;
        public static final int[] PersistentPlayerView = R.styleable.PersistentPlayerView;
    }
}
