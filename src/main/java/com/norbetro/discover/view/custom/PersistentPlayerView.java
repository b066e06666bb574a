/*
 * Hosts a music player inside a bottom sheet that shows a one-row mini player when collapsed and a
 * full player when expanded. The constructors build the whole view tree in code and attach it to
 * an injected PlayerPresenter. The presenter drives the view through the PlayerView methods, and
 * user input from the buttons, seek bar and pagers goes back to the presenter. The
 * BottomSheetBehavior is looked up once, when the view is first attached to a window. From then on
 * its state and slide callbacks switch clickability, swiping, fades and the background offset
 * between the two layouts. The nested-scrolling flag doubles as the "may collapse" switch.
 */
package com.norbetro.discover.view.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.AppResources;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.BackPressHandler;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.fragments.PlayerPageFragment;
import com.norbetro.discover.presenter.PlayerPresenter;
import com.norbetro.discover.ui.typography.fonticon.FontIconView;
import com.norbetro.discover.ui.typography.fonticon.iconsets.FontAwesomeIcons;
import com.norbetro.discover.ui.view.DiscoverSaveButton;
import com.norbetro.discover.ui.view.FontFaceTextView;
import com.norbetro.discover.ui.view.SongSeekBar;
import com.norbetro.discover.ui.view.SwipeViewPager;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.view.PlayerView;
import com.norbetro.discover.view.adapter.MiniPlayerPagerAdapter;
import com.norbetro.discover.view.adapter.PlayerPagerAdapter;
import com.norbetro.discover.view.custom.drawable.PlaybackThumb;

import java.util.List;

import javax.inject.Inject;

/**
 * Persistent player that can be collapsed to a mini player and expanded to the full player
 */

public class PersistentPlayerView extends NestedScrollView implements
        BackPressHandler,
        MiniPlayerPagerAdapter.MiniPlayerPagerListener,
        PlayerPagerAdapter.PlayerPagerListener,
        PlayerView {

    // Some resource constants
    private static final int progressBarHeight = MiscUtils.dpToPixels(2);
    /**
     * Save and play buttons share this size, and padding surrounds them on every side. The mini
     * pager's side margins are derived from these values, so changing them moves the pager too.
     */
    private static final int saveButtonSize = MiscUtils.dpToPixels(30);
    private static final int playButtonSize = MiscUtils.dpToPixels(30);
    private static final int padding = MiscUtils.dpToPixels(13);

    // Save/play buttons
    private DiscoverSaveButton saveButton;
    private PlayButton playButton;

    // Titles for active song
    private TextView titleView;
    private TextView subtitleView;

    private TextView currentTimeText;
    private TextView durationText;

    // Backing
    private BackgroundImageView backgroundImage;

    // Min player UI
    private SwipeViewPager miniPlayerPager;
    private MiniPlayerPagerAdapter miniPlayerAdapter;
    private ProgressBar minimizedProgress;

    // Big player UI
    private SwipeViewPager playerPager;
    private PlayerPagerAdapter playerAdapter;
    private SongSeekBar seekBar;
    private int controlsHeight;

    // Handles state for the player
    private BottomSheetBehavior bottomSheet;
    /**
     * Keeps the two layouts in step with the sheet. Only COLLAPSED and EXPANDED change anything;
     * dragging, settling and hidden states leave the last applied setup in place while onSlide
     * keeps updating fades.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            ViewGroup.MarginLayoutParams contentLayoutParams =
                    (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // When collapsed, the content is pushed down by half the thin progress bar's
                // height, so that bar overlaps only the top edge of the mini player. The same half
                // height is added to the peek height in setMinimizedVisible.
                contentLayoutParams.topMargin = (int)(progressBarHeight / 2.0f);
                contentFrame.requestLayout();
                collapseIcon.setClickable(false);
                saveButton.setClickable(true);
                playButton.setClickable(true);
                playerPager.setSwipeEnabled(false);
                miniPlayerPager.setSwipeEnabled(true);
                // Snaps every fade to its end value, because the sheet can settle without onSlide
                // ever reporting exactly 0 or 1.
                onSlide(bottomSheet, 0);
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                contentLayoutParams.topMargin = 0;
                contentFrame.requestLayout();
                // The collapse arrow only becomes tappable when collapsing is allowed, which
                // setCollapsable records in the nested-scrolling flag.
                if (isNestedScrollingEnabled()) {
                    collapseIcon.setClickable(true);
                }
                saveButton.setClickable(false);
                playButton.setClickable(false);
                playerPager.setSwipeEnabled(true);
                miniPlayerPager.setSwipeEnabled(false);
                onSlide(bottomSheet, 1);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // Mini controls fade out quickly and are fully gone once the offset reaches 1/7 (about
            // 0.14); for example, an offset of 0.1 gives 1 - 0.7 = 0.3. The full player fades in
            // later: it stays at 0 until about 0.13 and reaches 1 at 0.8, so at 0.5 it is 0.75 -
            // 0.2 = 0.55.
            float fadeOutFactor = 1.0f - Math.min(1.0f, slideOffset * 7);
            float fadeInFactor = Math.max(0.0f, Math.min(1.0f, slideOffset * 1.5f - 0.2f));

            minimizedProgress.setAlpha(fadeOutFactor);
            playButton.setAlpha(fadeOutFactor);
            saveButton.setAlpha(fadeOutFactor);
            miniPlayerPager.setAlpha(fadeOutFactor);
            playerPager.setAlpha(fadeInFactor);
            if (isNestedScrollingEnabled())
                collapseIcon.setAlpha(fadeInFactor);
            titleView.setAlpha(fadeInFactor);
            subtitleView.setAlpha(fadeInFactor);

            // Height 0 means the sheet has not been laid out yet, so no offset is applied.
            // Otherwise the image is shifted up so its centre sits in the middle of the mini
            // player strip when collapsed, and the shift shrinks to 0 when fully expanded.
            // Example: a height of 1000 and playerHeight of 100 give -(500 - 50) = -450 at offset
            // 0, -225 at 0.5 and 0 at 1.
            float transY = (bottomSheet.getHeight() == 0)
                    ? 0
                    : ((bottomSheet.getHeight() / 2.0f - playerHeight / 2.0f) * -1.0f * (1.0f - slideOffset));

            backgroundImage.setTranslationY(transY);
        }
    };

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-apply the current sheet state after a resize
        if(bottomSheet != null) {
            // The background offset in onSlide depends on the current height, so the current state
            // is replayed to recompute it. Before the first attach bottomSheet is still null and
            // nothing happens.
            bottomSheetCallback.onStateChanged(this, bottomSheet.getState());
        }
    }

    // Seekbar info
    private ObjectAnimator minimizedProgressAnimator;
    /**
     * The two animators are created on the first interpolated update and then reused with new
     * start and end values. They run together inside progressAnimator.
     */
    private ObjectAnimator seekBarAnimator;
    private AnimatorSet progressAnimator;
    /**
     * When false, setTrackPosition jumps straight to the new position instead of animating.
     */
    private boolean interpolateSeekbar = true;

    // Heights for subviews
    private int playerHeight;
    /**
     * rootFrame holds contentFrame and, drawn on top of it, the thin minimized progress bar;
     * contentFrame holds contentLayout, the RelativeLayout where all the player controls live.
     */
    private FrameLayout rootFrame;
    private FrameLayout contentFrame;
    private RelativeLayout contentLayout;
    private FontIconView collapseIcon;

    /**
     * Filled by the injection call at the start of initView. Every other use depends on that call
     * having run first.
     */
    @Inject
    PlayerPresenter presenter;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags are forwarded, as a fraction of the bar's maximum (for example
                // 2500 of 10000 gives 0.25). Progress set by setTrackPosition or its animators is
                // ignored here.
                presenter.showSeekPosition(progress / (float)PersistentPlayerView.this.seekBar.getMax());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops position updates from the presenter while the finger is down, so they do not
            // move the thumb under the user. The actual seek is sent only on release.
            presenter.cancelCountUpdates();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            presenter.seekTo(PersistentPlayerView.this.seekBar.getProgressPercent());
        }
    };

    private SongSeekBar.OnThumbGestureListener thumbGestureListener =
            new SongSeekBar.OnThumbGestureListener() {
        @Override
        public void onClick(View v) {
            onExpandClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false tells the seek bar the long click was not consumed.
            presenter.onPlaybackReset();
            return false;
        }
    };

    public PersistentPlayerView(Context context) {
        super(context);
        initView(context, null);
    }

    public PersistentPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PersistentPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Builds the complete layout in code. The context must be an AppCompatActivity, because it is
     * cast to one for fragment managers, the display size and the layout inflater. Presenter
     * injection comes first and attachView comes last, so the presenter never sees a half-built
     * view.
     */
    private void initView(Context context, AttributeSet attrs) {

        ApplicationController.getInstance().getAppComponent().inject(this);

        // Some attributes
        setClipToPadding(true);
        setFillViewport(true);

        final TypedArray styleAttributes = this.getContext().obtainStyledAttributes(
                attrs, AppResources.AppStyleables.PersistentPlayerView);
        // Reads the first attribute of the app's PersistentPlayerView styleable as the height of
        // the time and seek row, falling back to -1 when it is not set. The player pager's bottom
        // margin is also based on this value.
        controlsHeight = styleAttributes.getDimensionPixelSize(0, -1);
        playerHeight = getResources().getDimensionPixelSize(R.dimen.player_height);
        styleAttributes.recycle();

        /********************************
         * Set up base layout hierarchy *
         ********************************/

        setBackgroundColor(Color.TRANSPARENT);

        rootFrame = new FrameLayout(context);
        rootFrame.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        rootFrame.setBackgroundColor(Color.TRANSPARENT);
        this.addView(rootFrame);

        contentFrame = new FrameLayout(context);
        FrameLayout.LayoutParams contentFrameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Matches the collapsed state's top margin, so the view starts out laid out as collapsed
        // even before the sheet callback first runs.
        contentFrameLayoutParams.topMargin = (int)(progressBarHeight / 2.0f);
        contentFrame.setLayoutParams(contentFrameLayoutParams);
        contentFrame.setBackgroundColor(Color.TRANSPARENT);
        contentFrame.setClipToPadding(true);
        rootFrame.addView(contentFrame);

        /*****************
         * Content
         *****************/

        contentLayout = new RelativeLayout(context);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        contentFrame.addView(contentLayout);

        /**************************
         * Background Imageview!!
         **************************/

        backgroundImage = new BackgroundImageView(context);
        RelativeLayout.LayoutParams backgroundImageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        backgroundImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        backgroundImage.setLayoutParams(backgroundImageParams);
        contentLayout.addView(backgroundImage);

        /**************************
         * Mini player pager
         **************************/

        miniPlayerPager = new SwipeViewPager(context);
        miniPlayerPager.setId(R.id.miniplayerviewpager);
        RelativeLayout.LayoutParams miniPlayPagerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                playerHeight
        );
        miniPlayPagerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The side margins keep the swipeable mini pages clear of the save button on the left and
        // the play button on the right. Each is padding + button + padding, so with the current
        // constants each side is 13 + 30 + 13 = 56 dp.
        miniPlayPagerParams.leftMargin = padding + saveButtonSize + padding;
        miniPlayPagerParams.rightMargin = padding + playButtonSize + padding;
        miniPlayerPager.setLayoutParams(miniPlayPagerParams);

        // Mini player page backgrounds are transparent
        miniPlayerPager.setBackgroundColor(Color.TRANSPARENT);
        miniPlayerPager.setFadingEdgeLength(MiscUtils.dpToPixels(4));
        miniPlayerPager.setHorizontalFadingEdgeEnabled(true);
        // The page margin equals both side margins combined (112 dp with the current constants),
        // so during a swipe the neighbouring page stays hidden behind the buttons.
        miniPlayerPager.setPageMargin(miniPlayPagerParams.leftMargin + miniPlayPagerParams.rightMargin);
        miniPlayerAdapter = new MiniPlayerPagerAdapter(((AppCompatActivity)context).getSupportFragmentManager());
        miniPlayerAdapter.setListener(this);
        miniPlayerPager.setAdapter(miniPlayerAdapter);
        miniPlayerPager.addOnPageChangeListener(miniPlayerAdapter);
        contentLayout.addView(miniPlayerPager);

        /******************
         * Player Pager!!!
         ******************/

        playerPager = new SwipeViewPager(context);
        playerPager.setId(R.id.playerviewpager);
        RelativeLayout.LayoutParams playerPagerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The full player pages start below the mini pager's strip and stop above the seek row
        // plus a 10 dp gap.
        playerPagerParams.addRule(RelativeLayout.BELOW, R.id.miniplayerviewpager);
        playerPagerParams.bottomMargin = controlsHeight + MiscUtils.dpToPixels(10);
        playerPager.setLayoutParams(playerPagerParams);
        playerPager.setBackgroundColor(Color.TRANSPARENT);

        Display display = ((AppCompatActivity)context)
                .getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // A negative margin of a quarter of the display width lets pages overlap, so neighbouring
        // pages show at the sides; a 1080 px wide display gives -270. The width is taken from the
        // display, not from this view.
        playerPager.setPageMargin((int)(-0.25f * width));
        playerPager.setPageTransformer(false, new PagerTransformer());
        playerAdapter = new PlayerPagerAdapter(((AppCompatActivity)context).getSupportFragmentManager());
        playerAdapter.setListener(this);
        playerPager.setAdapter(playerAdapter);
        playerPager.addOnPageChangeListener(playerAdapter);
        contentLayout.addView(playerPager);

        /*************************
         * Progress layout
         *************************/

        LinearLayout progressLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, controlsHeight);
        progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        progressLayoutParams.bottomMargin = MiscUtils.dpToPixels(10);
        progressLayout.setLayoutParams(progressLayoutParams);
        progressLayout.setClickable(true);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row is split in hundredths: 15 for the elapsed time, 70 for the seek bar and 15 for
        // the total time.
        progressLayout.setWeightSum(100.0f);
        currentTimeText = new TextView(context);
        LinearLayout.LayoutParams currentTimeParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentTimeParams.weight = 15;
        currentTimeText.setLayoutParams(currentTimeParams);
        currentTimeText.setTextColor(Color.WHITE);
        currentTimeText.setGravity(Gravity.RIGHT);
        progressLayout.addView(currentTimeText);
        seekBar = (SongSeekBar) ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.songseekbar, null);
        LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekBarLayoutParams.weight = 70;
        seekBar.setLayoutParams(seekBarLayoutParams);
        // The seek bar and the minimized bar both use a 0 to 10000 scale, and setTrackPosition
        // computes its targets on the same scale, so all three must change together.
        seekBar.setMax(10000);
        seekBar.setProgress(0);
        seekBar.setThumbVisible(true);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.song_progressbar));
        seekBar.setOnThumbGestureListener(thumbGestureListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        progressLayout.addView(seekBar);
        durationText = new TextView(context);
        LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationParams.weight = 15;
        durationText.setLayoutParams(durationParams);
        durationText.setTextColor(Color.WHITE);
        durationText.setGravity(Gravity.LEFT);
        progressLayout.addView(durationText);
        contentLayout.addView(progressLayout);

        /*****************
         * Save button!!
         *****************/

        saveButton = new DiscoverSaveButton(context);
        RelativeLayout.LayoutParams saveButtonParams = new RelativeLayout.LayoutParams(
                saveButtonSize, saveButtonSize);
        saveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        saveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        saveButtonParams.setMargins(padding, padding, padding, padding);
        saveButton.setLayoutParams(saveButtonParams);
        saveButton.setTransitionDuration(200);
        // A tap on the save button is passed to onCollapsedLongClick, which acts only while the
        // sheet is collapsed.
        saveButton.setOnClickListener(this::onCollapsedLongClick);
        contentLayout.addView(saveButton);

        /*****************
         * Collapse!!
         *****************/

        collapseIcon = new FontIconView(context, FontAwesomeIcons.fa_angle_down);
        RelativeLayout.LayoutParams collapseIconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        collapseIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        collapseIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        collapseIcon.setPadding(padding, padding, padding, padding);
        collapseIcon.setLayoutParams(collapseIconParams);
        collapseIcon.setTextSize(24.0f);
        collapseIcon.setTextColor(Color.argb(204, 255, 255, 255));
        // Starts hidden and untappable like the rest of the expanded-only UI. The sheet callback
        // and setCollapsable later adjust it.
        collapseIcon.setAlpha(0.0f);
        collapseIcon.setOnClickListener(this::onCollapseClick);
        collapseIcon.setClickable(false);
        contentLayout.addView(collapseIcon);

        /*****************
         * Player Title
         *****************/

        titleView = new FontFaceTextView(context);
        titleView.setId(R.id.playertitle);
        RelativeLayout.LayoutParams playerTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        playerTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        playerTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playerTitleParams.setMargins(padding, MiscUtils.dpToPixels(8), padding, 0);
        titleView.setLayoutParams(playerTitleParams);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14.0f);
        titleView.setAlpha(0.0f);
        contentLayout.addView(titleView);

        /*****************
         * Player Subtitle
         *****************/

        subtitleView = new FontFaceTextView(context);
        RelativeLayout.LayoutParams playerSubTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        playerSubTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playerSubTitleParams.addRule(RelativeLayout.BELOW, R.id.playertitle);
        subtitleView.setLayoutParams(playerSubTitleParams);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(12.0f);
        subtitleView.setAlpha(0.0f);
        contentLayout.addView(subtitleView);

        /*****************
         * Play Button!!
         *****************/

        playButton = new PlayButton(context);
        RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(
                playButtonSize, playButtonSize);
        playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        playButtonParams.setMargins(padding, padding, padding, padding);
        playButton.setLayoutParams(playButtonParams);
        playButton.setTransitionDuration(200);
        // A tap on the play button is passed to onCollapsedClick, which acts only while the sheet
        // is collapsed.
        playButton.setOnClickListener(this::onCollapsedClick);
        contentLayout.addView(playButton);

        /*******************************************
         * Create the progressbar that is on top...
         *******************************************/

        minimizedProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams progressBarLayoutParameters = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                progressBarHeight);
        minimizedProgress.setLayoutParams(progressBarLayoutParameters);
        minimizedProgress.setMax(10000);
        minimizedProgress.setProgress(0);
        minimizedProgress.setProgressDrawable(ContextCompat.getDrawable(
                getContext(), R.drawable.player_progress_minimized));
        // Added to rootFrame after contentFrame, so it is drawn above the content along the top
        // edge.
        rootFrame.addView(minimizedProgress);

        // Make sure our time labels are in a current state
        updateTimeLabels(0, 0);

        // Registers this view with the presenter only after every child view exists, since the
        // presenter may call back into them straight away.
        presenter.attachView(this);
    }

    /**
     * The state checks in these click handlers assume bottomSheet is set, which happens only after
     * onAttachedToWindow.
     */
    private void onCollapseClick(View v) {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void onExpandClick(View v) {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            presenter.onNextTrack();
        }
    }

    final void onCollapsedClick(View v) {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            presenter.onPreviousTrack();
        }
    }

    final void onCollapsedLongClick(View v) {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            presenter.refreshProgress();
        }
    }

    /**
     * Any total of zero or less, such as an unknown duration, shows the placeholder for both
     * labels, even if a current position is given.
     */
    private void updateTimeLabels(int currentMilli, int totalMilli) {
        // Set the initial labels
        String currentTime = (totalMilli > 0) ? MiscUtils.formatDuration(currentMilli) : "–:––";
        String totalTime = (totalMilli > 0) ? MiscUtils.formatDuration(totalMilli) : "–:––";
        currentTimeText.setText(currentTime);
        durationText.setText(totalTime);
    }

    /**
     * Converts position and duration to the 0 to 10000 scale and moves both progress bars to it.
     * Example: position 49, duration 100 gives target round(50 / 100 * 10000) = 5000, and the
     * animation limit is round(2 / 100 * 10000) = 200. From 4900 the delta is 100, so the bars
     * animate over 1000 ms; from 6000 the delta is negative, so they jump at once.
     */
    @Override
    public void setTrackPosition(int position, int duration) {
        int newProgress = 0;
        int currentMinimizedProgress = minimizedProgress.getProgress();
        int currentSeekProgress = seekBar.getProgress();
        int targetProgress;
        if (duration > 0) {
            // The interpolated path aims one unit past the reported position; the direct path
            // below does not.
            targetProgress = Math.round((float) (position + 1) / duration * 10000.0f);
        } else {
            targetProgress = 0;
        }
        int delta = targetProgress - currentSeekProgress;
        // With a zero or negative duration, both the target and the limit are 0, so the bars are
        // moved without animation.
        int maxAnimatedDelta = duration > 0 ? Math.round(2.0f / duration * 10000.0f) : 0;
        // Only small forward steps are animated; anything else jumps immediately
        int animationDuration = delta > 0 && delta <= maxAnimatedDelta ? 1000 : 0;
        if (interpolateSeekbar) {
            if (progressAnimator == null) {
                minimizedProgressAnimator = ObjectAnimator.ofInt(minimizedProgress, "progress",
                        currentMinimizedProgress, targetProgress);
                seekBarAnimator = ObjectAnimator.ofInt(seekBar, "progress",
                        currentSeekProgress, targetProgress);
                progressAnimator = new AnimatorSet();
                progressAnimator.playTogether(minimizedProgressAnimator, seekBarAnimator);
            } else {
                // A running animation is cancelled before it is retargeted. Each animator starts
                // from whatever progress its own bar currently shows, so the two bars can start
                // from different values.
                progressAnimator.cancel();
                minimizedProgressAnimator.setIntValues(currentMinimizedProgress, targetProgress);
                seekBarAnimator.setIntValues(currentSeekProgress, targetProgress);
            }
            progressAnimator.setDuration(animationDuration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        } else {
            // Cancels any leftover animation first, so it cannot overwrite the value set directly
            // here.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            if (duration > 0) {
                newProgress = Math.round((float) position / duration * 10000.0f);
            }
            minimizedProgress.setProgress(newProgress);
            seekBar.setProgress(newProgress);
        }
    }

    @Override
    public void setBackgroundImageUri(Uri uri) {
        backgroundImage.setImageUri(uri);
    }

    @Override
    public boolean handleBackPress() {
        // Consumes the back press only when collapsing would actually happen; otherwise false lets
        // the caller handle it.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && isNestedScrollingEnabled()) {
            collapse();
            return true;
        }
        return false;
    }

    /**
     * Acts only when the requested value differs from the current nested-scrolling flag, which
     * serves as the record of whether collapsing is allowed. The arrow fades over 150 ms, and
     * collapse, handleBackPress and the sheet callback all read this flag.
     */
    public void setCollapsable(boolean isCollapsable) {
        if ((!isCollapsable && isNestedScrollingEnabled()) || (isCollapsable && !isNestedScrollingEnabled())) {
            collapseIcon.setClickable(isCollapsable);
            ObjectAnimator.ofFloat(collapseIcon, "alpha", isCollapsable ? 1.0f : 0.0f)
                    .setDuration(150)
                    .start();
            setNestedScrollingEnabled(isCollapsable);
        }
    }

    public void setInterpolateSeekbar(boolean interpolate) {
        interpolateSeekbar = interpolate;
    }

    @Override
    public void setMinimizedVisible(boolean visible) {
        // The peek height equals the mini strip plus the same half progress bar used as the
        // collapsed top margin. With visible false it becomes 0, which leaves no mini player
        // showing. The behavior is only touched when the value changes.
        int peek = visible ? playerHeight + (int)(progressBarHeight / 2.0f) : 0;
        if (bottomSheet.getPeekHeight() != peek)
            bottomSheet.setPeekHeight(peek);
    }

    @Override
    public void onShareClicked(PlaylistEntryData newActiveEntry, int songPosition) {
        // Share and artist taps from a player page are forwarded to the presenter without any
        // state check.
        presenter.shareArtistTwitter();
    }

    @Override
    public void onArtistClicked(int newPosition) {
        presenter.setPlaybackMode(newPosition);
    }

    @Override
    public void onSaveClicked(PlaylistEntryData entry, int position) {
        presenter.onSaveToggle(entry, position);
    }

    /**
     * Pass-through to the optional page listener, which may be null.
     */
    @Override
    public void onPlayerReady(PlayerPageFragment newFragment) {
        if (pageListener != null) {
            pageListener.onSongPageSelected(newFragment);
        }
    }

    /**
     * Called through the full player pager's listener interface: the presenter moves to the
     * settled index, then the page listener, if any, gets the old and new fragments.
     */
    @Override
    public void onPageSettled(int index, PlayerPageFragment selectedFragment, PlayerPageFragment previousFragment) {
        // Skip to the proper track in the queue
        presenter.skipToIndex(index);

        if (pageListener != null) {
            pageListener.onSongPagesChanged(previousFragment, selectedFragment);
        }
    }

    @Override
    public void showPlayer() {
        // Each of these methods sets the seek bar and play button only when they are not already
        // in the target state, so a repeated call does not restart the button's animated
        // transition.
        if(seekBar.getState() != 1) {
            seekBar.setState(1);
        }
        if(playButton.getState() != PlaybackThumb.PlaybackState.PLAYING) {
            playButton.setStateAnimated(PlaybackThumb.PlaybackState.PLAYING, true);
        }
    }

    @Override
    public void showPaused() {
        if(seekBar.getState() != 2) {
            seekBar.setState(2);
        }
        if(playButton.getState() != PlaybackThumb.PlaybackState.PAUSED) {
            playButton.setStateAnimated(PlaybackThumb.PlaybackState.PAUSED, true);
        }
    }

    @Override
    public void setPlayerSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void setPlayerTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void hidePlayer() {
        if(seekBar.getState() != 4) {
            seekBar.setState(4);
        }
        if(playButton.getState() != PlaybackThumb.PlaybackState.LOADING) {
            playButton.setStateAnimated(PlaybackThumb.PlaybackState.LOADING, true);
        }
    }

    /**
     * Expand, collapse and the state queries are safe to call before attachment: with no behavior
     * yet, expand and collapse do nothing, isExpanded and isCollapsed return false, and isHidden
     * returns true.
     */
    public void expand() {
        if(bottomSheet != null && !isExpanded()) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public boolean isExpanded() {
        return bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void collapse() {
        // Collapsing is also blocked while setCollapsable(false) is in effect.
        if (bottomSheet != null && !isCollapsed() && isNestedScrollingEnabled()) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public boolean isCollapsed() {
        return bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    public boolean isHidden() {
        return bottomSheet == null || bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The behavior is fetched only once, so this view must sit in a parent whose layout params
        // carry a BottomSheetBehavior. The current state is applied before the callback is
        // registered, so the layout matches a sheet that is already expanded. presenter.onStart
        // runs on every attach.
        if(bottomSheet == null) {
            // Apply the current state before listening for changes
            bottomSheet = BottomSheetBehavior.from(this);
            bottomSheetCallback.onStateChanged(this, bottomSheet.getState());
            bottomSheet.setBottomSheetCallback(bottomSheetCallback);
        }
        presenter.onStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is torn down first, then this view is detached from it.
        presenter.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onTopClick() {
        // A tap on the mini player's top area expands the sheet only from the collapsed state.
        if(bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void showQueue(String queueTitle, List<PlaylistEntryData> entries, boolean shuffled) {
        // Both pagers get the same playlist and the same suppression flag, so their page indices
        // line up. setPlayerPagerCurrentItem and the settle callbacks rely on that.
        playerAdapter.setPlaylist(queueTitle, entries);
        playerAdapter.setSuppressEmptyPage(shuffled);
        miniPlayerAdapter.setPlaylist(queueTitle, entries);
        miniPlayerAdapter.setSuppressEmptyPage(shuffled);

        // Notify both adapters of the new data
        playerAdapter.notifyDataSetChanged();
        miniPlayerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPageSongStatus(int songPosition) {
        playerAdapter.updateFragmentState(songPosition);
    }

    @Override
    public void setPlayerPagerCurrentItem(int newPosition) {
        // Each pager moves only when the index is in range for its adapter and differs from the
        // current page. This avoids needless page changes when the presenter echoes back the index
        // a swipe just selected.
        if(playerPager.getCurrentItem() != newPosition && playerAdapter.getCount() > newPosition) {
            playerPager.setCurrentItem(newPosition);
        }
        if(miniPlayerPager.getCurrentItem() != newPosition && miniPlayerAdapter.getCount() > newPosition) {
            miniPlayerPager.setCurrentItem(newPosition);
        }
    }

    @Override
    public void showTrack(String playlistId, int position, int songId,
                          boolean saved, boolean animate) {
        playerAdapter.setFragmentSaved(playlistId, position, songId, saved, animate);
    }

    @Override
    public void setElapsedAndTotal(String elapsed, String total) {
        // Sets both labels directly with text already formatted by the caller, unlike
        // updateTimeLabels, which formats milliseconds itself.
        currentTimeText.setText(elapsed);
        durationText.setText(total);
    }

    @Override
    public void setControlsEnabled(boolean isSaved, boolean animate) {
        // Only the mini player's save button reflects this; isSaved picks ON or OFF.
        saveButton.setStateAnimated(isSaved
                ? DiscoverSaveButton.SaveState.ON : DiscoverSaveButton.SaveState.OFF, animate);
    }

    /****************************
     * Page Listener Interface
     ****************************/

    public interface PageListener {
        void onSongPagesChanged(PlayerPageFragment previousFragment, PlayerPageFragment selectedFragment);
        void onSongPageSelected(PlayerPageFragment newFragment);
    }

    /**
     * Optional observer of player page changes; stays null until setPageListener is called, and
     * every use checks for null.
     */
    private PageListener pageListener;

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /*****************************
     * Mini/Pager swipe handling
     *****************************/

    @Override
    public void onPageSettled(int position) {
        // Skip program to the new song
        presenter.skipToIndex(position);
    }
}
