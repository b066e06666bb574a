/*
 * Runs the app's main screen. It injects playback, playlist, session, feed and navigation
 * collaborators. It swaps root and pushed screens through the fragment back stack, drives a
 * spotlight-based onboarding tour, shows short status messages and a chained feedback prompt, and
 * routes share and deep-link intents. On create it restores onboarding and share flags, binds
 * views, and starts an asynchronous startup chain whose completion and error callbacks both call
 * applyLaunchSelection to pick the first screen from referrer data. Screen changes pass through
 * postRunnable, which defers work while the navigation drawer is off its rest offset. The flags
 * pressedShare and touchedShare are shared by onResume, onClick and the onboarding step callbacks.
 */
package com.norbetro.discover.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.api.model.Artist;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.schema.DatabaseMaintenance;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.content.playlist.DiscoverPlaylistLoader;
import com.norbetro.discover.content.playlist.PlayHistoryLoader;
import com.norbetro.discover.content.playlist.PlaylistDetailSource;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.feedback.FeedbackManager;
import com.norbetro.discover.feedback.condition.Condition2;
import com.norbetro.discover.feedback.condition.ItemCountCondition;
import com.norbetro.discover.feedback.condition.LoginCountCondition;
import com.norbetro.discover.feedback.condition.PlaylistCountCondition;
import com.norbetro.discover.feedback.condition.PlaylistSongCondition;
import com.norbetro.discover.feedback.condition.SessionCountCondition;
import com.norbetro.discover.feedback.condition.SongCountCondition;
import com.norbetro.discover.feedback.condition.TimeElapsedCondition;
import com.norbetro.discover.feedback.prompt.FeedbackPrompt;
import com.norbetro.discover.fragments.DarkOverlayFragment;
import com.norbetro.discover.fragments.NavigationFragment;
import com.norbetro.discover.fragments.PlayerPageFragment;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.manager.FeedSyncer;
import com.norbetro.discover.manager.SongLoader;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.navigation.NavigationView;
import com.norbetro.discover.onboarding.OnboardingCallback;
import com.norbetro.discover.onboarding.OnboardingFlow;
import com.norbetro.discover.ui.typography.fonticon.FontIconView;
import com.norbetro.discover.ui.typography.fonticon.Icon;
import com.norbetro.discover.ui.typography.fonticon.iconsets.IconSetSecondary;
import com.norbetro.discover.ui.view.ApplicationToolbar;
import com.norbetro.discover.ui.view.DiscoverSaveButton;
import com.norbetro.discover.ui.view.DiscoverShareButton;
import com.norbetro.discover.ui.view.SpotlightView;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.EnvironmentConfig;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.ShareHelper;
import com.norbetro.discover.util.SongAnalytics;
import com.norbetro.discover.util.push.PushTags;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.util.reactive.ResultActivity;
import com.norbetro.discover.util.reactive.RetryWhenHandler;
import com.norbetro.discover.view.Highlightable;
import com.norbetro.discover.view.Labeled;
import com.norbetro.discover.view.Listable;
import com.norbetro.discover.view.custom.ActionButton;
import com.norbetro.discover.view.custom.PersistentPlayerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Besides being the screen host, the activity is the target of the onboarding step callbacks, the
 * spotlight click listener (onClick) and the persistent player's page events.
 */
public class MainActivity extends ResultActivity implements PlaylistSource, NavigationView, OnboardingCallback,
		SpotlightView.OnSpotlightClickListener, PersistentPlayerView.PageListener, Highlightable {

	/**
	 * Passed to playSong, which reports true only when it switched playback to the requested
	 * entry.
	 */
	public interface ResultCallback {
		void onResult(boolean result);
	}

	/**
	 * The one playlist manager used for the current track and for starting playlists;
	 * currentMediaModel and getPlayerModel both return it.
	 */
	@Inject
	PlaylistManager player;
	/**
	 * Used to fetch the artist for the onboarding share in step 5 and to report a share received
	 * through onNewIntent.
	 */
	@Inject DiscoverApi artistService;
	/**
	 * Looked up by string key. Callers cast the result to DiscoverPlaylistLoader,
	 * PlaylistDetailSource or PlayHistoryLoader, so a key mapped to another type throws
	 * ClassCastException at the cast.
	 */
	@Inject
	PlaylistProvider playlists;
	/**
	 * Its refreshFeed step joins the startup chain only on a fresh start, not when restoring saved
	 * state.
	 */
	@Inject FeedSyncer dataSource;
	/**
	 * Restored during startup when not logged in; logged out by resumeAfterLogout when a
	 * logged-out flag was stored.
	 */
	@Inject
	AuthManager session;
	/**
	 * Holds the tour's active flag and position; the onboarding callbacks below react to its
	 * steps.
	 */
	@Inject OnboardingFlow onboarding;
	/**
	 * Unwrapped with a() inside loadSongs to reach the SongLoader.
	 */
	@Inject
	b.a_2<SongLoader> songLoader;
	/**
	 * Attached to this activity in onCreate; the launch and deep-link paths open screens through
	 * it.
	 */
	@Inject
	NavigationPresenter presenter;
	/**
	 * Startup appends loadKeys to the chain whenever isReady reports false, whether or not state
	 * was saved.
	 */
	@Inject
	EnvironmentConfig networkMonitor;

	private ViewGroup overlayContainer;

	private boolean pendingTourFlag = false;
	/**
	 * Raised by a share (the share action, setPressedShareChannel, dismissProgress, onboarding
	 * step 5) and consumed in onResume: during onboarding it advances the tour, otherwise it
	 * counts a shared item and may show feedback. It survives recreation through the saved state.
	 */
	private boolean pressedShare = false;
	/**
	 * Set when the spotlight is clicked at onboarding position 4; step 5 performs the share only
	 * when this is true and otherwise skips straight to the next step.
	 */
	private boolean touchedShare = false;
	/**
	 * Only written to and read back from the saved instance state.
	 */
	private boolean madeGenreChoice = false;
	private String pressedShareChannel;
	private boolean spotlightEnabled = true;
	private boolean forwardClicksEnabled = true;
	/**
	 * Created on the thread that constructs the activity; all delayed work is posted here, and
	 * onDestroy removes every pending callback.
	 */
	private Handler handler = new Handler();
	/**
	 * The same view as R.id.mainSpotlight; some methods look it up again by id instead of using
	 * this field.
	 */
	private SpotlightView spotlight;

	private ApplicationToolbar toolbar;
	private NavigationFragment navigationFragment;
	/**
	 * Checked for null only in onCreate; back handling, the drawer methods and endOnboarding use
	 * it without a check.
	 */
	private PersistentPlayerView playerView;
	/**
	 * The infinite icon rotation of a spinner message, kept so the next message or hideMessage can
	 * cancel it.
	 */
	private ObjectAnimator messageAnimator;
	private ViewGroup messageContainer;
	/**
	 * Created on first registration; new handlers go to index 0, so the most recently added one
	 * sees a back press first.
	 */
	private List<BackPressHandler> backStackListeners;
	private View onboardingCompleteContainer;
	private FeedbackManager feedbackModel;
	/**
	 * The prompt to show next. Answers replace it with the follow-up or alternate prompt, and null
	 * ends the chain.
	 */
	private FeedbackPrompt currentFeedback;
	private View feedbackOverlay;
	private View feedbackContainer;
	private TextView feedbackQuestion;
	private TextView negativeAnswerView;
	private TextView positiveAnswerView;
	private TextView closeFeedbackView;
	/**
	 * Last slide offset reported by DrawerSlideListener. Any nonzero value, including 1.0 for a
	 * fully open drawer, makes postRunnable add 350 ms.
	 */
	private float drawerOffset;

	/**
	 * Scheduled 100 ms after scheduleFollowUp, so the splash stays until a launch path has picked
	 * its screen.
	 */
	final void hideSplashScreen() {
		findViewById(R.id.splashScreen).setVisibility(View.GONE);
	}

	/**
	 * Registered as the back-stack listener, so the toolbar toggle is refreshed on every
	 * back-stack change. The tour moves on only when it is active at position 2 and the back stack
	 * is empty; for example, popping the last pushed screen while at step 2 shows the next step.
	 */
	final void advanceOnboarding() {
		updateToggleState();

		if(!onboarding.isActive() || (onboarding.getPosition() != 2 || getSupportFragmentManager().getBackStackEntryCount() != 0))
			return;

		onboarding.showNext(this);
	}

	/**
	 * Passes the ids from database cleanup to the loader's deleteSongsInBatches and maps the
	 * result with SongListMapper; used as one step of the fresh-start chain.
	 */
	private f.b_2 loadSongs(final List<Integer> entryIds) {
		return songLoader.a().deleteSongsInBatches(entryIds).e(SongListMapper.getInstance());
	}

	/**
	 * Sets the prompt texts and makes the answer views clickable, then after the given delay fades
	 * the overlay in and slides the container to translationX 0. Click listeners are attached only
	 * when the slide ends, so a tap during the animation does nothing.
	 */
	private void showFeedbackPrompt(long delay, final FeedbackPrompt prompt) {
		feedbackContainer.setAlpha(1.0f);

		feedbackQuestion.setText(prompt.getMessage());
		negativeAnswerView.setText(prompt.getNegativeLabel());
		positiveAnswerView.setText(prompt.getPositiveLabel());

		feedbackContainer.setClickable(true);
		negativeAnswerView.setClickable(true);
		positiveAnswerView.setClickable(true);

		// One target value only, so the overlay fades from its current alpha (0 after
		// hideFeedbackPrompt) to 1.
		ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(feedbackOverlay, "alpha", 1f);
		fadeAnimator.setDuration(100);

		ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(feedbackContainer, "translationX", 0f);
		moveAnimator.setDuration(200);
		moveAnimator.setInterpolator(new DecelerateInterpolator());
		moveAnimator.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				feedbackOverlay.setClickable(true);
			}

			@Override public void onAnimationEnd(Animator animation) {
				FeedbackClickListener clickListener = new FeedbackClickListener();

				negativeAnswerView.setOnClickListener(clickListener);
				positiveAnswerView.setOnClickListener(clickListener);
				closeFeedbackView.setOnClickListener(clickListener);
				feedbackOverlay.setOnClickListener(clickListener);
			}

			@Override public void onAnimationCancel(Animator animation) {
			}

			@Override public void onAnimationRepeat(Animator animation) {
			}
		});

		// The fade runs for 100 ms and the slide for 200 ms. With the 1700 ms delay from
		// showPendingFeedback, the answers become tappable about 2000 ms after the call.
		AnimatorSet set = new AnimatorSet();
		set.setStartDelay(delay);
		set.playSequentially(fadeAnimator, moveAnimator);
		set.start();
	}

	/**
	 * Points the spotlight at its own got-it button at half scale before animating it out, and
	 * hands the caller's listener to animateOut.
	 */
	private void showGenresSpotlight(Animator.AnimatorListener listener) {
		SpotlightView spotlightView = (SpotlightView) findViewById(R.id.mainSpotlight);
		spotlightView.setViewToSpotlight(spotlightView.findViewById(R.id.btnGenresGotIt));
		spotlightView.setSpotlightScale(0.5f);
		spotlightView.animateOut(400, new AccelerateInterpolator(), 50, listener);
	}

	/**
	 * Handler for the got-it button of the discovery-mode tour. When the out animation ends it
	 * lets touches pass through the touch helper, clears the target, hides the button and restores
	 * click forwarding and full scale. Unlike animateSpotlightOut, it requests no playlists.
	 */
	private void runSpotlightDismiss(final View touchHelper, final SpotlightView spotlight,
			final View gotItButton, View view) {
		showGenresSpotlight(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationEnd(Animator animator) {
				touchHelper.setClickable(false);
				spotlight.setViewToSpotlight(null);
				gotItButton.setVisibility(View.GONE);
				spotlight.setForwardClicks(true);
				spotlight.setSpotlightScale(1.0f);
			}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
	}

	/**
	 * Posted 300 ms after step 4 is shown; swaps in the share-step texts and moves the spotlight
	 * onto the share button over 300 ms.
	 */
	final void setShareOnboardingText(TextView text1, TextView text2, DiscoverShareButton shareButton) {
		text1.setText(getString(R.string.onboarding_page5_text1));
		text2.setText(getString(R.string.onboarding_page5_text2));
		spotlight.moveSpotlightTo(shareButton, 300, new DecelerateInterpolator());
	}

	/**
	 * Runs when the spotlight itself is tapped during the discovery-mode tour. After a 600 ms
	 * anticipating exit it resets the spotlight the same way as runSpotlightDismiss, shows the
	 * loading view, and requests playlists for the selected genre names with an empty id array.
	 * The loading view is hidden again once the request reports a result.
	 */
	private void animateSpotlightOut(final SpotlightView spotlightView, final View gotItButton, final View touchHelper,
			View view) {

		Animator.AnimatorListener endListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationEnd(Animator animator) {
				gotItButton.setVisibility(View.GONE);
				touchHelper.setClickable(false);
				setLoadingVisible(true);
				spotlightView.setViewToSpotlight(null);
				spotlightView.setForwardClicks(true);
				spotlightView.setSpotlightScale(1.0f);
				songPlaylist().requestPlaylists(Genre.getSelectedNames(), new Integer[0])
						.b(new LoggingSubscriber<Boolean>() {
							@Override
							public void a(Boolean aBoolean) {
								setLoadingVisible(false);
								b_();
							}
						});
			}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		};

		spotlightView.animateOut(600, new AnticipateInterpolator(1.0f), 0, endListener);
	}

	/**
	 * Returns true only when the URI carries song_id, songs or id and yields either a playlist id
	 * or at least one song id. The result is stored as referrer data in the app preferences, and
	 * the intent is blanked and set back so a later getIntent no longer carries the link.
	 */
	private boolean handleDeepLink(Intent intent) {
		if(intent == null || intent.getData() == null)
			return false;

		Uri data = intent.getData();
		// Copied into a HashSet because the set returned by getQueryParameterNames cannot be
		// modified, and retainAll needs to modify it.
		Set<String> parameters = new HashSet<String>(data.getQueryParameterNames());
		parameters.retainAll(Arrays.asList("song_id", "songs", "id"));

		// A URI whose only query is, for example, ?ref=mail keeps no names here, so nothing is
		// stored and the intent is left as it is.
		if(parameters.size() == 0)
			return false;

		SharedPreferences prefs = ApplicationController.getAppPrefs();

		// The push flag is written before parsing, so it stays set even when no playlist or song
		// ids are found afterwards.
		if(intent.getBooleanExtra("from_push_notification", false)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("PREF_REFERRER_FROM_PUSH", true);
			edit.commit();
		}

		String playlistId = MiscUtils.parsePlaylistId(data);

		// A playlist id wins: when it parses, song ids in the same URI are never read.
		if(playlistId != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("PREF_REFERRER_PLAYLIST_ID", playlistId);
			edit.commit();
			// Extras, action, data and flags are all reset so that recreation or a second
			// handleDeepLink call sees an empty intent.
			intent.replaceExtras(new Bundle());
			intent.setAction("");
			intent.setData(null);
			intent.setFlags(0);
			setIntent(intent);

			return true;
		} else {
			Set<Integer> songIds = MiscUtils.parseSongIds(data);
			// Keeps the parsed order and stores each id once as a string, because putStringSet
			// only takes strings.
			Set<String> songIdStrings = new LinkedHashSet<String>();

			for(Integer id : songIds)
				songIdStrings.add(id.toString());

			// If no id parses, the method returns false without clearing the intent.
			if(songIdStrings.size() > 0) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putStringSet("PREF_REFERRER_SONG_IDS", songIdStrings);
				edit.commit();
				intent.replaceExtras(new Bundle());
				intent.setAction("");
				intent.setData(null);
				intent.setFlags(0);
				setIntent(intent);
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes both fragments in one transaction and does nothing when both are null.
	 * commitAllowingStateLoss lets this run after state is saved; in that case the removal may be
	 * lost on restore.
	 */
	static void removeFragments(Fragment dimmer, Fragment overlay, FragmentManager manager) {

		if(dimmer == null && overlay == null)
			return;

		FragmentTransaction trans = manager.beginTransaction();

		if(dimmer != null)
			trans.remove(dimmer);

		if(overlay != null)
			trans.remove(overlay);

		trans.commitAllowingStateLoss();
	}

	/**
	 * Clears the spotlight and any feedback or message first, so no tour or prompt is left over on
	 * the new screen. The root screen is always tagged screen_root_tag.
	 */
	final void swapScreen(Listable newView, boolean addToBackStack) {
		clearSpotlight();
		hideFeedbackPrompt();
		hideFeedbackOverlay();

		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.appContent, (Fragment) newView, "screen_root_tag");

		// A pushed screen adds one back stack entry. Unless state has already been saved, a
		// replacement first pops every entry, inclusive and immediately, so the new root screen is
		// committed onto an empty back stack and the toolbar toggle shows Home.
		if(addToBackStack)
			trans.addToBackStack(null);
		else if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
			try {
				getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} catch(IllegalStateException e) {
				// State already saved: the back stack is kept and the screen is still replaced.
			}
		}

		trans.commitAllowingStateLoss();
	}

	/**
	 * Does nothing when a fragment tagged screen_overlay_tag exists. Otherwise it adds a dark
	 * overlay with fade animations and the given fragment with slide animations in one transaction
	 * and one back-stack entry, so a single back press removes both. Each setCustomAnimations call
	 * applies only to the add that follows it.
	 */
	private void showOverlay2(Labeled newView) {
		FragmentManager manager = getSupportFragmentManager();

		if(manager.findFragmentByTag("screen_overlay_tag") != null)
			return;

		FragmentTransaction trans = manager.beginTransaction();
		trans.setCustomAnimations(
				R.anim.fade_in_fast, R.anim.fade_out_fast,
				R.anim.fade_in, R.anim.fade_out);
		trans.add(R.id.midOverlayContainer, new DarkOverlayFragment(), "dark_overlay");
		trans.setCustomAnimations(
				R.anim.slide_in_top, R.anim.slide_out_bottom,
				R.anim.slide_in_top, R.anim.slide_out_bottom);
		trans.add(R.id.topOverlayContainer, (Fragment) newView, newView.getLabel());
		trans.addToBackStack(null);
		trans.commitAllowingStateLoss();
	}

	/**
	 * Gets the result of session restore: true leaves everything unchanged, while false stores the
	 * logged-out flag that resumeAfterLogout later consumes.
	 */
	private static void saveLogoutState(Boolean result) {
		if(result)
			return;

		SharedPreferences prefs = ApplicationController.getAppPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("PREFS_USER_LOGGED_OUT", true);
		edit.commit();
	}

	/**
	 * On a fresh start the chain is database cleanup, then loadSongs, then a feed refresh. Key
	 * loading is appended when keys are not ready, and session restore is appended when not logged
	 * in. Values emitted by the chain are ignored; its completion and error callbacks both call
	 * applyLaunchSelection, so the launch screen is chosen even when a step fails.
	 */
	private void loadInitialData(final boolean saveInstanceState) {
		f.b_2 task = f.b_2.b();

		if(!saveInstanceState) {
			task = DatabaseMaintenance.cleanupAndListSongIds()
					.a(this::loadSongs)
					.c(dataSource.refreshFeed());
		}

		if(!networkMonitor.isReady())
			task = task.c(networkMonitor.loadKeys());

		(!session.isLoggedIn() ? task.c(session.restoreSession().b(MainActivity::saveLogoutState)) : task)
			.b(f.h.e_2.e())
			.a(f.a.b.a_2.a())
			.b(new f.f_2<Boolean>() {
				@Override
				public void a() {
					applyLaunchSelection(saveInstanceState);
				}

				@Override
				public void a(Boolean aBoolean) {
				}

				@Override
				public void a(Throwable throwable) {
					applyLaunchSelection(saveInstanceState);
				}
			});
	}

	/**
	 * The logged-out flag is removed before logging out, so the session-expired dialog appears
	 * only once per stored flag; the given duration goes to seekTo.
	 */
	private void resumeAfterLogout(long animationDuration) {
		SharedPreferences prefs = ApplicationController.getAppPrefs();
		boolean shouldLogOut = prefs.getBoolean("PREFS_USER_LOGGED_OUT", false);

		if(shouldLogOut) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove("PREFS_USER_LOGGED_OUT").apply();

			session.logout();
			seekTo(animationDuration);
		}
	}

	/**
	 * Lets handleDeepLink record any link in the launch intent before reading the referrer values.
	 * The push origin counts only when there are referrer song ids.
	 */
	private void applyLaunchSelection(boolean saveInstanceState) {
		handleDeepLink(getIntent());
		List<Integer> referrerSongIds = ApplicationController.getReferrerSongIds();
		String referrerPlaylistId = ApplicationController.getReferrerPlaylistId();
		String referrerInstallSource = ApplicationController.getReferrerInstallSource();
		boolean referrerFromPush = referrerSongIds.size() > 0 && ApplicationController.isReferrerFromPush();

		applyPlaylistSelection(ApplicationController.isFirstRun(), saveInstanceState,
				referrerSongIds, referrerPlaylistId, referrerInstallSource, referrerFromPush, false);
	}

	/**
	 * Referrer values are cleared first, so each is acted on once; logSource is the first-run
	 * flag, and onNewIntent always passes false. The priority is a playlist id, then song ids,
	 * then neither. The launch branch chooses the first screen and calls scheduleFollowUp on each
	 * result, though not on bare completion. The new-intent branch shows loading while it loads
	 * and calls scheduleFollowUp at once.
	 */
	private void applyPlaylistSelection(final boolean logSource, final boolean saveInstanceState, final List<Integer> songIds,
			final String playlistId, final String source, boolean fromPush, final boolean fromNewIntent) {
		ApplicationController.clearReferrer();

		// Push-origin song ids are saved to the discover playlist before any screen is chosen.
		if(fromPush) {
			songPlaylist().saveSongs(songIds);
			Analytics.trackReferrerSongsSaved();
		}

		if(!fromNewIntent) {
			if(playlistId != null && !playlistId.isEmpty()) {
				if(logSource) {
					Analytics.trackReferrerPlaylist(playlistId, source);
					ApplicationController.markFirstRunDone();
				}

				final PlaylistDetailSource referrerPlaylist = songPlaylistByName(playlistId);

				// On success the screen becomes select_genres on a first run and the playlist
				// itself otherwise. On error it becomes select_genres on a first run and
				// discover_feed otherwise.
				referrerPlaylist.applyAll(referrerPlaylist.isSaved())
						.a(f.a.b.a_2.a())
						.b(new f.f_2<Integer>() {
							@Override
							public void a() {
								b_();
							}

							@Override
							public void a(final Integer startIndex) {
								postRunnable(() -> presenter.openScreenWithIds(
										logSource ? "select_genres" : playlistId, songIds, playlistId));
								updateToggleState();
								scheduleFollowUp();
								b_();
							}

							@Override
							public void a(Throwable throwable) {
								postRunnable(() -> presenter.openScreenWithIds(
										logSource ? "select_genres" : "discover_feed", songIds, playlistId));
								updateToggleState();
								scheduleFollowUp();
								b_();
							}
						});
			} else if(songIds.size() > 0) {
				// On a first run, referrer songs lead to genre selection with the ids attached
				// instead of playing them.
				if(logSource) {
					postRunnable(() -> openGenreSelection(songIds, playlistId));
					updateToggleState();
					scheduleFollowUp();
					Analytics.trackReferrerSongs(new ArrayList<Integer>(songIds), source);
					ApplicationController.markFirstRunDone();
				} else {
					final DiscoverPlaylistLoader loader = (DiscoverPlaylistLoader) playlists.getPlaylist("discover_songs_playlist");
					loader.loadPlaylists(songIds.toArray(new Integer[songIds.size()]))
							.a(f.a.b.a_2.a())
							.b(new f.f_2<Integer>() {
								@Override
								public void a() {
									b_();
								}

								@Override
								public void a(final Integer startIndex) {
									// When restoring saved state, the screen stack is already
									// back, so only playback is started and no screen is replaced.
									if(!saveInstanceState)
										postRunnable(() -> presenter.replaceScreen("discover_feed"));

									// A null start index plays from position 0.
									player.playPlaylist("discover_songs_playlist",
											startIndex != null ? startIndex : 0);
									updateToggleState();
									scheduleFollowUp();
									b_();
								}

								@Override
								public void a(Throwable throwable) {
									if(!saveInstanceState)
										postRunnable(() -> presenter.replaceScreen("discover_feed"));
									updateToggleState();
									scheduleFollowUp();
									b_();
								}
							});
				}
			} else {
				// Without any referrer data, navigateHome picks select_genres on a first run and
				// discover_feed otherwise; the screen is kept when restoring.
				if(!saveInstanceState)
					postRunnable(() -> navigateHome(logSource));
				updateToggleState();
				if(logSource) {
					Analytics.trackReferrerSongs(new ArrayList<Integer>(), source);
					ApplicationController.markFirstRunDone();
				}
				scheduleFollowUp();
			}
		} else {
			if(playlistId != null && !playlistId.isEmpty()) {
				// Asks the presenter to close its drawer half a second later, after the link
				// screen has started loading.
				handler.postDelayed(presenter::closeDrawer, 500);

				if(logSource) {
					Analytics.trackReferrerPlaylist(playlistId, source);
					ApplicationController.markFirstRunDone();
				}

				final PlaylistDetailSource referrerPlaylist = songPlaylistByName(playlistId);

				// The loading view is shown until one of the callbacks fires; on error the feed
				// replaces the current screen.
				f.b_2<Integer> loadPlaylist = referrerPlaylist.applyAll(referrerPlaylist.isSaved());
				setLoadingVisible(true);
				loadPlaylist
						.a(f.a.b.a_2.a())
						.b(new f.f_2<Integer>() {
							@Override
							public void a() {
								setLoadingVisible(false);
								b_();
							}

							@Override
							public void a(final Integer startIndex) {
								setLoadingVisible(false);
								postRunnable(() -> presenter.replaceScreen(playlistId));
								b_();
							}

							@Override
							public void a(Throwable throwable) {
								setLoadingVisible(false);
								b_();
								postRunnable(() -> presenter.replaceScreen("discover_feed"));
							}
						});
				updateToggleState();
			} else if(songIds.size() > 0) {
				if(logSource) {
					Analytics.trackReferrerSongs(new ArrayList<Integer>(songIds), source);
					ApplicationController.markFirstRunDone();
				}

				final DiscoverPlaylistLoader playlist = (DiscoverPlaylistLoader) playlists.getPlaylist("discover_songs_playlist");

				setLoadingVisible(true);
				// A link carrying only song ids starts playback of the discover playlist and does
				// not replace the current screen.
				playlist.loadPlaylists(songIds.toArray(new Integer[songIds.size()]))
						.a(f.a.b.a_2.a())
						.b(new f.f_2<Integer>() {
							@Override
							public void a() {
								setLoadingVisible(false);
								b_();
							}

							@Override
							public void a(final Integer startIndex) {
								setLoadingVisible(false);
								player.playPlaylist("discover_songs_playlist",
										startIndex != null ? startIndex : 0);
								b_();
							}

							@Override
							public void a(Throwable throwable) {
								setLoadingVisible(false);
								b_();
							}
						});
				updateToggleState();
			} else if(logSource) {
				Analytics.trackReferrerSongs(new ArrayList<Integer>(), source);
				ApplicationController.markFirstRunDone();
			}
			// Runs right away on the new-intent branch, before the asynchronous loads above
			// finish.
			scheduleFollowUp();
		}
	}

	/**
	 * A positive answer moves to the next prompt and intent, a negative one to the alternate
	 * prompt and intent. With an intent, the activity is launched, and after a 200 ms start delay
	 * the text swaps with 0 ms fades. Without one, the container fades out over 200 ms, the text
	 * swaps, and it fades back in over 200 ms. A next prompt that is null or has an empty message
	 * hides the prompt.
	 */
	private void animateFeedbackAnswer(boolean positive) {
		FeedbackPrompt nextPrompt;
		long startDelay;
		long duration;

		if(currentFeedback != null) {
			nextPrompt = positive
					? currentFeedback.getNextPrompt()
					: currentFeedback.getAlternatePrompt();

			Intent launchIntent = positive
					? currentFeedback.getPositiveIntent()
					: currentFeedback.getNegativeIntent();

			if(launchIntent != null) {
				startActivity(launchIntent);
				startDelay = 200;
				duration = 0;
			} else {
				startDelay = 0;
				duration = 200;
			}

			currentFeedback = nextPrompt;

			final FeedbackPrompt prompt = nextPrompt;
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(feedbackContainer, "alpha", 0f);
			fadeOut.setStartDelay(startDelay);
			fadeOut.setDuration(duration);
			fadeOut.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if(prompt != null && prompt.getMessage() != null && !prompt.getMessage().isEmpty()) {
						feedbackQuestion.setText(prompt.getMessage());
						negativeAnswerView.setText(prompt.getNegativeLabel());
						positiveAnswerView.setText(prompt.getPositiveLabel());
					} else {
						hideFeedbackPrompt();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});

			ObjectAnimator fadeIn = ObjectAnimator.ofFloat(feedbackContainer, "alpha", 1.0f);
			fadeIn.setDuration(duration);

			AnimatorSet animSet = new AnimatorSet();
			animSet.playSequentially(fadeOut, fadeIn);
			animSet.start();
		} else {
			hideFeedbackPrompt();
		}
	}

	/**
	 * Listener for navigation-drawer picks: pops the whole back stack immediately, then asks the
	 * presenter for the chosen screen as the new root.
	 */
	private void navigateToScreen(String label) {

		if(getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		presenter.replaceScreen(label);
	}

	private void navigateHome(boolean madeInitialGenreChoice) {
		presenter.replaceScreen(madeInitialGenreChoice ? "select_genres" : "discover_feed");
	}

	private void openGenreSelection(List<Integer> songIds, String playlistId) {
		presenter.openScreenWithIds("select_genres", songIds, playlistId);
	}

	/**
	 * Hides the spotlight and makes the onboarding-complete banner transparent; onCreate and step
	 * 5 use it.
	 */
	private void resetSpotlight() {
		spotlight.hide();
		onboardingCompleteContainer.setAlpha(0.0f);
	}

	/**
	 * Final tour cleanup, run after the step 6 banner or a back step at 6 or beyond. It restores
	 * the two flags, hides all four tour texts, releases the spotlight and marks onboarding
	 * inactive. The inverted active state is then passed to the player view's collapsable setting.
	 */
	private void endOnboarding() {
		forwardClicksEnabled = true;
		spotlightEnabled = true;

		findViewById(R.id.spotlightSubText).setVisibility(View.GONE);
		findViewById(R.id.spotlightMainText).setVisibility(View.GONE);
		findViewById(R.id.spotlightLowSubText).setVisibility(View.GONE);
		findViewById(R.id.spotlightLowMainText).setVisibility(View.GONE);

		SpotlightView spotlightView = (SpotlightView) findViewById(R.id.mainSpotlight);
		spotlightView.setForwardClicks(true);
		spotlightView.setViewToSpotlight(null);
		onboarding.setActive(false);
		playerView.setCollapsable(!onboarding.isActive());
	}

	/**
	 * Builds the two condition lists handed to FeedbackManager and takes its first prompt once at
	 * startup. The elapsed-time argument is 60 * 60 * 48 = 172800. The overlay starts transparent;
	 * the container's off-screen position comes from hideFeedbackPrompt.
	 */
	private void initFeedbackViews() {
		List<Condition2> feedbackTimeConditions = new ArrayList<Condition2>();
		feedbackTimeConditions.add(new TimeElapsedCondition(60 * 60 * 48));
		feedbackTimeConditions.add(new SessionCountCondition(4));

		List<Condition2> feedbackInteractionConditions = new ArrayList<Condition2>();
		feedbackInteractionConditions.add(new PlaylistSongCondition(this, 5));
		feedbackInteractionConditions.add(new SongCountCondition(2));
		feedbackInteractionConditions.add(new ItemCountCondition(1));
		feedbackInteractionConditions.add(new PlaylistCountCondition(1));
		feedbackInteractionConditions.add(new LoginCountCondition(1));

		feedbackModel = new FeedbackManager(feedbackTimeConditions, feedbackInteractionConditions);
		currentFeedback = feedbackModel.createPrompt();
		feedbackOverlay = findViewById(R.id.feedbackOverlay);
		feedbackContainer = findViewById(R.id.feedbackContainer);
		feedbackQuestion = (TextView) findViewById(R.id.feedbackQuestion);
		negativeAnswerView = (TextView) findViewById(R.id.feedbackAnswerNegative);
		positiveAnswerView = (TextView) findViewById(R.id.feedbackAnswerPositive);
		closeFeedbackView = (TextView) findViewById(R.id.txtFeedbackClose);
		feedbackOverlay.setAlpha(0.0f);
	}

	/**
	 * Connects the navigation fragment to the drawer, sends drawer picks to navigateToScreen, and
	 * adds DrawerSlideListener so drawerOffset stays current. The custom toolbar view is inflated
	 * without a parent and installed as the action bar's custom view.
	 */
	private void initNavigation() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(
				R.id.navigationFragment);
		navigationFragment.setupDrawer(drawer, null);
		navigationFragment.setNavigationListener(this::navigateToScreen);
		navigationFragment.setExtraDrawerListener(new DrawerSlideListener());
		toolbar = (ApplicationToolbar) findViewById(R.id.toolbar);
		toolbar.setCustomLogo((ImageView) findViewById(R.id.toolbarImage));
		// Inflate the custom toolbar layout
		final View actionBarLayout = LayoutInflater.from(this).inflate(
				R.layout.custom_toolbar,
				null);
		toolbar.attachToActivity(this, drawer);
		toolbar.getActionBar().setCustomView(actionBarLayout);
		toolbar.getActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Starts gone and fully transparent, so the first message fades in from alpha 0.
	 */
	private void initMessageContainer() {
		messageContainer = (ViewGroup) findViewById(R.id.messageContainer);
		messageContainer.setVisibility(View.GONE);
		messageContainer.setAlpha(0.0f);
	}

	/**
	 * Final step of every launch path: hides the splash 100 ms later and shows the session-expired
	 * dialog if a logout is pending.
	 */
	final void scheduleFollowUp() {
		handler.postDelayed(this::hideSplashScreen, 100);
		resumeAfterLogout(250);
	}

	/**
	 * Shows Back while any back-stack entry exists and Home on an empty stack.
	 */
	final void updateToggleState() {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		toolbar.setToggleState(
				count > 0
						? ApplicationToolbar.NavigationMode.Back
						: ApplicationToolbar.NavigationMode.Home);
	}

	/**
	 * Removes the dark overlay and the top overlay fragments, if any are shown.
	 */
	public void dismissOverlays() {
		final FragmentManager manager = getSupportFragmentManager();
		final Fragment dimmer = manager.findFragmentById(R.id.midOverlayContainer);
		final Fragment overlay = manager.findFragmentById(R.id.topOverlayContainer);
		postRunnable(() -> removeFragments(dimmer, overlay, manager));
	}

	/**
	 * Same as the two-argument form with no delay, so with the drawer at rest the runnable runs
	 * synchronously on the caller's thread.
	 */
	public void postRunnable(Runnable runnable) {
		postRunnable(runnable, 0);
	}

	/**
	 * Example: a 200 ms delay while the drawer is at offset 0.4 is posted at 550 ms, and with the
	 * drawer at rest it is posted at 200 ms.
	 */
	public void postRunnable(Runnable runnable, long delayMillis) {
		// While the navigation drawer is moving, run the work a little later
		if(drawerOffset == 0.0f) {
			if(delayMillis == 0)
				runnable.run();
			else
				handler.postDelayed(runnable, delayMillis);
		} else {
			handler.postDelayed(runnable, 350 + delayMillis);
		}
	}

	/**
	 * Otherwise it loads the entry into the discover songs playlist. On the load's completion
	 * callback it unsaves the entry, looks up its sequence number, and plays the discover playlist
	 * from that position. The callback gets true only when a sequence number is found.
	 */
	public void playSong(final int entryId, final ResultCallback onPlayed) {
		TrackPlayer playing = player.getCurrentTrack();

		//  Nothing to do without a current song, or when the same song is already current.
		if(playing == null || playing.getEntryId() == entryId) {
			onPlayed.onResult(false);
			return;
		}

		final DiscoverPlaylistLoader loader = songPlaylist();
		loader.loadPlaylists(new Integer[]{entryId})
				.a(f.a.b.a_2.a())
				.b(new LoggingSubscriber.NoOpSubscriber<Integer>() {
					@Override
					public void a() {
						loader.unsavePlaylist(entryId);
						Integer sequenceNumber = SequencedSong.getSequenceNumber(entryId);

						if(sequenceNumber != null) {
							player.playPlaylist(loader.getSubject(), sequenceNumber);
							onPlayed.onResult(true);
						} else {
							onPlayed.onResult(false);
						}

						b_();
					}
				});
	}

	/**
	 * Looks for the discovery-mode button inside the first toolbar menu item's action view. A
	 * missing menu, item or view, or any exception during the lookup, leaves the view null and the
	 * method does nothing. Otherwise it blocks touches through the touch helper, stops the
	 * spotlight from forwarding clicks, and wires the got-it button and the spotlight tap to the
	 * two dismiss paths. It marks the tour seen before animating in after waitTime.
	 */
	public void spotlightDiscoveryMode(long waitTime) {
		MenuItem item;
		View view = null;

		if(toolbar.getMenu() != null) {
			try {
				item = toolbar.getMenu().getItem(0);
				view = item != null ? MenuItemCompat.getActionView(item) : null;
				view = view != null ? view.findViewById(R.id.btn_discovery_mode) : null;
			} catch(Exception e) {}
		}

		if(view != null) {
			final View touchHelper = findViewById(R.id.spotlightTouchHelper);
			touchHelper.setClickable(true);
			final SpotlightView spotlightView = (SpotlightView) findViewById(R.id.mainSpotlight);

			spotlightView.setForwardClicks(false);
			spotlightView.setSpotlightScale(1.0f);

			final TextView tourText = (TextView) findViewById(R.id.spotlightMainText);
			final View gotItButton = findViewById(R.id.btnGenresGotIt);
			gotItButton.setVisibility(View.VISIBLE);
			gotItButton.setOnClickListener(v -> runSpotlightDismiss(touchHelper, spotlightView, gotItButton, v));
			tourText.setText(getString(R.string.genres_tour_main_text));
			tourText.setVisibility(View.VISIBLE);
			spotlightView.setSpotlightShape(0);
			spotlightView.setViewToSpotlight(view);
			spotlightView.setOnClickListener((SpotlightView.OnSpotlightClickListener) v -> animateSpotlightOut(spotlightView, gotItButton, touchHelper, v));

			ApplicationController.markGenresTourSeen();
			spotlightView.animateIn(600, waitTime);
		}
	}

	public void setSpotlightEnabled(boolean enabled) {
		this.spotlightEnabled = enabled;
	}

	/**
	 * Steps 2 to 6 inclusive; onResume advances the tour after a share only from these positions.
	 */
	@Override
	public boolean isStepAvailable(int step) {
		return step == 2 || step == 3 || step == 4 || step == 5 || step == 6;
	}

	/**
	 * Deferred through postRunnable, so an overlay requested while the drawer moves appears 350 ms
	 * later.
	 */
	@Override
	public void showOverlay(final Labeled fragment) {
		postRunnable(() -> showOverlay2(fragment));
	}

	/**
	 * Timeline: a 100 ms delay, a 175 ms fade in, a 700 ms pause, then a 175 ms fade out, so the
	 * message is gone about 1150 ms after the call.
	 */
	public void showMessage(Icon ionIconDrawable, String message) {
		showTimedMessage(ionIconDrawable, message, 100, 700, null);
	}

	/**
	 * Unlike showTimedMessage, the message has no fade out and stays until hideMessage. With spin,
	 * the icon is reset to 0 and turns to 360 every 500 ms, restarting forever, so each cycle is a
	 * full turn. Any earlier spinner is cancelled first.
	 */
	public void showSpinnerMessage(Icon icon, String message, long startDelay, boolean spin,
			Animator.AnimatorListener startListener) {

		FontIconView iconView = (FontIconView) findViewById(R.id.messageIcon);
		iconView.setIcon(icon);

		if(messageAnimator != null) {
			messageAnimator.cancel();
		}

		messageAnimator = spin
				? ObjectAnimator.ofFloat(iconView, "rotation", 360)
				: null;

		if(messageAnimator != null) {
			iconView.setRotation(0.0f);
			messageAnimator.setDuration(500);
			messageAnimator.setInterpolator(new LinearInterpolator());
			messageAnimator.setRepeatMode(ObjectAnimator.RESTART);
			messageAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		}

		TextView textView = (TextView) findViewById(R.id.messageText);
		textView.setText(message);
		messageContainer.setVisibility(View.VISIBLE);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(messageContainer, "alpha", 1f)
				.setDuration(175);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setStartDelay(startDelay);

		if(messageAnimator != null)
			messageAnimator.start();
		if(startListener != null)
			fadeIn.addListener(startListener);
		fadeIn.start();
	}

	/**
	 * Cancels a running spinner and resets the icon's angle before showing the new text. The fade
	 * out's start delay counts from the end of the fade in, because before() sequences the two.
	 * When the set ends, the container is set to gone; an optional listener also gets the set's
	 * events.
	 */
	public void showTimedMessage(Icon icon, String message, long startDelay, long endDelay,
			Animator.AnimatorListener listener) {

		FontIconView iconView = (FontIconView) findViewById(R.id.messageIcon);

		if(messageAnimator != null) {
			messageAnimator.cancel();
			iconView.setRotation(0.0f);
		}

		iconView.setIcon(icon);

		TextView textView = (TextView) findViewById(R.id.messageText);
		textView.setText(message);
		messageContainer.setVisibility(View.VISIBLE);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(messageContainer, "alpha", 1f).setDuration(175);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setStartDelay(startDelay);

		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(messageContainer, "alpha", 0f).setDuration(175);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartDelay(endDelay);

		AnimatorSet set = new AnimatorSet();
		set.play(fadeIn).before(fadeOut);
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				messageContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		if(listener != null)
			set.addListener(listener);
		set.start();
	}

	/**
	 * A visible container fades out over the given time, then is set to gone and its spinner
	 * stopped. An already gone container only has its spinner stopped.
	 */
	public void hideMessage(long fadeOutTime) {
		if(messageContainer.getVisibility() != View.GONE) {
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(messageContainer, "alpha", 0f).setDuration(fadeOutTime);
			fadeOut.setInterpolator(new AccelerateInterpolator());
			fadeOut.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					messageContainer.setVisibility(View.GONE);
					if(messageAnimator != null)
						messageAnimator.cancel();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			fadeOut.start();
		} else if(messageAnimator != null) {
			messageAnimator.cancel();
		}
	}

	/**
	 * Returns false for null or for a handler already registered. Otherwise it inserts the handler
	 * at the front, so the newest handler is asked first in onBackPressed.
	 */
	public boolean addBackStackListener(BackPressHandler listener) {
		if(listener == null)
			return false;

		if(backStackListeners == null)
			backStackListeners = new ArrayList<BackPressHandler>();

		if(!backStackListeners.contains(listener)) {
			backStackListeners.add(0, listener);
			return true;
		}

		return false;
	}

	/**
	 * Returns false when no handler was ever added or this one is not registered.
	 */
	public boolean removeBackStackListener(BackPressHandler listener) {
		if(backStackListeners != null)
			return backStackListeners.remove(listener);
		return false;
	}

	/**
	 * Needs both the manager's conditions and a remaining prompt. The prompt is marked viewed
	 * immediately, although it appears 1700 ms later.
	 */
	public void showPendingFeedback() {
		if(feedbackModel.shouldShowPrompt() && currentFeedback != null) {
			showFeedbackPrompt(1700, currentFeedback);
			FeedbackManager.markFeedbackViewed();
		}
	}

	/**
	 * Moves the container right by its width plus both horizontal margins. For example, a width of
	 * 600 with margins of 16 and 24 gives a translationX of 640. The overlay becomes transparent
	 * and stops taking clicks.
	 */
	public void hideFeedbackPrompt() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) feedbackContainer.getLayoutParams();
		int offset = feedbackContainer.getWidth() + layoutParams.leftMargin;
		float hiddenX = layoutParams.rightMargin + offset;
		feedbackContainer.setTranslationX(hiddenX);
		feedbackOverlay.setClickable(false);
		feedbackOverlay.setAlpha(0.0f);
	}

	/**
	 * Stops the touch helper from taking touches, clears the spotlight's target and hides it;
	 * swapScreen calls it before every screen change.
	 */
	public void clearSpotlight() {
		findViewById(R.id.spotlightTouchHelper).setClickable(false);
		SpotlightView spotlightView = (SpotlightView) findViewById(R.id.mainSpotlight);
		spotlightView.setViewToSpotlight(null);
		spotlightView.hide();
	}

	/**
	 * Hides the status message container immediately by fading it over 0 ms.
	 */
	public void hideFeedbackOverlay() {
		hideMessage(0);
	}

	@Override
	public void onSongPagesChanged(PlayerPageFragment oldPage, PlayerPageFragment newPage) {
		onboarding.resumeIfActive(oldPage, newPage);
	}

	/**
	 * A waiting feedback prompt may appear only once onboarding has been viewed and is no longer
	 * active; the tour is then told about the selected page.
	 */
	@Override
	public void onSongPageSelected(PlayerPageFragment currentPage) {
		if(onboarding.isOnboardingViewed() && !onboarding.isActive())
			showPendingFeedback();
		onboarding.advance(currentPage, this);
	}

	/**
	 * By default the upper text pair is shown and the lower pair hidden. Step 2 uses the lower
	 * pair around the artist template. Step 3 spotlights the save button and sends taps to
	 * onClick. Step 4 stops click forwarding and moves to the share button after 300 ms. Step 5
	 * shares only if the share was touched. Step 6 plays the completion banner.
	 */
	@Override
	public void onStepShown(int step) {
		final TextView text1 = (TextView) findViewById(R.id.spotlightMainText);
		final TextView text2 = (TextView) findViewById(R.id.spotlightSubText);
		TextView text3 = (TextView) findViewById(R.id.spotlightLowMainText);
		TextView text4 = (TextView) findViewById(R.id.spotlightLowSubText);

		text1.setVisibility(View.VISIBLE);
		text2.setVisibility(View.VISIBLE);
		text3.setVisibility(View.GONE);
		text4.setVisibility(View.GONE);

		switch(step) {
			case 2:
				View template = findViewById(R.id.imgArtistTemplate);

				text3.setText(getString(R.string.onbaording_page3_text1));
				text4.setText(getString(R.string.onboarding_page3_text2));

				text1.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);

				spotlight.setViewToSpotlight(template);
				spotlight.setSpotlightScale(1.0f);
				spotlight.setSpotlightShape(2);
				spotlight.clearClickListener();
				spotlight.animateIn(600, new OvershootInterpolator(0.5f), 700);
				break;
			case 3:
				DiscoverSaveButton saveButton = (DiscoverSaveButton) findViewById(R.id.btnSaveTemplate);

				text1.setText(getString(R.string.onboarding_page4_text1));
				text2.setText(getString(R.string.onboarding_page4_text2));

				spotlight.setViewToSpotlight(saveButton);
				spotlight.setSpotlightShape(0);
				spotlight.setOnClickListener(this);
				spotlight.animateIn(600, 1000);
				break;
			case 4:
				final DiscoverShareButton shareTemplate = (DiscoverShareButton) findViewById(R.id.btnShareTemplate);
				spotlight.setSpotlightShape(0);
				spotlight.setForwardClicks(false);
				spotlight.setOnClickListener(this);
				handler.postDelayed(() -> setShareOnboardingText(text1, text2, shareTemplate), 300);
				break;
			case 5:
				// If the share button was not touched at step 4, step 5 is skipped and the tour
				// moves on.
				if(!touchedShare) {
					onboarding.showNext(this);
					break;
				}

				resetSpotlight();
				// Marks a share as pressed so that onResume, on return from the share, advances
				// the tour.
				pressedShare = true;

				// Any exception while looking up the current track or its artist is caught, and
				// the step ends without sharing.
				try {
					final TrackPlayer track = currentSong();
					artistService.getArtist(track.getEntry().artistId).a().b(new f.f_2<Artist>() {
						@Override
						public void a() {
							b_();
						}

						@Override
						public void a(Artist artist) {
							ShareHelper.shareFromMediaSource(track, artist.getTwitterHandle());
							b_();
						}

						@Override
						public void a(Throwable throwable) {
							b_();
						}
					});
				} catch(Exception e) {}
				break;
			// Waits for a pre-draw pass so the banner's height is measured. It starts two heights
			// above its place; for example, h = 120 gives -240. After 300 ms it slides down over
			// 400 ms, holds for 3000 ms, slides back over 400 ms, and then endOnboarding runs,
			// about 4100 ms in all.
			case 6:
				onboardingCompleteContainer.setAlpha(0.0f);
				MiscUtils.observePreDraw(onboardingCompleteContainer)
						.a(f.a.b.a_2.a())
						.b(f.a.b.a_2.a())
						.b(new LoggingSubscriber<View>() {
							@Override
							public void a(View value) {
								float h = onboardingCompleteContainer.getHeight();
								final float targetY = h * -2;
								onboardingCompleteContainer.setTranslationY(targetY);
								onboardingCompleteContainer.setAlpha(1.0f);

								ObjectAnimator showText = ObjectAnimator.ofFloat(
										onboardingCompleteContainer, "translationY", 0).setDuration(400);
								showText.setInterpolator(new DecelerateInterpolator());
								showText.setStartDelay(300);

								ObjectAnimator hideText = ObjectAnimator.ofFloat(
										onboardingCompleteContainer, "translationY", targetY).setDuration(400);
								hideText.setInterpolator(new AccelerateInterpolator());
								hideText.setStartDelay(3000);

								AnimatorSet set = new AnimatorSet();
								set.play(showText).before(hideText);
								set.addListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animation) {
									}

									@Override
									public void onAnimationEnd(Animator animation) {
										endOnboarding();
									}

									@Override
									public void onAnimationCancel(Animator animation) {
									}

									@Override
									public void onAnimationRepeat(Animator animation) {
									}
								});
								set.start();
								b_();
							}
						});
				break;
			default:
				break;
		}
	}

	/**
	 * Leaving step 4 animates the spotlight out over 500 ms before showFirst. Leaving step 2 hides
	 * it at once, and any other step calls showFirst directly.
	 */
	@Override
	public void onStepAdvanced(int step) {
		if(step == 4) {
			final MainActivity self = this;
			spotlight.animateOut(500, new AnticipateInterpolator(1.0f), 0, new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					onboarding.showFirst(self);
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});
		} else if(step == 2) {
			spotlight.hide();
			onboarding.showFirst(this);
		} else
			onboarding.showFirst(this);
	}

	/**
	 * Going back from step 5 restores click forwarding; going back from step 6 or later ends the
	 * tour.
	 */
	@Override
	public void onStepBack(int step) {
		if(step == 5) {
			spotlight.setForwardClicks(true);
			forwardClicksEnabled = true;
		} else if(step >= 6)
			endOnboarding();
	}

	@Override
	public void onStepSelected(int step) {
		if(step == 2) {
			spotlightEnabled = true;
		} else if(step == 4) {
			forwardClicksEnabled = false;
		}
	}

	/**
	 * A spinner message using the load icon after 100 ms; it stays until hideMessage.
	 */
	public void showMessage(String message) {
		showSpinnerMessage(IconSetSecondary.ion_load_c, message, 100, true, null);
	}

	/**
	 * Swaps are deferred through postRunnable so they wait while the drawer is sliding.
	 */
	private void showScreen(final Listable newView, final boolean pushScreen) {
		postRunnable(() -> swapScreen(newView, pushScreen));
	}

	/**
	 * Reports the persistent player view's collapsed state.
	 */
	@Override
	public boolean canGoBack() {
		return playerView.isCollapsed();
	}

	/**
	 * Runs the default back handling directly, skipping the drawer, the registered handlers and
	 * the player view checked in onBackPressed.
	 */
	@Override
	public void refresh() {
		super.onBackPressed();
	}

	/**
	 * Collapses the persistent player view.
	 */
	@Override
	public void closeDrawer() {
		playerView.collapse();
	}

	/**
	 * Expands the persistent player view.
	 */
	@Override
	public void popScreen() {
		playerView.expand();
	}

	/**
	 * Reports whether the persistent player view is hidden.
	 */
	@Override
	public boolean isDrawerOpen() {
		return playerView.isHidden();
	}

	public boolean noOverlayShown() {
		return getSupportFragmentManager().findFragmentByTag("screen_overlay_tag") == null;
	}

	@Override
	public void replaceScreen(Listable newView) {
		showScreen(newView, false);
	}

	@Override
	public void pushScreen(Listable newView) {
		showScreen(newView, true);
	}

	/**
	 * Syncs the drawer selection, toolbar logo and titles with the new root. The toolbar rests at
	 * 0 when isSelected is true and is shifted up by one action-bar height otherwise. The options
	 * menu is then invalidated so it is rebuilt for the screen.
	 */
	@Override
	public void setRootScreen(Listable screen) {
		if(navigationFragment != null)
			navigationFragment.updateSelection(screen.getTitle(), false);

		if(toolbar != null) {
			toolbar.setCustomLogoResource(screen.getPosition());
			toolbar.setTopTitle(screen.getSubtitle());
			toolbar.setSubTitle(null);
			toolbar.postInvalidateOnAnimation();
			toolbar.setTranslationY(screen.isSelected()
					? 0.0f
					: -getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
		}

		invalidateOptionsMenu();
	}

	/**
	 * Records a share and its channel; onResume consumes both.
	 */
	public void setPressedShareChannel(String channel) {
		this.pressedShare = true;
		this.pressedShareChannel = channel;
	}

	/**
	 * Shows the session-expired dialog; its login action dismisses it and asks the presenter for
	 * the feed, and dismissTime is passed to show.
	 */
	@Override
	public void seekTo(long dismissTime) {
		final ActionButton dialog = new ActionButton(this);
		dialog.setMessageText("Unfortunately, your session has expired. Please log back in.");
		dialog.setAction("Log In", v -> onLoginClicked(dialog, v));
		dialog.show(dismissTime);
	}

	private void onLoginClicked(ActionButton dialog, View view) {
		dialog.dismiss(0);
		presenter.showFeed();
	}

	/**
	 * Only raises pressedShare, so the next onResume treats the return as a completed share.
	 */
	@Override
	public void dismissProgress() {
		pressedShare = true;
	}

	/**
	 * Order: an open drawer closes first, then registered handlers run newest first until one
	 * consumes the press, then the player view, and only then default handling.
	 */
	@Override
	public void onBackPressed() {
		if(navigationFragment.isDrawerOpen()) {
			navigationFragment.closeDrawer();
			return;
		}

		if(backStackListeners != null) {
			for(BackPressHandler listener : backStackListeners) {
				if(listener.handleBackPress())
					return;
			}
		}

		if(!playerView.handleBackPress()) {
			super.onBackPressed();
		}
	}

	/**
	 * Overridden so calls to finish keep the activity alive and send the task to the background.
	 */
	@Override
	public void finish() {
		moveTaskToBack(true);
	}

	/**
	 * Onboarding and share flags are read back in onCreate, and the genre choice and the two
	 * ApplicationController flags in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("has_made_initial_genre_choice", madeGenreChoice);
		outState.putBoolean("mainactivity_onboarding_active", onboarding.isActive());
		outState.putInt("mainactivity_onboarding_step", onboarding.getPosition());
		outState.putBoolean("mainactivity_pressed_share", pressedShare);
		outState.putString("mainactivity_pressed_share_channel", pressedShareChannel);
		outState.putBoolean("mainactivity_onboarding_touched_share", touchedShare);
		outState.putBoolean("user_has_seen_discovery_playlist", ApplicationController.isPlaying());
		outState.putBoolean("mainactivity_show_now_playing", ApplicationController.isLoggedIn());
	}

	/**
	 * Runs after onStart. Besides restoring flags, it locks the navigation drawer after
	 * recreation.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		madeGenreChoice = savedInstanceState.getBoolean("has_made_initial_genre_choice");
		navigationFragment.lockDrawer();
		ApplicationController.setPlaying(savedInstanceState.getBoolean("user_has_seen_discovery_playlist"));
		ApplicationController.setLoggedIn(savedInstanceState.getBoolean("mainactivity_show_now_playing"));
	}

	/**
	 * Order matters: injection precedes presenter.attachView and every use of onboarding, views
	 * are bound before resetSpotlight and the player setup, and initNavigation creates the toolbar
	 * that the startup callbacks later update. loadInitialData goes last, with true when
	 * restoring, so the fresh-start steps are skipped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ApplicationController.getInstance().getAppComponent().inject(this);
		presenter.attachView(this);

		if(savedInstanceState != null) {
			boolean onboardingActive = savedInstanceState.getBoolean("mainactivity_onboarding_active", false);
			int onboardingStep = savedInstanceState.getInt("mainactivity_onboarding_step", 0);
			pressedShare = savedInstanceState.getBoolean("mainactivity_pressed_share", false);
			pressedShareChannel = savedInstanceState.getString("mainactivity_pressed_share_channel", null);
			touchedShare = savedInstanceState.getBoolean("mainactivity_onboarding_touched_share", false);
			// A restored tour stays active only if a share was pressed before recreation.
			onboarding.setActive(onboardingActive && pressedShare);
			onboarding.setPosition(onboardingStep);
		}

		getSupportFragmentManager().addOnBackStackChangedListener(this::advanceOnboarding);

		setLoadingVisible(false);

		if(onboarding.isActive())
			setSpotlightEnabled(false);

		spotlight = (SpotlightView) findViewById(R.id.mainSpotlight);
		overlayContainer = (ViewGroup) findViewById(R.id.overlayContainer);
		onboardingCompleteContainer = findViewById(R.id.onboardingCompleteContainer);
		resetSpotlight();
		playerView = (PersistentPlayerView) findViewById(R.id.playerContainer);

		if(playerView != null) {
			playerView.setPageListener(this);
			playerView.setCollapsable(!onboarding.isActive());
		}

		initFeedbackViews();
		initNavigation();
		initMessageContainer();
		RetryWhenHandler.attachActivity(this);
		loadInitialData(savedInstanceState != null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Share action: with a current track, the channel extra is resolved to a label, where -1
		// or an unknown flag gives Other. The share is recorded and reported to the server. The
		// push tag, the song analytics and the optional completion PendingIntent run whether or
		// not a track exists.
		if("com.norbetro.discover.SHARE_ACTION".equals(intent.getAction())) {
			if(player.hasTrack()) {
				int channel = intent.getIntExtra("PARAM_SHARE_CHANNEL", -1);
				ShareHelper.ShareTarget shared = channel != -1
						? ShareHelper.ShareTarget.fromFlag(channel)
						: null;
				setPressedShareChannel(shared != null ? shared.label : "Other");
				Analytics.trackShare("ShareIcon", player.getCurrentTrack(),
						player.getPlaylistId(), player.getCurrentIndex(), shared != null ? shared.label : "Other");
				artistService.shareSong(player.getCurrentTrack().getEntryId())
						.a()
						.b(new LoggingSubscriber.NoOpSubscriber());
			}

			PushTags.onSongShared();
			SongAnalytics.trackSongShared();
			PendingIntent completion = intent.getParcelableExtra("PARAM_SHARE_PENDING_INTENT");

			if(completion != null) {
				try {
					dismissProgress();
					completion.send();
				} catch(PendingIntent.CanceledException e) {
					MiscUtils.logException(e);
				}
			}
		} else {
			// Before Jelly Bean, a notification tap broadcasts a request to close system dialogs,
			// such as the notification shade.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				if(intent.getBooleanExtra("from_notification", false))
					sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
			}

			// Only a link that handleDeepLink stored is acted on; overlays are dismissed and saved
			// playback cleared before the new-intent branch of applyPlaylistSelection runs.
			if(handleDeepLink(intent)) {
				dismissOverlays();
				ApplicationController.clearSavedPlayback();

				List<Integer> referrerSongIds = ApplicationController.getReferrerSongIds();
				String referrerPlaylistId = ApplicationController.getReferrerPlaylistId();
				String referrerInstallSource = ApplicationController.getReferrerInstallSource();
				boolean referrerFromPush = referrerSongIds.size() > 0 && ApplicationController.isReferrerFromPush();
				applyPlaylistSelection(false, false, referrerSongIds, referrerPlaylistId, referrerInstallSource, referrerFromPush, true);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * During an active tour a pending share is consumed to advance the step, and the method
	 * returns without counting it toward feedback. Outside the tour, a share increments the
	 * shared-item count and may show the feedback prompt.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if(onboarding != null && onboarding.isActive()) {
			if(pressedShare) {
				pressedShare = false;
				pressedShareChannel = null;

				if(isStepAvailable(onboarding.getPosition()))
					onboarding.showNext(this);
			}

			return;
		}

		if(pressedShare) {
			FeedbackManager.incrementSharedItemCount();
			pressedShare = false;
			pressedShareChannel = null;

			showPendingFeedback();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Removing all handler callbacks and messages keeps delayed work, such as the splash hide or a
	 * deferred screen swap, from running after destruction.
	 */
	@Override
	public void onDestroy() {
		Analytics.flush();
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	public TrackPlayer currentSong() {
		return player.getCurrentTrack();
	}

	/**
	 * Throws ClassCastException if the discover songs key maps to a playlist of another type.
	 */
	public DiscoverPlaylistLoader songPlaylist() {
		return (DiscoverPlaylistLoader) playlists.getPlaylist("discover_songs_playlist");
	}

	public PlaylistBase playlistByName(String subject) {
		return playlists.getPlaylist(subject);
	}

	public PlaylistDetailSource songPlaylistByName(String subject) {
		return (PlaylistDetailSource) playlists.getPlaylist(subject);
	}

	/**
	 * Does nothing when the layout has no loading view.
	 */
	public void setLoadingVisible(boolean visible) {
		View loadingFragmentView = findViewById(R.id.loadingFragment);
		if(loadingFragmentView != null) {
			loadingFragmentView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns the one injected manager for any tag.
	 */
	public PlaylistManager currentMediaModel(String playlistTag) {
		return player;
	}

	public NavigationFragment getNavigation() {
		return navigationFragment;
	}

	@Override
	public PlayHistoryLoader getPlaylist() {
		return (PlayHistoryLoader) playlists.getPlaylist("listened_songs_playlist");
	}

	public PlaylistManager getPlayerModel() {
		return player;
	}

	/**
	 * The home button acts as back only while back-stack entries exist; otherwise it goes to
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if(menuItem.getItemId() == android.R.id.home
				&& getSupportFragmentManager().getBackStackEntryCount() > 0) {
			refresh();
			return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Spotlight click listener for steps 3 and 4. A tap at position 4 records that the share
	 * button was touched, so step 5 performs the share, and every tap advances the tour.
	 */
	@Override
	public void onClick(View view) {
		if(onboarding.isActive() && onboarding.getPosition() == 4)
			touchedShare = true;

		onboarding.showNext(this);
	}

	/**
	 * Only tracks the slide offset that postRunnable uses to defer work.
	 */
	class DrawerSlideListener implements DrawerLayout.DrawerListener {

		@Override
		public void onDrawerSlide(View view, float v) {
			drawerOffset = v;
		}

		@Override
		public void onDrawerOpened(View view) {
		}

		@Override
		public void onDrawerClosed(View view) {
		}

		@Override
		public void onDrawerStateChanged(int i) {
		}
	}

	/**
	 * Tapping the overlay or the close text toggles the feedback reminder and hides the prompt;
	 * the answer views go to animateFeedbackAnswer.
	 */
	class FeedbackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
				case R.id.feedbackOverlay:
				case R.id.txtFeedbackClose:
					FeedbackManager.toggleFeedbackReminder();
					hideFeedbackPrompt();
					break;
				case R.id.feedbackAnswerNegative:
					animateFeedbackAnswer(false);
					break;
				case R.id.feedbackAnswerPositive:
					animateFeedbackAnswer(true);
					break;
				default:
					break;
			}
		}
	}
}
