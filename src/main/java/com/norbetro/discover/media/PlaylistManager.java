/*
 * Owns the active playlist id, its entry list, the current index and the TrackPlayer for the
 * selected entry. selectEntry is the core path: it may reload entries and switch the watched
 * playlist, then either resumes the current track or creates, binds, publishes and starts a new
 * one. loadPlaylist keeps one subscription that reloads entries through EntriesLoadAction from
 * repository.getPlaylist(id).observeAll(), or through UserLoadAction from user changes for the
 * saved songs list. bindTrack watches each new track's status and moves on at status 128 while
 * autoAdvance is set.
 */
package com.norbetro.discover.media;

import com.norbetro.discover.api.model.User;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.entries.PlaylistBase;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaylistManager {
    private final PlaylistProvider repository;
    private final AuthManager userProvider;

    private f.i.b_2<TrackPlayer> trackSubject = f.i.b_2.g();
    private f.i.b_2<List<PlaylistEntryData>> entriesSubject = f.i.b_2.g();

    private String playlistId;
    private List<PlaylistEntryData> entries;
    private int currentIndex;
    private TrackPlayer currentTrack;
    private boolean autoAdvance = true;

    private f.g_2 playlistSubscription;
    private f.j.b_2 subscription;
    
    public PlaylistManager(PlaylistProvider repository, AuthManager userProvider) {
        this.repository = repository;
        this.userProvider = userProvider;
    }

    /**
     * The user only gates the reload; the entries always come from the saved songs playlist in the
     * repository.
     */
    void loadSavedSongs(User user) {
        if (user != null) {
            loadEntries("saved_songs_playlist");
            entriesSubject.a(new ArrayList(entries));
        }
    }
    
    private void bindTrack(TrackPlayer trackPlayer) {
        if (subscription != null) {
            subscription.b_();
        }

        if (trackPlayer != null) {
            subscription = new f.j.b_2();
            f.g_2 s = trackPlayer.observeStatus().c(new f.c.b_2() {
                @Override
                public void call(Object o) {
                    Integer status = (Integer) o;
                    if (autoAdvance && status.intValue() == 128) {
                        if (hasNext()) {
                            next();
                        } else {
                            // Clearing currentTrack makes the song id check in selectEntry fail,
                            // so it builds, binds and plays a fresh TrackPlayer for currentIndex,
                            // which the pause below then stops.
                            if (currentTrack != null) {
                                currentTrack = null;
                            }

                            selectEntry(playlistId, currentIndex, false);

                            // At the end of the list the last entry is reloaded and kept paused
                            if (currentTrack != null) {
                                currentTrack.pause();
                            }
                        }
                    }
                }
            });
            
            subscription.a(s);
        }
        
        currentTrack = trackPlayer;
    }
    
    void reloadEntries(String playlistId, Object trigger) {
        loadEntries(playlistId);
        entriesSubject.a(new ArrayList(entries));
    }
    
    private void loadPlaylist(String playlistId) {
        if (playlistId == null) {
            if (playlistSubscription != null) {
                playlistSubscription.b_();
            }
        } else {
            if (playlistSubscription != null) {
                playlistSubscription.b_();
                playlistSubscription = null;
            }

            if (this.playlistId != null && MiscUtils.isCustomPlaylist(this.playlistId)) {
                Analytics.trackPlaylistExit(this.playlistId, currentIndex);
            }

            this.playlistId = playlistId;

            // The saved songs list is refreshed from user changes rather than from the repository
            // playlist's observeAll.
            if (!this.playlistId.equals("saved_songs_playlist")) {
                String listId = this.playlistId;
                playlistSubscription = repository.getPlaylist(listId)
                        .observeAll()
                        .c(500L, TimeUnit.MILLISECONDS)
                        .a(f.h.e_2.e())
                        .b(f.h.e_2.d())
                        .c(EntriesLoadAction.create(this, listId));
            } else {
                playlistSubscription = userProvider.observeUser()
                        .a(f.h.e_2.e())
                        .b(f.h.e_2.d())
                        .c(UserLoadAction.create(this));
            }
        }
    }

    private void selectEntry(String playlistId, int index, boolean forceReload) {
        // newPlaylist is taken before loadPlaylist changes this.playlistId, because the
        // resume-or-restart choice below needs the comparison with the old id.
        boolean newPlaylist = !playlistId.equals(this.playlistId);

        // forceReload, passed by playPlaylist, reloads the requested playlist's entries even when
        // it is already active. Otherwise entries load only when none exist yet.
        if (entries == null || forceReload) {
            loadEntries(playlistId);
            entriesSubject.a(new ArrayList(entries));
        }
        
        if (!playlistId.equals(this.playlistId)) {
            loadPlaylist(playlistId);

            if (MiscUtils.isCustomPlaylist(this.playlistId)) {
                Analytics.trackPlaylistEntry(this.playlistId, index);
            }
        }

        if (isValidIndex(index)) {
            PlaylistEntryData entry = entries.get(index);

            if (entry != null) {
                // Same song id as the current track. When coming from another playlist, the track
                // is cleared and selectEntry recurses with the now-current id, so newPlaylist is
                // false and a new TrackPlayer is built.
                if (currentTrack != null && currentTrack.getEntry().songId == entry.songId) {
                    if (newPlaylist) {
                        if (currentTrack != null) {
                            currentTrack = null;
                        }

                        selectEntry(this.playlistId, index, false);
                    } else if (currentTrack.getStatus() != 16) {
                        // Start the track back up if it is not playing
                        currentTrack.play();
                    }
                } else {
                    // bindTrack replaces currentTrack and its status watcher before saveIndex and
                    // trackSubject.a run, and play is sent last, after the track has been handed
                    // on.
                    TrackPlayer trackPlayer = new TrackPlayer(entry);
                    bindTrack(trackPlayer);
                    saveIndex(index);
                    trackSubject.a(trackPlayer);
                    trackPlayer.play();
                }
            }
        }
    }
    
    /**
     * Clears and refills the same list instance rather than replacing it, and a null id leaves it
     * empty. Callers receive copies made with new ArrayList, so their lists are unaffected by
     * later reloads.
     */
    private synchronized void loadEntries(String playlistId) {
        if (entries != null) {
            entries.clear();
        } else {
            entries = new ArrayList<>();
        }

        if (playlistId != null) {
            entries.addAll(repository.getPlaylist(playlistId).getEntries());
        }
    }
    
    private boolean isRelativeIndexValid(int direction) {
        return isValidIndex(currentIndex + direction);
    }

    private boolean isValidIndex(int index) {
        // Also false before the first load, while entries is null. With 3 entries only 0 to 2
        // pass, so next at index 2 does nothing.
        return entries != null && index < entries.size() && index >= 0;
    }
    
    private void moveRelative(int direction) {
        if (isRelativeIndexValid(direction)) {
            setIndex(currentIndex + direction);
        }
    }

    /**
     * currentIndex is updated even without a playlist. The playlist is then told of the change
     * and, if it is removable, onItemDeleted is also called with the same index.
     */
    private void saveIndex(int index) {
        currentIndex = index;

        if (playlistId != null) {
            PlaylistBase playlist = repository.getPlaylist(playlistId);
            playlist.onItemChanged(currentIndex);

            if (playlist.isRemovable()) {
                playlist.onItemDeleted(currentIndex);
            }
        }
    }
    
    public String getPlaylistId() {
        return playlistId;
    }

    public void setIndex(int index) {
        if (playlistId != null) {
            // Choosing the index that is already current does nothing; playPlaylist restarts a
            // selection instead.
            if (index != currentIndex) {
                selectEntry(playlistId, index, false);
            }
        }
    }

    public void playPlaylist(String playlistId, int index) {
        selectEntry(playlistId, index, true);
    }
    
    public f.b_2<TrackPlayer> observeTrack() {
        return trackSubject.d();
    }
    
    public f.b_2<List<PlaylistEntryData>> observeEntries() {
        return entriesSubject.d();
    }
    
    public void next() {
        moveRelative(1);
    }

    public void previous() {
        moveRelative(-1);
    }
    
    public boolean hasNext() {
        return isRelativeIndexValid(1);
    }
    
    public TrackPlayer getCurrentTrack() {
        return currentTrack;
    }

    public boolean isSaved() {
        return repository.getPlaylist(playlistId).isSongList();
    }

    public String getPlaylistName() {
        return repository.getPlaylist(playlistId).getTitle();
    }

    public synchronized List<PlaylistEntryData> getEntries() {
        return new ArrayList<>(entries);
    }
    
    public synchronized int size() {
        return entries.size();
    }
    
    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean hasTrack() {
        return currentTrack != null;
    }
}
