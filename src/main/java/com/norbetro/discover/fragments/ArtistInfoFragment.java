/*
 * Shows an artist page in a WebView and keeps the page's scripts in step with the app's player.
 * The URL comes from the newInstance arguments or from saved state. It is loaded after the enter
 * animation ends, or in onCreateView when url is already set. When a page finishes, bindPlayer
 * subscribes to the playlist's track stream, and each new track gets a status subscription whose
 * values reach the page as setSongPlaying or setSongPaused JavaScript calls. Taps on "/song/"
 * links toggle or start playback through MainActivity; other links go through AuthManager and then
 * open in an external browser.
 */
package com.norbetro.discover.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.BackPressHandler;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.util.reactive.RxLifecycle;
import com.norbetro.discover.view.Labeled;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;

public class ArtistInfoFragment extends Fragment implements View.OnClickListener, BackPressHandler, Labeled {

	/**
	 * Bundle key used both for the newInstance argument and for the saved-state URL, so
	 * onCreateView and onCreateAnimation read either source with the same key.
	 */
	private static final String ARGUMENT_URL = "artistinfofragment_url";
	@Inject
	NavigationPresenter overlayNavigator;
	@Inject
	AuthManager urlResolver;
	/**
	 * Song the page is showing; 0 means none yet, which lets bindPlayer adopt the current track
	 * and makes loadCurrentSong do nothing.
	 */
	private int currentSongId;
	/**
	 * progressRunnable reposts itself on this Handler; hideProgress, close and onDetach clear all
	 * its callbacks, which is what stops that loop.
	 */
	private Handler handler = new Handler();
	private ProgressBar progressBar;
	/**
	 * Last URL loaded or restored; once set it wins over the argument URL in onCreateAnimation.
	 */
	private String url;
	private WebView webView;

	/**
	 * Follows track changes of the playlist; replaced each time bindPlayer runs.
	 */
	private Subscription playerSubscription;
	/**
	 * Follows the statuses of one track only; dropped and replaced on every track change and when
	 * another song is tapped.
	 */
	private Subscription playbackSubscription;

    /**
     * Stores the discovery URL for songId under ARGUMENT_URL; nothing is loaded here, the WebView
     * picks the URL up after the enter animation.
     */
    public static ArtistInfoFragment newInstance(final int songId) {
        final Bundle arguments = new Bundle();

        final String url = ApplicationController.discoveryUrlFor(songId);
        arguments.putString(ARGUMENT_URL, url);

        final ArtistInfoFragment fragment = new ArtistInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

	/**
	 * Statuses for any song other than currentSongId are ignored. 2 and 4 mark the song as
	 * playing, and 64 and 256 mark it as paused. 16 also marks it playing and, if the loading bar
	 * is still visible, jumps it to 100 and hides it, which ends the bar started by
	 * loadCurrentSong. Any other value does nothing.
	 */
	private void handlePlayerState(int songId, int status) {
		if (songId == currentSongId) {
			switch (status) {
			case 2:
			case 4:
				notifySongPlaying(songId);
				break;
			case 16:
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setProgress(100);
					hideProgress();
				}
				notifySongPlaying(songId);
				break;
			case 64:
			case 256:
				notifySongPaused(songId);
				break;
			}
		}
	}

	/**
	 * Does nothing once detached. The previous status subscription is dropped first so only one
	 * track feeds handlePlayerState, and statuses are observed on the main thread where the
	 * progress bar is touched. The entry id is read from trackPlayer at each status.
	 */
	private void subscribeToSong(final TrackPlayer trackPlayer) {
		if (!isDetached()) {
			unsubscribePlayback();
			playbackSubscription = RxLifecycle.bind(this, trackPlayer.observeStatus())
					.subscribeOnIo()
					.observeOnMain()
					.subscribe(new f.c.b_2<Integer>() {
						public void onStatus(Integer status) {
							handlePlayerState(trackPlayer.getEntryId(), status);
						}

						@Override
						public void call(Integer integer) {
							onStatus(integer);
						}
					});
		}
	}

	/**
	 * With null it falls back to the activity's current player model; if that is also null
	 * (fragment not added) nothing is bound. The current track is adopted only while currentSongId
	 * is still 0, so a song chosen on the page is not overwritten. Each emitted track then goes to
	 * subscribeToSong.
	 */
	private void bindPlayer(PlaylistManager playlistManager) {
		if (playlistManager == null) {
			playlistManager = getPlaylist(null);
		}
		if (playlistManager != null) {
			unsubscribeSong();
			TrackPlayer trackPlayer = playlistManager.getCurrentTrack();
			if (trackPlayer != null && currentSongId == 0) {
				currentSongId = trackPlayer.getEntryId();
				handlePlayerState(trackPlayer.getEntryId(), trackPlayer.getStatus());
			}

			playerSubscription = RxLifecycle.bind(this, playlistManager.observeTrack())
					.subscribe(new f.c.b_2<TrackPlayer>() {
						public void onTrack(TrackPlayer trackPlayer) {
							subscribeToSong(trackPlayer);
						}

						@Override
						public void call(TrackPlayer trackPlayer) {
							onTrack(trackPlayer);
						}
					});
		}
	}

	/**
	 * Routes page navigation: song links drive playback in place, and every other link is resolved
	 * and handed to an external browser instead of the WebView.
	 */
	class ArtistPageClient extends WebViewClient {
		final void openExternal(Uri uri) {
			// Skipped when the fragment is not resumed, so a URI resolved late starts no activity.
			if (isResumed()) {
				Intent browser = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browser);
			}
		}

		/**
		 * Player state is bound and pushed to the page after each load, since the page's setSong
		 * functions exist only once it has loaded.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			bindPlayer(null);
		}

		/**
		 * Always returns true, so the WebView itself never navigates to any link.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("/song/")) {
				// The last path segment must be an integer: "/song/123" gives 123, while a
				// non-numeric segment throws NumberFormatException.
				currentSongId = Integer.parseInt(Uri.parse(url).getLastPathSegment());
				PlaylistManager playerModel = getPlaylist(null);
				if (playerModel != null) {
					final TrackPlayer trackPlayer = playerModel.getCurrentTrack();
					// Same song as the current track: toggle it. With the mask 0x16, status 16
					// gives 16 and pauses; 2 and 4 also pass the mask but change nothing; 64 gives
					// 0 and falls to the play branch.
					if (trackPlayer != null && trackPlayer.getEntryId() == currentSongId) {
						int status = trackPlayer.getStatus();
						if ((status & 0x16) > 0) {
							if (status == 16) {
								trackPlayer.pause();
								notifySongPaused(currentSongId);
							}
						} else if (status == 64) {
							trackPlayer.play();
							notifySongPlaying(currentSongId);
						}
					} else {
						// Different song: stop listening to the old track, mark the new song as
						// playing on the page at once, then ask the activity to play it.
						unsubscribePlayback();
						notifySongPlaying(currentSongId);
						loadCurrentSong();
					}
				}
			} else {
				// The URI goes through AuthManager.resolveLoginUri, is observed on the main thread
				// and ends in UriLoadAction, which calls openExternal.
				Uri uri = Uri.parse(url);
                urlResolver
						.resolveLoginUri(uri)
						.a(AndroidSchedulers.mainThread())
						.c(uri)
						.c(UriLoadAction.create(this));

			}
			return true;
		}
	}

	/**
	 * A null id gives the activity's current player model, and any other id gives the media model
	 * for that id. Returns null when the fragment is not added, which callers treat as nothing to
	 * bind.
	 */
	private PlaylistManager getPlaylist(String id) {
		if (!isAdded()) {
			return null;
		}
		return id == null
                ? ((MainActivity)getActivity()).getPlayerModel()
                : ((MainActivity)getActivity()).currentMediaModel(id);
	}

	/**
	 * Clearing every Handler callback also stops progressRunnable.
	 */
	private void hideProgress() {
		progressBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Locale.US keeps the id formatted with ASCII digits inside the script call.
	 */
	private void notifySongPaused(int songId) {
		runJavascript(String.format(Locale.US, "setSongPaused(%d)", songId));
	}

	private void notifySongPlaying(int songId) {
		runJavascript(String.format(Locale.US, "setSongPlaying(%d)", songId));
	}

	/**
	 * Shows the bar at 10 and starts progressRunnable. The bar is finished by handlePlayerState on
	 * status 16, or hidden here when playSong reports failure. On success, if the active queue is
	 * not "discover_songs_playlist", the player is rebound to that playlist.
	 */
	private void loadCurrentSong() {
		if (currentSongId > 0) {
			if (!isDetached()) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(10);

				((MainActivity)getActivity()).playSong(currentSongId, new MainActivity.ResultCallback() {
					@Override
					public void onResult(boolean result) {
						PlaylistManager playerModel = getPlaylist(null);
						if (playerModel != null && result) {
							String currentQueueId = getPlaylist(null).getPlaylistId();
                            if (currentQueueId != null && !currentQueueId.equals("discover_songs_playlist")) {
                                bindPlayer(getPlaylist("discover_songs_playlist"));
                            }
                        } else {
							hideProgress();
						}
					}
				});
				progressRunnable.run();
			}
		}
	}

	/**
	 * Cancels the track subscription and unregisters it from RxLifecycle for this fragment.
	 */
	private void unsubscribeSong() {
		if (playerSubscription != null) {
			playerSubscription.unsubscribe();
		}
        RxLifecycle.unbind(this, (f.g_2) playerSubscription);
	}

	private void unsubscribePlayback() {
		if (playbackSubscription != null) {
			playbackSubscription.unsubscribe();
		}
		RxLifecycle.unbind(this, (f.g_2) playbackSubscription);
	}

	/**
	 * Stops pending progress ticks and refreshes the navigator, the same refresh handleBackPress
	 * uses.
	 */
	public void close() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		overlayNavigator.refresh();
	}

	/**
	 * url is stored even without a WebView so that onCreateView can load it later and
	 * onSaveInstanceState can save it.
	 */
	public void loadUrl(String url) {
		this.url = url;
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Consumes the back press only while the fragment is added.
	 */
	@Override
	public boolean handleBackPress() {
		if (isAdded()) {
			overlayNavigator.refresh();
			return true;
		}
		return false;
	}

	@Override
	public String getLabel() {
		return "artistinfooverlay_tag";
	}

	// Advances the progress bar in small random steps until it reaches 90
	private final Runnable progressRunnable = new Runnable() {

		@Override
		public void run() {
			// Each tick adds 2 to 8 (2 + nextInt(7)) every 100 ms until the value is no longer
			// below 90. From 89 one last step can reach 97.
			if (progressBar.getProgress() < 90) {
				Random random = new Random();
				progressBar.setProgress(progressBar.getProgress() + 2 + random.nextInt(7));
				handler.postDelayed(this, 100);
			}
		}
	};

	/**
	 * The WebView is checked again inside the posted task because onDestroy may null it before the
	 * task runs.
	 */
	public void runJavascript(final String javascript) {
		if (webView != null) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
					webView.loadUrl("javascript:" + javascript);
					}
				}
			});
		}
	}

	/**
	 * Page-load progress never lowers the bar, so a higher value already set by song loading
	 * stays. At 100 the bar is hidden and reset to 0.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			int currentProgress = progressBar.getProgress();
			if (newProgress < 100) {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			if (newProgress >= currentProgress) {
				progressBar.setProgress(newProgress);
			}
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
				progressBar.setProgress(0);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.txtWebviewDone) {
            close();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationController.getInstance().getAppComponent().inject(this);
	}

	/**
	 * Falls back to loading nextAnim when super supplies no animation. The URL is loaded only at
	 * the end of an enter animation, through the activity with a 50 ms delay. Without an enter
	 * animation, the URL is loaded only by onCreateView, and only when url was already set.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
		if ((animation == null) && (nextAnim != 0)) {
			animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		}

		if ((animation != null) && enter) {
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (isAdded()) {
						((MainActivity)getActivity()).postRunnable(new Runnable() {

							@Override
							public void run() {
								// A URL from saved state or loadUrl takes priority over the
								// newInstance argument.
								String targetUrl = null;
								if (url != null) {
									targetUrl = url;
								} else {
									targetUrl = getArguments().getString(ARGUMENT_URL);
								}
								if (targetUrl != null) {
									loadUrl(targetUrl);
								}
							}
						}, 50L);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
		}

		return animation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_artist_info, container, false);

		((TextView)v.findViewById(R.id.txtWebviewDone)).setOnClickListener(this);
		progressBar = ((ProgressBar)v.findViewById(R.id.pB1));

		// Restores the URL saved by onSaveInstanceState under the same key.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString(ARGUMENT_URL);
		}
		// When the view is recreated, the previous WebView is destroyed before the new one
		// replaces the field.
		if (webView != null) {
			webView.destroy();
		}
		webView = ((WebView)v.findViewById(R.id.webPage));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ArtistPageClient());
		webView.setWebChromeClient(chromeClient);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (url != null) {
			webView.loadUrl(url);
		}
		return v;
	}

	/**
	 * Destroys the WebView and nulls the field, so runJavascript and loadUrl skip it from then on.
	 */
	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Both subscriptions are cancelled and nulled and all Handler callbacks cleared, so no player
	 * status or progress tick reaches a detached fragment.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		unsubscribePlayback();
		unsubscribeSong();
		playbackSubscription = null;
		playerSubscription = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainActivity)getActivity()).removeBackStackListener(this);
		if (webView != null) {
			webView.onPause();
		}
	}

	/**
	 * webView is set in onCreateView, which runs before onResume.
	 */
	@Override
	public void onResume() {
		webView.onResume();
		super.onResume();
		((MainActivity)getActivity()).addBackStackListener(this);
	}

	/**
	 * Only the URL is kept; onCreateView reads it back under ARGUMENT_URL.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(ARGUMENT_URL, url);
	}
}
