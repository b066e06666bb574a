/*
 * Each of the five overridden transport commands first lets the superclass record it, then looks
 * up the session behind the controller through ShadowRoutedMediaSession.forToken and calls that
 * session's dispatch method of the matching name, passing a RemoteUserInfo for this app's own
 * process. A command from a controller whose token matches no remembered session is only recorded.
 */
package com.norbetro.discover.host;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTransportControls;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part in media sessions: Robolectric only records a controller's transport commands;
 * here they also reach the session's callback, through the session's own dispatch, as the system
 * hands them on a device.
 */
@Implements(MediaController.TransportControls.class)
public class ShadowRoutedTransportControls extends ShadowTransportControls {

    /**
     * TransportControls is an inner class of MediaController, so its outer controller is reached
     * through the synthetic this$0 field.
     */
    @RealObject
    private MediaController.TransportControls controls;

    @Override
    @Implementation
    protected void play() {
        // The superclass call keeps Robolectric's record of the command, and dispatch comes after
        // it.
        super.play();
        dispatch("dispatchPlay");
    }

    @Override
    @Implementation
    protected void pause() {
        super.pause();
        dispatch("dispatchPause");
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        dispatch("dispatchStop");
    }

    @Override
    @Implementation
    protected void skipToNext() {
        super.skipToNext();
        dispatch("dispatchNext");
    }

    @Override
    @Implementation
    protected void skipToPrevious() {
        super.skipToPrevious();
        dispatch("dispatchPrevious");
    }

    /**
     * The name must match a MediaSession method that takes one RemoteUserInfo, such as
     * dispatchPlay; any other name fails at run time inside callInstanceMethod.
     */
    private void dispatch(String method) {
        MediaController controller = ReflectionHelpers.getField(controls, "this$0");
        // This is null when the session was never built under the shadow or has already left its
        // weak map; then nothing is dispatched.
        MediaSession session = ShadowRoutedMediaSession.forToken(controller.getSessionToken());
        if (session != null) {
            // The caller is this app's package, pid and uid, as for a controller in the same
            // process.
            MediaSessionManager.RemoteUserInfo caller = new MediaSessionManager.RemoteUserInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid());
            ReflectionHelpers.callInstanceMethod(session, method,
                    ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, caller));
        }
    }
}
