/*
 * Shows one playlist entry as a player page: artist and song text, a save toggle, a share button,
 * artwork, and two onboarding hints that slide in by step. newInstance stores the entry in the
 * fragment arguments and bind rewrites them, so click handlers and getters always read the most
 * recently bound entry and position. onViewCreated looks up the views and then binds from the
 * arguments. Readiness combines two bits, one set when the artwork load ends and one set by a
 * player state change in onStateChanged; once both are set, the listener's onPlayerReady is
 * called.
 */
package com.norbetro.discover.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.onboarding.OnboardingCallback;
import com.norbetro.discover.ui.view.DimmableSquareImageView;
import com.norbetro.discover.ui.view.DiscoverSaveButton;
import com.norbetro.discover.ui.view.DiscoverShareButton;
import com.norbetro.discover.util.ImageUtils;

public class PlayerPageFragment extends Fragment implements View.OnClickListener, OnboardingCallback,
        DimmableSquareImageView.OnPressListener {

    /**
     * Song and artist ids are stored as plain ints beside the parcelled entry, so getSongId and
     * the artist click read them without unparcelling.
     */
    private static final String PARAM_SEQUENCE_ID = "PARAM_SEQUENCE_ID";

    private static final String PARAM_ENTRY_DATA = "PARAM_ENTRY_DATA";
    private static final String PARAM_SEQUENCE_POSITION = "PARAM_SEQUENCE_POSITION";

    private static final String PARAM_SONG_ID = "PARAM_SONG_ID";

    private static final String PARAM_ARTIST_ID = "PARAM_ARTIST_ID";

    /**
     * Callbacks to the host page; every call site checks for a null listener, so taps before
     * setListener only update this page's own UI.
     */
    public interface PlayerPageListener {
        void onArtistClicked(int artistId);
        void onShareClicked(PlaylistEntryData entryData, int sequencePosition);
        void onSaveClicked(PlaylistEntryData entryData, int sequencePosition);
        void onPlayerReady(PlayerPageFragment fragment);
    }

    private PlayerPageListener listener;
    private DiscoverSaveButton saveButton;
    private DiscoverShareButton shareButton;
    private TextView artistNameView;
    private TextView songNameView;
    private DimmableSquareImageView artImage;
    private boolean isFirstSliding = false;
    private boolean isSecondSliding = false;
    private View firstOnboardingView;
    private View secondOnboardingView;
    /**
     * Bit set of readiness: 1 when the artwork load ends, 4 after the qualifying player state
     * change; the page is ready only at exactly 5.
     */
    private int readyFlags = 0;
    /**
     * State passed to the previous onStateChanged call; starts at 0.
     */
    private int lastPlayerState;

    /**
     * entryData must not be null, because its ids are read directly before anything is stored.
     */
    public static PlayerPageFragment newInstance(String sequenceId, int sequencePosition, PlaylistEntryData entryData) {
        Bundle args = new Bundle();
        args.putString(PARAM_SEQUENCE_ID, sequenceId);
        args.putInt(PARAM_SEQUENCE_POSITION, sequencePosition);
        args.putInt(PARAM_SONG_ID, entryData.songId);
        args.putInt(PARAM_ARTIST_ID, entryData.artistId);
        args.putParcelable(PARAM_ENTRY_DATA, entryData);
        PlayerPageFragment fragment = new PlayerPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArtImage(Uri url) {
        artImage.setOnLoadedListener(new DimmableSquareImageView.OnLoadedListener() {

            @Override
            public void onImageLoaded() {
                // Success and failure both set bit 1, so a broken image still lets the page become
                // ready.
                markReady(1);
            }

            @Override
            public void onImageLoadFailed(Throwable error) {
                error.printStackTrace();
                markReady(1);
            }

        });
        artImage.setImageUri(url);
    }

    /**
     * Hides both hints and clears the sliding flags; the onboarding views must already be looked
     * up, which onViewCreated does before calling this.
     */
    private void resetOnboarding() {
        isFirstSliding = false;
        isSecondSliding = false;
        firstOnboardingView.setAlpha(0);
        secondOnboardingView.setAlpha(0);
    }

    private void markReady(int flag) {
        // OR-ing makes the order of signals irrelevant and leaves the value unchanged on repeats;
        // no code clears these bits, so after readiness every later call notifies the listener
        // again.
        readyFlags |= flag;
        notifyIfReady();
    }

    private boolean isReady() {
        // Example: the artwork alone gives 1, not ready; the state change then adds 4, giving 5,
        // which is ready.
        return readyFlags == (1 | 4);
    }

    private void notifyIfReady() {
        if(isReady() && listener != null) {
            listener.onPlayerReady(this);
        }
    }

    public String getSequenceId() {
        return getArguments().getString(PARAM_SEQUENCE_ID);
    }

    public void bind(PlaylistEntryData entryData, int position, String sequenceId) {
        // Updates the arguments first so later clicks and getters see this entry, then sets the
        // texts, sets the save state without animation and starts the artwork load; the views from
        // onViewCreated must exist.
        getArguments().putInt(PARAM_SONG_ID, entryData.songId);
        getArguments().putInt(PARAM_SEQUENCE_POSITION, position);
        getArguments().putInt(PARAM_ARTIST_ID, entryData.artistId);
        getArguments().putString(PARAM_SEQUENCE_ID, sequenceId);
        getArguments().putParcelable(PARAM_ENTRY_DATA, entryData);
        artistNameView.setText(entryData.artistName);
        songNameView.setText(entryData.songName);
        setSaved(entryData.isSaved(), false);
        loadArtImage(ImageUtils.normalizeUri(entryData.imageUrl));
    }

    public void setListener(PlayerPageListener listener) {
        this.listener = listener;
    }

    public void setSaved(boolean saved, boolean animate) {
        // animate is false when binding and true on a user tap.
        DiscoverSaveButton.SaveState state = saved ? DiscoverSaveButton.SaveState.ON : DiscoverSaveButton.SaveState.OFF;
        saveButton.setStateAnimated(state, animate);
    }

    @Override
    public boolean isStepAvailable(int step) {
        // Only steps 0 and 1 have hints on this page.
        return step == 0 || step == 1;
    }

    public int getSequencePosition() {
        return getArguments().getInt(PARAM_SEQUENCE_POSITION);
    }

	@Override
	public void onStepSelected(int step) {
    }

	@Override
	public void onStepShown(int step) {

        // Clears both hints first, so only the hint for the shown step becomes visible.
        resetOnboarding();
        if(step == 0) {
            isFirstSliding = true;
            // Starts two view widths to the right, e.g. 600px for a 300px-wide hint, then slides
            // to 0 over 400 ms after a one-second delay; before layout getWidth is 0, so the hint
            // appears in place without sliding.
            firstOnboardingView.setTranslationX(firstOnboardingView.getWidth() * 2);
            firstOnboardingView.setAlpha(1);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(firstOnboardingView, "translationX", 0);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.setDuration(400);
            slideAnimator.setStartDelay(1000);
            slideAnimator.start();
        }

        if(step == 1) {
            isSecondSliding = true;
            // Mirror of step 0: starts two widths to the left, e.g. -600px for a 300px-wide hint.
            secondOnboardingView.setTranslationX(secondOnboardingView.getWidth() *-2);
            secondOnboardingView.setAlpha(1);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(secondOnboardingView, "translationX", 0);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.setDuration(400);
            slideAnimator.setStartDelay(1000);
            slideAnimator.start();
        }
	}

    public int getSongId() {
        // Returns -1 when no song id argument exists.
        return getArguments().getInt(PARAM_SONG_ID, -1);
    }

	@Override
	public void onStepAdvanced(int step) {
        isFirstSliding = false;
        isSecondSliding = false;
        ObjectAnimator fadeOutFirst = ObjectAnimator.ofFloat(firstOnboardingView, "alpha", 0);
        ObjectAnimator fadeOutSecond = ObjectAnimator.ofFloat(secondOnboardingView, "alpha", 0);
        AnimatorSet set = new AnimatorSet();
        // With duration 0 and a 200 ms start delay, both hints vanish together 200 ms later
        // instead of fading gradually.
        set.setDuration(0);
        set.setStartDelay(200);
        set.playTogether(fadeOutFirst, fadeOutSecond);
        set.start();
	}

    @Override
    public void onStepBack(int step) {
        // no-op
    }

    public boolean isSaved() {
        // Reads the button itself, so it reflects taps made since the last bind.
        return saveButton.getState() == DiscoverSaveButton.SaveState.ON;
    }

    public void onStateChanged(int state) {

        // the page counts as ready once the state moves from 8 to 16
        if(lastPlayerState == 8 && state == 16) {
            readyFlags |= 4;
            notifyIfReady();
        }
        // Updated on every call, so only consecutive calls with 8 then 16 qualify; a sequence of
        // 8, 12, 16 sets nothing.
        lastPlayerState = state;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.imgArtist:
                if(listener != null) {
                    // Read from the arguments, which bind keeps current.
                    int artistId = getArguments().getInt(PARAM_ARTIST_ID);
                    listener.onArtistClicked(artistId);
                }
                break;
            case R.id.btnSave:
                // The toggle changes only the button; the entry passed to the listener is the one
                // stored by bind, with its save flag unchanged.
                setSaved(!isSaved(), true);
                if(listener != null) {
                    listener.onSaveClicked((PlaylistEntryData) getArguments().getParcelable(PARAM_ENTRY_DATA), getArguments().getInt(PARAM_SEQUENCE_POSITION));
                }
                break;
            case R.id.btnShare:
                // The share animation plays whether or not a listener is set.
                shareButton.startAnimation();
                if(listener != null) {
                    listener.onShareClicked((PlaylistEntryData) getArguments().getParcelable(PARAM_ENTRY_DATA), getArguments().getInt(PARAM_SEQUENCE_POSITION));
                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_player_page, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the buttons' click listeners and drops the listener and view references once
        // the fragment is destroyed.
        if(shareButton != null) {
            shareButton.setOnClickListener(null);
        }
        if(saveButton != null) {
            saveButton.setOnClickListener(null);
        }
        listener = null;
        saveButton = null;
        shareButton = null;
        artImage = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        firstOnboardingView = view.findViewById(R.id.onboardingContainer1);
        secondOnboardingView = view.findViewById(R.id.onboardingContainer2);
        resetOnboarding();
        artistNameView = (TextView) view.findViewById(R.id.txtArtistName);
        songNameView = (TextView) view.findViewById(R.id.txtSongName);
        saveButton = (DiscoverSaveButton) view.findViewById(R.id.btnSave);
        shareButton = (DiscoverShareButton) view.findViewById(R.id.btnShare);
        // All views must be found before the bind call at the end, which writes to them.
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        artImage = (DimmableSquareImageView) view.findViewById(R.id.imgArtist);
        artImage.setOnPressListener(this);
        artImage.setOnClickListener(this);
        // Binds from the arguments set by newInstance or by the last bind, so a recreated view
        // shows the most recently bound entry.
        bind((PlaylistEntryData) getArguments().getParcelable(PARAM_ENTRY_DATA),
                getArguments().getInt(PARAM_SEQUENCE_POSITION),
                getArguments().getString(PARAM_SEQUENCE_ID));
    }

    @Override
    public void onPressed() {
    }
}
