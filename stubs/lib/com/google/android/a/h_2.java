// Stand-in for ExoPlayer r1's ExoPlayer interface (obfuscated com.google.android.a.h_2): the calls ExoMediaPlayer makes; ExoPlayerImpl plays nothing.
package com.google.android.a;

public interface h_2 {

    /** ExoPlayer.Factory. */
    final class b_2 {
        private b_2() {}

        /** newInstance(rendererCount, minBufferMs, minRebufferMs); nothing is buffered, so the sizes do not matter. */
        public static h_2 a(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayerImpl(rendererCount);
        }
    }

    /** ExoPlayer.Listener; playback states: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. */
    interface c_2 {
        /** onPlayerStateChanged */
        void a(boolean playWhenReady, int playbackState);

        /** onPlayWhenReadyCommitted */
        void a();

        /** onPlayerError */
        void a(g_2 error);
    }

    /** addListener */
    void a(c_2 listener);

    /** prepare */
    void a(x... renderers);

    /** setSelectedTrack */
    void a(int rendererIndex, int trackIndex);

    /** getSelectedTrack */
    int a(int rendererIndex);

    /** setPlayWhenReady */
    void a(boolean playWhenReady);

    /** seekTo */
    void a(long positionMs);

    /** stop: the app prepares the same player again after it (ExoMediaPlayer.releaseResources, setDataSource). */
    void a();

    /** sendMessage */
    void a(x target, int messageType, Object message);

    /** getDuration: -1 while unknown. */
    long b();

    /** getCurrentPosition */
    long c();
}
