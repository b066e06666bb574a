/*
 * Shows one playlist as a list of songs under a header with artwork, title, owner, song count, and
 * save, share and play buttons, and keeps the now-playing mark in step with the player. Once the
 * view exists, it turns on a loading spinner and posts loadPlaylist. loadPlaylist applies the
 * playlist and then, after short Handler delays, shows either the items or a deleted-playlist
 * message. The playlist is looked up lazily from MainActivity and cached until the fragment
 * detaches. A player subscription and a background task update playingEntryId, which the adapter
 * reads to mark the current row. Saving and unsaving write a local record and call the remote API.
 */
package com.norbetro.discover.fragments.injection;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistDetailSource;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.media.TrackPlayer;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.ui.typography.fonticon.FontIconDrawable;
import com.norbetro.discover.ui.typography.fonticon.iconsets.FontAwesomeIcons;
import com.norbetro.discover.ui.typography.fonticon.iconsets.IconSetSecondary;
import com.norbetro.discover.ui.view.DimmableSquareImageView;
import com.norbetro.discover.ui.view.DiscoverSaveButton;
import com.norbetro.discover.ui.view.DiscoverShareButton;
import com.norbetro.discover.ui.view.EchoHeroView;
import com.norbetro.discover.util.ImageUtils;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.ShareHelper;
import com.norbetro.discover.util.reactive.ChildAwareFragment;
import com.norbetro.discover.util.reactive.LoggingSubscriber;
import com.norbetro.discover.util.reactive.RxLifecycle;
import com.norbetro.discover.view.Listable;

import f.g_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PlaylistItemListFragment extends ChildAwareFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, Listable
{
	/**
	 * Packs the playlist id, screen title and an owner flag into the argument bundle;
	 * getPlaylistId, getPlaylist and getTitle read them back.
	 */
	public static PlaylistItemListFragment newInstance(String title, String playlistId, boolean owner)
	{
		Bundle args = new Bundle();
		args.putString("playlist_id", playlistId);
		args.putString(REFRESHING_LIST_FRAGMENT_ARG_SCREEN_ID, title);
		// The owner flag is bit 1, so owner gives a flags value of 2 and non-owner gives 0.
		args.putInt(REFRESHING_LIST_FRAGMENT_ARG_FLAGS, owner ? REFRESHING_LIST_FRAGMENT_FLAG_OWNER : 0);
		PlaylistItemListFragment fragment = new PlaylistItemListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	private static final String REFRESHING_LIST_FRAGMENT_ARG_SCREEN_ID = "refreshingplaylistitemlistfragment_screen_id";
	private static final String REFRESHING_LIST_FRAGMENT_ARG_FLAGS = "refreshingplaylistitemlistfragment_FLAGS";
	private static final int REFRESHING_LIST_FRAGMENT_FLAG_OWNER = 1 << 1;
	@Inject
	NavigationPresenter tracker;
	@Inject
	AuthManager sessionManager;
	@Inject
	com.norbetro.discover.api2.DiscoverApi playlistService;
	/**
	 * Song id of the entry marked as now playing. PositionUpdateTask writes it on a background
	 * thread and the adapter reads it when binding rows; it is -1 when the fragment has no list.
	 */
	private int playingEntryId;
	private ListView listView;
	private ImageView playPauseButton;
	/**
	 * Temporary storage for the playlist after attaching
	 */
	private PlaylistDetailSource playlist;
	/**
	 * Follows login state, since setOwner is fed isLoggedIn and user != null; updateShareButton
	 * then compares the user and owner ids.
	 */
	private boolean isOwner = false;
	private DiscoverSaveButton saveButton;
	private DiscoverShareButton shareButton;
	/**
	 * Mirrors whether the spinner is shown; the play button ignores taps while it is true.
	 */
	private boolean loading;
	private TextView nameText;
	private TextView infoText;
	private TextView ownerText;
	private EchoHeroView heroImage;
	private ViewGroup heroView;
	private View loadingView;
	private View loadingOverlay;
	private TextView emptyText;
	private ObjectAnimator rotationAnimator;
	/**
	 * Last computed hero header height, also added to the loading overlay's top margin.
	 */
	private int heroHeight;
	private FontIconDrawable playIcon;
	/**
	 * Both handlers bind to the looper of the thread that constructs the fragment. updateHandler
	 * posts the load and hero-image work; refreshHandler posts the post-load screens and the
	 * delayed share.
	 */
	private Handler updateHandler = new Handler();
	private Handler refreshHandler = new Handler();

	/**
	 * Stores -1 instead of the given id once the fragment is detached or has no list, so no row
	 * matches as playing.
	 */
	private void setPlayingEntryId(int plyingEntryId)
	{
		if (this.isDetached() || listView == null)
		{
			this.playingEntryId = -1;
		}
		else
		{
			this.playingEntryId = plyingEntryId;
		}
	}

	private void updateHeroHeight(Point displaySize, boolean atomic, boolean animated)
	{
		if (!atomic)
		{
			// hero takes a fixed share of the screen height below the action bar
			heroHeight =
				(int) ((float) (displaySize.y - getResources().getDimension(R.dimen.abc_action_bar_default_height_material)) * 0.42f);
		}
		else
		{
			// Atomic mode makes the hero square: its height equals the display width, e.g. 1080 px
			// on a 1080x1920 screen.
			heroHeight = displaySize.x;
		}
		// Nothing changes, and no animation starts, when the header already has the target height.
		if (heroHeight != heroView.getLayoutParams().height)
		{
			if (animated)
			{
				Animation heightAnimation = new Animation()
				{
					// Captured in initialize from the view's height at animation start, so each
					// frame interpolates toward heroHeight; from 600 to 1080, halfway gives 600 +
					// 0.5 * 480 = 840.
					int startHeight;
					int heightDelta;

					@Override
					public void initialize(int width, int height, int parentWidth, int parentHeight)
					{
						super.initialize(width,
						                 height,
						                 parentWidth,
						                 parentHeight);
						startHeight = height;
						heightDelta = heroHeight - height;
					}

					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t)
					{
						heroView.getLayoutParams().height = startHeight + (int) (interpolatedTime * (float) heightDelta);
						heroView.requestLayout();
					}

					@Override
					public boolean willChangeBounds()
					{
						return true;
					}
				};
				heightAnimation.setDuration(150);
				heroView.startAnimation(heightAnimation);
			}
			else
			{
				heroView.getLayoutParams().height = heroHeight;
				heroView.requestLayout();
			}
		}
	}

	private void setSaved(String playlistId, boolean isSaved)
	{
		User user = sessionManager.getUser();
		// Acts only with a non-empty id and a signed-in user; otherwise nothing is sent.
		if (playlistId != null && !playlistId.isEmpty() && user != null)
		{
			// Collection ids are sent without their first 11 characters, while plain playlist ids
			// are sent whole. Each call ends in a no-op subscriber, so its outcome is not checked
			// here.
			if (MiscUtils.isCollectionId(playlistId))
			{
				if (isSaved)
				{
					playlistService.addFavoriteCollection(playlistId.substring(11), user)
						.a()
						.b(new LoggingSubscriber.NoOpSubscriber());

				}
				else
				{
					playlistService.removeFavoriteCollection(playlistId.substring(11), user)
						.a()
						.b(new LoggingSubscriber.NoOpSubscriber());
				}
			}
			else
			{
				if (isSaved)
				{
					playlistService.addFavoritePlaylist(playlistId, user)
						.a()
						.b(new LoggingSubscriber.NoOpSubscriber());
				}
				else
				{
					playlistService.removeFavoritePlaylist(playlistId, user)
						.a()
						.b(new LoggingSubscriber.NoOpSubscriber());
				}
			}
		}
	}

	private void setHeroImages(List<String> imageUrls)
	{
		setHeroImagesAnimated(imageUrls, false);
	}

	/**
	 * Resizes the hero to a square the width of the display and hands the normalized image URIs to
	 * the hero view; an empty list only resizes it and leaves existing images in place. Returns
	 * early while the header does not exist, which is the case for playlists with no songs.
	 */
	private void setHeroImagesAnimated(List<String> imageUrls, boolean animated)
	{
		if (isDetached() || heroView == null)
		{
			return;
		}
		// Save and share button visibility is re-evaluated against the current playlist owner each
		// time images are set.
		updateShareButton();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		updateHeroHeight(size,
		                 true,
		                 animated);
		if (imageUrls.size() > 0)
		{
			Uri[] uriList = new Uri[imageUrls.size()];
			for (int index = 0; index < uriList.length; index++)
			{
				uriList[index] = ImageUtils.normalizeUri(imageUrls.get(index));
			}
			heroImage.setImageUris(uriList);
		}
	}

	private void setOwner(boolean isOwner)
	{
		// Only a change of value re-runs updateShareButton.
		if (this.isOwner != isOwner)
		{
			this.isOwner = isOwner;
			updateShareButton();
		}
	}

	private void setSaveState(boolean isSaved, boolean animate)
	{
		saveButton.setStateAnimated(isSaved ? DiscoverSaveButton.SaveState.ON : DiscoverSaveButton.SaveState.OFF,
		                            !animate);
	}

	/**
	 * Shows or hides the spinning play icon and the loading views. Repeating the current value
	 * does nothing. Without a hero header the call returns before recording the new value, so
	 * loading stays false for empty playlists.
	 */
	private void setLoading(boolean loading)
	{
		if (this.loading != loading)
		{
			if (heroView == null)
			{
				return;
			}
			// Any earlier spin is cancelled first so that two animators never drive the icon at
			// once.
			if (rotationAnimator != null)
			{
				rotationAnimator.cancel();
			}
			this.loading = loading;
			if (!this.loading)
			{
				loadingView.setVisibility(View.GONE);
				loadingOverlay.setVisibility(View.GONE);
				loadingView.setClickable(false);
				playIcon.setIcon(FontAwesomeIcons.fa_play,
				                 MiscUtils.dpToPixels(10));
			}
			else
			{
				// show
				playIcon.setIcon(IconSetSecondary.ion_load_c,
				                 MiscUtils.dpToPixels(3));
				// One full turn every 500 ms, linear, repeating until the next state change
				// cancels it.
				rotationAnimator = ObjectAnimator.ofFloat(playIcon,
				                                          "rotation",
				                                          360).setDuration(500);
				rotationAnimator.setInterpolator(new LinearInterpolator());
				rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
				rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
				rotationAnimator.start();
				// Adds heroHeight to the overlay's current top margin.
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingOverlay.getLayoutParams();
				params.setMargins(params.leftMargin,
				                  params.topMargin + heroHeight,
				                  params.rightMargin,
				                  params.bottomMargin);
				loadingView.setVisibility(View.VISIBLE);
				loadingOverlay.setVisibility(View.VISIBLE);
				loadingView.setClickable(true);
			}
		}
	}

	/**
	 * Writes a local Playlist3 copy of the playlist with savedAt cleared and calls d_() on it.
	 * With notify it also sends the unsave to the server and logs analytics; showDeletedPlaylist
	 * passes false, so only the local record changes.
	 */
	private void unsaveSong(boolean notify)
	{
		if (isDetached())
		{
			return;
		}
		MainActivity mainActivity = (MainActivity) getActivity();
		PlaylistDetailSource tempPlaylist = getPlaylist();
		if (tempPlaylist != null)
		{
			Playlist3 localPlaylist = new Playlist3();
			localPlaylist.playlistId = tempPlaylist.getSubject();
			localPlaylist.ownerId = tempPlaylist.getTitle();
			localPlaylist.title = tempPlaylist.getDescription();
			localPlaylist.ownerName = tempPlaylist.getOwnerId();
			localPlaylist.imageUrl = tempPlaylist.getOwnerName();
			localPlaylist.songCount = tempPlaylist.getSongCount();
			localPlaylist.description = tempPlaylist.getShareUrl();
			localPlaylist.savedAt = null;
			localPlaylist.d_();
			if (notify)
			{
				String playlistId = tempPlaylist.getSubject();
				setSaved(playlistId, false);
				// Analytics is logged only when the activity has a player model.
				if (mainActivity.getPlayerModel() != null)
				{
					Analytics.trackPlaylistUnsaved(playlistId);
				}
			}
		}
	}

	private PlaylistManager getPlayerController()
	{
		// Null once detached; otherwise the activity's player model, which may itself be null.
		return isDetached() ? null : ((MainActivity) getActivity()).getPlayerModel();
	}

	/**
	 * Hides the save button and labels the share button when the signed-in user's id, as a string,
	 * equals the playlist owner id ignoring case, e.g. user 42 and owner "42". Every other case
	 * shows save and blanks the share label.
	 */
	private void updateShareButton()
	{
		// Skipped until the fragment is added, because it needs the activity for the label string.
		if (!isAdded())
		{
			return;
		}
		if (isOwner && getPlaylist() != null)
		{
			User user = sessionManager.getUser();
			Integer myId = user != null ? user.getId() : null;

			String myIdString = myId != null ? myId.toString() : null;
			String ownerIdString = getPlaylist().getOwnerId();
			if (myIdString != null && ownerIdString != null && myIdString.toLowerCase()
				.equals(ownerIdString.toLowerCase()))
			{
				saveButton.setVisibility(View.GONE);
				shareButton.setText(getActivity().getString(R.string.shareButtonText));
			}
			else
			{
				saveButton.setVisibility(View.VISIBLE);
				shareButton.setText("");
			}
		}
		else
		{
			saveButton.setVisibility(View.VISIBLE);
			shareButton.setText("");
		}
	}

	private void updateHeaderText()
	{
		// Needs both a playlist and the header views, which exist only for non-empty playlists.
		if (getPlaylist() == null || heroView == null)
		{
			return;
		}

		// Each text view is set only when its current text differs.
		if (!getPlaylist().getTitle().equals(nameText.getText()))
		{
			nameText.setText(getPlaylist().getTitle());
		}

		String owner = getPlaylist().getOwnerName();
		if (owner != null)
		{
			if (!owner.equals(ownerText.getText()))
			{
				ownerText.setText("by " + owner);
			}
		}

		// Example: 1 song gives "1 Song"; 12 songs give "12 Songs", followed by " • " and the
		// formatMillis result when the duration is above 0.
		String info = getPlaylist().getSongCount() + " Song" + (getPlaylist().getSongCount() != 1 ? "s" : "") +
			// shows the playlist duration when it is known
			(getPlaylist().getDuration() > 0 ? (" \u2022 " +
				MiscUtils.formatMillis(getPlaylist().getDuration(),
				                       true)) : "");
		if (!info.equals(infoText.getText()))
		{
			infoText.setText(info);
		}
	}

	private void schedulePlaylistItems()
	{
		// The item view appears 50 ms later on refreshHandler rather than inside the load
		// callback.
		refreshHandler.postDelayed(UpdateItemsRunnable.create(this),
		                           50);
	}

	private void scheduleDeletedPlaylist()
	{
		refreshHandler.postDelayed(ShowDeletedRunnable.create(this),
		                           50);
	}

	/**
	 * Stores the new playing id in doInBackground on a background thread, then redraws the list in
	 * onPostExecute, which AsyncTask runs on the main thread.
	 */
	private class PositionUpdateTask extends AsyncTask<Integer, Void, Void>
	{
		protected Void updatePlayingPosition(Integer ... params)
		{
			// A call without an argument leaves the playing id unchanged.
			if (params != null && params.length > 0)
			{
				int newPosition = params[0];
				setPlayingEntryId(newPosition);
			}
			return null;
		}

		protected void refreshAdapter(Void param)
		{
			// Only the header-wrapped adapter is refreshed; the plain adapter used for empty
			// playlists is not.
			if (listView != null && listView.getAdapter() instanceof HeaderViewListAdapter)
			{
				((PlaylistItemAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
		}

		@Override
		protected void onPostExecute(Void param)
		{
			refreshAdapter(param);
		};

		@Override
		protected Void doInBackground(Integer ... params)
		{
			return updatePlayingPosition(params);
		}
	}

	/**
	 * Current player subscription, replaced by subscribeToPlayer and released by
	 * unsubscribePlayer.
	 */
	private g_2 subscription;
	/**
	 * Subscribes to the player's track stream, first cancelling the previous subscription so only
	 * one is active. The current track is checked at once, so the mark can appear before the next
	 * emission. Nothing happens when detached or when the activity has no player model.
	 */
	private void subscribeToPlayer()
	{
		final PlaylistManager playerController = getPlayerController();
		if (playerController != null)
		{
			unsubscribePlayer();
			TrackPlayer track = playerController.getCurrentTrack();
			if (track != null && track.getEntryId() != playingEntryId)
			{
				new PositionUpdateTask().execute(track.getEntryId());
			}
			// Subscription work runs on the I/O scheduler and results arrive on the main thread,
			// where the list's padding is changed.
			subscription = RxLifecycle.bind(this, playerController.observeTrack())
				.subscribeOnIo()
				.observeOnMain().subscribe(new f.c.b_2()
			{
				public void onTrackChanged(TrackPlayer track)
				{
					if (track != null)
					{
						// With a track, the list gets bottom padding equal to player_height;
						// without one the padding returns to 0.
						int padding = getResources().getDimensionPixelSize(R.dimen.player_height);
						listView.setPadding(listView.getPaddingLeft(),
						                    listView.getPaddingTop(),
						                    listView.getPaddingRight(),
						                    padding);
						// A background update starts only when the playing entry actually changed.
						if (track.getEntryId() != playingEntryId)
						{
							new PositionUpdateTask().execute(track.getEntryId());
						}
					}
					else
					{
						listView.setPadding(listView.getPaddingLeft(),
						                    listView.getPaddingTop(),
						                    listView.getPaddingRight(),
						                    0);
					}
				}

				@Override
				public void call(Object value)
				{
					onTrackChanged((TrackPlayer) value);
				}
			});
		}
	}

	private void unsubscribePlayer()
	{
		// Ends the subscription and unbinds it from the lifecycle; unbind is called even when the
		// subscription is null.
		if (subscription != null)
		{
			subscription.b_();
		}
		RxLifecycle.unbind(subscription);
	}

	/**
	 * Builds the same local record as unsaveSong but with savedAt set to now and calls d_() on it.
	 * It then sends the save to the server and logs analytics when a player model exists.
	 */
	private void saveSong()
	{
		if (isDetached())
		{
			return;
		}
		MainActivity mainActivity = (MainActivity) getActivity();
		PlaylistDetailSource tempPlaylist = getPlaylist();
		if (mainActivity != null && tempPlaylist != null)
		{
			Playlist3 localPlaylist = new Playlist3();
			localPlaylist.playlistId = tempPlaylist.getSubject();
			localPlaylist.ownerId = tempPlaylist.getTitle();
			localPlaylist.title = tempPlaylist.getDescription();
			localPlaylist.ownerName = tempPlaylist.getOwnerId();
			localPlaylist.imageUrl = tempPlaylist.getOwnerName();
			localPlaylist.songCount = tempPlaylist.getSongCount();
			localPlaylist.description = tempPlaylist.getShareUrl();
			localPlaylist.savedAt = new Date();
			localPlaylist.d_();
			setSaved(tempPlaylist.getSubject(), true);
			if (mainActivity.getPlayerModel() != null)
			{
				Analytics.trackPlaylistSaved(tempPlaylist.getSubject());
			}
		}
	}

	/**
	 * Picks the empty-list text: no_songs_found without a playlist, no_saved_songs_found for the
	 * saved-songs id, and empty_playlist for any other id.
	 */
	private String getEmptyMessage()
	{
		int emptyMessage = R.string.no_songs_found;
		if (getPlaylist() != null)
		{
			switch (getPlaylist().getSubject())
			{
				default:
					emptyMessage = R.string.empty_playlist;
					break;
				case "saved_songs_playlist":
					emptyMessage = R.string.no_saved_songs_found;
					break;
			}
		}
		return getResources().getString(emptyMessage);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Runs through ShowDeletedRunnable when applying the playlist fails. It replaces the list with
	 * the deleted message and clears only the local saved record. The spinner is turned off even
	 * when the fragment is no longer added.
	 */
	final void showDeletedPlaylist()
	{
		if (isAdded() && getActivity() != null)
		{
			MainActivity mainActivity = (MainActivity) getActivity();
			if (getPlaylist() != null)
			{
				emptyText.setText(getResources().getString(R.string.deleted_playlist));
				emptyText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				unsaveSong(false);
			}
		}
		setLoading(false);
	}

	/**
	 * Runs through UpdateItemsRunnable after loading completes. A missing or songless playlist
	 * gets the empty message; otherwise it refreshes the header and rows, subscribes to the player
	 * and sets hero images 50 ms later. The spinner is stopped either way.
	 */
	final void showPlaylistItems()
	{
		if (isAdded() && getActivity() != null)
		{
			PlaylistItemListFragment.PlaylistItemAdapter adapter;
			// ListView wraps its adapter in a HeaderViewListAdapter once a header exists, so that
			// wrapper is unwrapped; empty playlists use the plain adapter directly.
			if (listView.getAdapter() instanceof PlaylistItemListFragment.PlaylistItemAdapter)
			{
				adapter = (PlaylistItemListFragment.PlaylistItemAdapter) listView.getAdapter();
			}
			else
			{
				adapter = (PlaylistItemListFragment.PlaylistItemAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
			}
			if (getPlaylist() == null || getPlaylist().getSongCount() == 0)
			{
				emptyText.setText(getEmptyMessage());
				emptyText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			else
			{
				emptyText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				updateHeaderText();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				subscribeToPlayer();
				updateHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{

						// The playlist is fetched again inside the delayed task, since onDetach
						// may have cleared it in the meantime.
						PlaylistDetailSource current = getPlaylist();
						if (current != null)
						{
							setHeroImages(current.getImages());
						}
					}
				},
				                          50);
			}
		}
		setLoading(false);
	}

	/**
	 * Starts the spinner and applies the playlist with its current saved flag. The emitted value
	 * is ignored. An error schedules the deleted view and completion schedules the item view, each
	 * followed by b_() on the observer. With no playlist the spinner stops at once.
	 */
	final void loadPlaylist()
	{
		setLoading(true);
		if (getPlaylist() != null)
		{
			getPlaylist().applyAll(getPlaylist().isSaved()).a(f.a.b.a_2.a()).b(new f.f_2<Integer>()
			{
				@Override
				public void a(Integer integer){
					// we don't care if it was successful or not. we're done here.
				}

				@Override
				public void a(Throwable throwable)
				{
					scheduleDeletedPlaylist();
					b_();
				}

				@Override
				public void a()
				{
					schedulePlaylistItems();
					b_();
				}
			});
		}
		else
		{
			setLoading(false);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnShare:
				// Share animates the button and opens the share flow 550 ms later on
				// refreshHandler, checking the playlist again at that time.
				tracker.dismissProgress();
				shareButton.startAnimation();
				refreshHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (getPlaylist() != null)
						{
							ShareHelper.shareFromPlaylistHolder(getPlaylist());
						}
					}
				},
				                           550);
				break;
			case R.id.btnSave:
				toggleSave();
				break;
			case R.id.playlistPlayPauseBtn:
				// The play button passes position -1, which onItemClick maps to the first song; it
				// is ignored while loading or when there are no songs.
				if (getPlaylist() != null && getPlaylist().getSongCount() > 0 && !loading)
				{
					this.onItemClick(null,
					                 null,
					                 -1,
					                 0);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection has to run here, before onViewCreated and onResume use sessionManager and
		// tracker.
		ApplicationController.getInstance().getAppComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_refreshing_playlist_item_list,
		                        container,
		                        false);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Releases the player subscription and clears the cached playlist and list; after a
		// reattach, getPlaylist looks the playlist up again.
		unsubscribePlayer();
		this.subscription = null;
		this.playlist = null;
		if (listView != null)
		{
			listView.setOnItemClickListener(null);
		}
		this.listView = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Corrects for the header view; a negative position (from the play button) starts at the first item
		int correctedPosition = position < 0 ? 0 : position - listView.getHeaderViewsCount();
		// With one header view, a tap at position 3 plays entry 2.
		com.norbetro.discover.media.PlaylistManager playerController = getPlayerController();
		if (playerController != null && getPlaylist() != null)
		{
			// If the player already holds this playlist, and the tapped entry's song id equals the
			// current track's entry id with status 16, the screen is popped instead of restarting
			// playback. Every other case calls playPlaylist from the corrected position.
			if (getPlaylist().getSubject().equals(playerController.getPlaylistId()) &&
				playerController.hasTrack())
			{
				com.norbetro.discover.content.playlist.entries.PlaylistBase playlist = getPlaylist();
				if (playlist.isValidPosition(correctedPosition))
				{
					PlaylistEntryData entry = playlist.getEntry(correctedPosition);
					com.norbetro.discover.media.TrackPlayer playingTrack = playerController.getCurrentTrack();
					if (playingTrack.getEntryId() == entry.songId &&
						playingTrack.getStatus() == 16)
					{
						// item is already activated
						tracker.popScreen();
						return ;
					}
				}
			}
			playerController.playPlaylist(getPlaylist().getSubject(),
			                              correctedPosition);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registers this fragment as the navigation presenter's current view on each resume.
		tracker.attachView(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (heroView != null)
		{
			// Example: a header 190 px above the list top gives an offset of 190 and a translation
			// of 100 px; a header at or below the top is left alone.
			int parallaxOffset = -heroView.getTop();
			if (parallaxOffset >= 0)
			{
				// parallax: the header moves slower than the list
				heroView.setTranslationY(parallaxOffset / 1.9f);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view,
		                    savedInstanceState);
		// The loading views start hidden and unclickable until setLoading toggles them.
		loadingView = view.findViewById(R.id.loading_playlists);
		loadingView.setClickable(false);
		loadingView.setVisibility(View.GONE);
		loadingOverlay = view.findViewById(R.id.loading_playlists_overlay);
		loadingOverlay.setVisibility(View.GONE);
		emptyText = (TextView) view.findViewById(R.id.txtEmptyPlaylist);
		// With no playlist, nothing more is set up and no load is scheduled.
		if (getPlaylist() != null)
		{
			updateHeaderText();
			// Empty playlists get a plain adapter with no header or item click listener, so
			// heroView stays null and the header, spinner and image code all return early.
			if (getPlaylist().getSongCount() == 0)
			{
				emptyText.setText(getEmptyMessage());
				emptyText.setVisibility(View.VISIBLE);
				listView = (ListView) view.findViewById(R.id.vwPlaylistItem);
				listView.setAdapter(new PlaylistItemListFragment.PlaylistItemAdapter(view.getContext()));
				listView.setVisibility(View.GONE);
			}
			else
			{
				listView = (ListView) view.findViewById(R.id.vwPlaylistItem);
				listView.setOnItemClickListener(this);
				listView.setDivider(new InsetDrawable(new ColorDrawable(0xFFADADAD),
				                                      0,
				                                      0,
				                                      0,
				                                      0));
				listView.setDividerHeight(1);
				listView.setSelector(R.drawable.playlist_entry_list_background);
				// The hero is inflated against the list for its layout params but not attached;
				// addHeaderView then adds it as a non-selectable header before setAdapter.
				heroView = (ViewGroup) getLayoutInflater(null).inflate(R.layout.layout_echo_hero,
				                                                       listView,
				                                                       false);
				nameText = (TextView) heroView.findViewById(R.id.txtPlaylistName);
				ownerText = (TextView) heroView.findViewById(R.id.txtPlaylistOwner);
				infoText = (TextView) heroView.findViewById(R.id.txtPlaylistInfo);
				updateHeaderText();
				saveButton = (DiscoverSaveButton) heroView.findViewById(R.id.btnSave);
				shareButton = (DiscoverShareButton) heroView.findViewById(R.id.btnShare);
				saveButton.setOnClickListener(this);
				shareButton.setOnClickListener(this);
				setSaveState(getPlaylist().isSaved(),
				             true);
				playPauseButton = (ImageView) heroView.findViewById(R.id.playlistPlayPauseBtn);
				playPauseButton.setOnClickListener(this);
				playIcon = new FontIconDrawable(getActivity());
				playIcon.setIconColor(Color.BLACK);
				int pauseIconSize = MiscUtils.dpToPixels(65);
				playIcon.setIntrinsicWidth(pauseIconSize);
				playIcon.setIntrinsicHeight(pauseIconSize);
				playIcon.setFillColor(Color.WHITE);
				playIcon.setIconPadding(MiscUtils.dpToPixels(10));
				playIcon.setIcon(FontAwesomeIcons.fa_play);
				playPauseButton.setImageDrawable(playIcon);
				heroImage = (EchoHeroView) heroView.findViewById(R.id.echo_hero_image);
				// An empty image list only sizes the hero as a square before any images are known.
				setHeroImages(new ArrayList<String>());
				listView.addHeaderView(heroView,
				                       null,
				                       false);
				listView.setAdapter(new PlaylistItemListFragment.PlaylistItemAdapter(view.getContext()));
				// Owner state is set now from isLoggedIn, then updated from the user stream, which
				// is bound to this fragment's lifecycle.
				setOwner(sessionManager.isLoggedIn());
				RxLifecycle.bindSubscription(this,
				                             sessionManager.observeUser()
					                             .b(f.h.e_2.c()).a(f.a.b.a_2.a()
				).c(
					new f.c.b_2()
					{
						public void onUserChanged(User user)
						{
							setOwner(user != null);
						}

						@Override
						public void call(Object value)
						{
							onUserChanged((User) value);
						}
					}));
			}
			// The load is posted 100 ms later on updateHandler rather than run inline.
			setLoading(true);
			updateHandler.postDelayed(LoadPlaylistRunnable.create(this),
			                          100);
		}
	}

	/**
	 * Holds one row's views and is stored as the row's tag, so recycled rows skip findViewById.
	 */
	public static class ItemViewHolder
	{
		public DimmableSquareImageView imageView;
		public TextView trackNumberText;
		public TextView songText;
		public TextView artistText;
		public TextView nowPlayingText;

		public View itemView;
		private PlaylistEntryData entry;

		public ItemViewHolder(View itemView)
		{
			trackNumberText = (TextView) itemView.findViewById(R.id.txtPlaylistTrackNumber);
			artistText = (TextView) itemView.findViewById(R.id.txtArtistName);
			songText = (TextView) itemView.findViewById(R.id.txtSongName);
			imageView = (DimmableSquareImageView) itemView.findViewById(R.id.imgSong);
			imageView.setDimEnabled(false);
			this.itemView = itemView;
			nowPlayingText = (TextView) itemView.findViewById(R.id.txtNowPlaying);
		}

		public void bind(PlaylistEntryData entry, int playingTrackId, int position)
		{
			// Text and image are reset only when a different entry object is bound, compared by
			// reference, so rebinding the same entry does not reload its image; the now-playing
			// label is refreshed on every bind.
			if (this.entry != entry)
			{
				this.entry = entry;
				// Track numbers are 1-based: position 0 shows "1".
				trackNumberText.setText(Integer.toString(position + 1));
				artistText.setText(entry.artistName);
				songText.setText(entry.songName);
				Uri uri = ImageUtils.normalizeUri(entry.imageUrl);
				imageView.setImageUri(uri);
			}
			if (entry != null && entry.songId == playingTrackId)
			{
				nowPlayingText.setVisibility(View.VISIBLE);
			}
			else
			{
				nowPlayingText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Row adapter over whatever getPlaylist returns when the adapter is built; each row is marked
	 * against the fragment's current playingEntryId.
	 */
	public class PlaylistItemAdapter extends com.norbetro.discover.content.playlist.entries.PlaylistBase.PlaylistAdapter
	{
		public PlaylistItemAdapter(Context context)
		{
			super(context, getPlaylist());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			PlaylistItemListFragment.ItemViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getContext())
					.inflate(R.layout.fragment_refreshing_playlist_item_row,
					         parent,
					         false);
				holder = new PlaylistItemListFragment.ItemViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (PlaylistItemListFragment.ItemViewHolder) convertView.getTag();
			}
			if (holder != null)
			{
				holder.bind(getEntry(position),
				            playingEntryId,
				            position);
			}
			return convertView;
		}
	}

	@Override
	public String getTitle()
	{
		return getArguments().getString(REFRESHING_LIST_FRAGMENT_ARG_SCREEN_ID);
	}

	/**
	 * Maps the playlist id to an analytics screen name for saved songs, listening history, or any
	 * other playlist.
	 */
	@Override
	public String getSubtitle()
	{
		String id = getPlaylistId();
		return id.equals("saved_songs_playlist") ? MiscUtils.getString2(R.string.ga_screen_saved)
			: id.equals("listened_songs_playlist") ? MiscUtils.getString2(R.string.ga_screen_history) : MiscUtils.getString2(
			R.string.ga_screen_playlist);
	}

	/**
	 * Listable answers: no list position, and the screen always reports itself as selected.
	 */
	@Override
	public Integer getPosition()
	{
		return null;
	}

	@Override
	public boolean isSelected()
	{
		return true;
	}

	/**
	 * Fetches the id of the playlist to display from the fragment's argument bundle
	 *
	 * @return the id of the playlist to display, or an empty string if no id was given in the argument bundle
	 */
	protected String getPlaylistId()
	{
		return getArguments().getString("playlist_id", "");
	}

	/**
	 * Returns the backing playlist for the item list
	 * <p>
	 * The playlist is looked up from the activity on first use, so this may return null.
	 *
	 * @return the backing playlist for the item list, or null if it is not available
	 */
	public PlaylistDetailSource getPlaylist()
	{
		// Returns null whenever the fragment is not added, even if a playlist is cached.
		if (!isAdded())
		{
			return null;
		}
		// If playlist was already populated, return it
		if (playlist == null)
		{
			MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity != null)
			{
				String playlistId = getArguments().getString("playlist_id", "");
				if (!playlistId.isEmpty())
				{
					// The first non-null lookup is cached; a null result is looked up again on the
					// next call.
					this.playlist = mainActivity.songPlaylistByName(playlistId);
				}
			}
		}
		return playlist;
	}

	/**
	 * Flips the saved state read from the playlist. Saving or unsaving updates the local record,
	 * server, analytics and feedback counter, then sets the button with animate false.
	 */
	public void toggleSave()
	{
		if (getPlaylist() != null)
		{
			boolean savePlaylist = !getPlaylist().isSaved();
			if (savePlaylist)
			{
				saveSong();
				com.norbetro.discover.feedback.FeedbackManager.incrementSavedPlaylistCount();
			}
			else
			{
				unsaveSong(true);
				com.norbetro.discover.feedback.FeedbackManager.decrementSavedPlaylistCount();
			}
			setSaveState(savePlaylist,
			             false);
		}
	}
}
