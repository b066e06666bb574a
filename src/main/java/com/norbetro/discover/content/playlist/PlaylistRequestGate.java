/*
 * Builds chains that load a playlist's or collection's songs from the repository, save each
 * preroll, store the song ids under the playlist key and emit how many were stored. Each begin()
 * takes the next number from an atomic counter, hands it to pending and makes it the current id. A
 * request that is not current when built yields 0 at once; a running chain checks isCurrent
 * against pending's values. activeCount and loading track running chains, and a finished chain
 * clears the current id only if it still holds it.
 */
package com.norbetro.discover.content.playlist;

import com.norbetro.discover.api.cache.PrerollCache;
import com.norbetro.discover.content.model.NamedPlaylistSong;
import com.norbetro.discover.manager.SongListRepository;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Encapsulates the creation of playlist load requests and allows only the latest (in succession)
 * observable to complete.
 */
class PlaylistRequestGate {
    /**
     * Id of the newest begun request, or null once that request's chain has finished. It is read
     * and written only through the synchronized accessors.
     */
    private Integer currentId;
    private f.i.c_2<Integer> pending = f.i.c_2.g();
    private AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Number of chains that have started and not yet ended, changed by the start and end callbacks
     * in build.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * True while any chain is running. isCurrent consults it only for requests that never called
     * begin.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private SongListRepository repository;

    public PlaylistRequestGate(SongListRepository repository) {
        super();
        this.repository = repository;
    }

    /**
     * Copies into a LinkedHashSet, keeping first-seen order and dropping repeats: [4, 7, 4]
     * becomes [4, 7]. Clears loading once the songs are stored, unless another chain is active.
     */
    private Set<Integer> updateSet(
            String key, Set<Integer> songIds, boolean clearPlaylist) {
        // copy the song ids to an ordered set
        Set<Integer> songs = new LinkedHashSet<Integer>();
        for(Integer songId : songIds) songs.add(songId);

        // update all the songs
        NamedPlaylistSong.replaceSongs(key, songs, clearPlaylist);
        // The calling chain is itself counted here. An activeCount of 1 means it is alone and
        // loading becomes false; 2 or more keep loading true.
        loading.set(activeCount.get() > 1);
        return songs;
    }

    private synchronized void setCurrentId(Integer id) {
        currentId = id;
    }

    private synchronized Integer getCurrentId() {
        return currentId;
    }

    public int nextRequestId() {
        // Ids start at 1 and grow by one per call.
        int result = requestCounter.incrementAndGet();
        pending.a(Integer.valueOf(result));
        return result;
    }

    public Request newRequest() { return new Request(); }

    public class Request {
        private Integer requestId;
        private String playlistId, collectionId;
        private boolean loadOnce;
        private boolean replace;
        private boolean randomized = false;

        private boolean isCurrent() {
            // A request is current when no id is stored or its own id is the stored one. A request
            // with no id, because begin was not called, also needs loading to be false.
            return (
                    (getCurrentId() == null || requestId == getCurrentId())
                    && ( requestId != null || !loading.get()));
        }

        public Request begin() {
            requestId = nextRequestId();
            setCurrentId(requestId);
            return this;
        }

        public Request setPlaylistId(String playlistName) {
            this.playlistId = playlistName;
            return this;
        }

        public Request setRandomized(boolean randomized) {
            this.randomized = randomized;
            return this;
        }

        public Request setCollectionId(String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public f.b_2<Integer> build() {
            // Checked once here, at build time; the isCurrent step below checks again as the chain
            // runs.
            if(!isCurrent())
            {
                // this is not the latest request, so report that no songs were loaded
                return f.b_2.b(Integer.valueOf(0));
            }
            f.b_2 pageChain = f.b_2.b();
            // playlistId wins when both ids are set. The collection id has its collection_ prefix
            // removed first, so collection_9 loads key 9. If neither id is set, no load is added
            // to the chain.
            if(playlistId != null && !playlistId.isEmpty()) {
                pageChain = pageChain.d(repository.loadSongsByName(playlistId, randomized));
            }
            else if(collectionId != null && !collectionId.isEmpty()) {
                pageChain = pageChain.d(repository.loadSongsByKey(collectionId.substring("collection_".length()), randomized));
            }
            pageChain = pageChain
                    .e(pending.d()
                            .c(new f.c.f_2<Integer, Boolean>() {
                        @Override
                        public Boolean a(Integer val) {
                            return isCurrent();
                        }
                    }))
                        // convert prerolls into song ids, saving each preroll
                        .e(new f.c.f_2<Set<PrerollCache>, Set<Integer>>() {
                            @Override
                            public Set<Integer> a(Set<PrerollCache> prerolls) {
                                // Null prerolls are skipped. The LinkedHashSet keeps the first
                                // occurrence of each song id, in load order.
                                Set<Integer> result = new LinkedHashSet<Integer>();
                                for(PrerollCache p : prerolls) {
                                    if(p == null) continue;
                                    result.add(p.songRecord.id);
                                    p.save();
                                }
                                return result;
                            }
                        })
                        // store the songs for the playlist
                        .e(new f.c.f_2<Set<Integer>, Set<Integer>>() {
                            @Override
                            public Set<Integer> a(Set<Integer> sequence) {
                                // Songs are stored under playlistId, or under the full collection
                                // id, prefix kept, when no playlist id is set. clearPlaylist is
                                // the inverse of loadOnce.
                                return updateSet(playlistId == null || playlistId.isEmpty() ? collectionId : playlistId, sequence, !loadOnce);
                            }
                        })
                        // emit the number of songs
                        .d(new f.c.f_2<Set<Integer>, f.b_2<Integer>>() {
                            @Override
                            public f.b_2<Integer> a(Set<Integer> songs) {
                                return f.b_2.b(Integer.valueOf(songs.size()));
                            }
                        })
                    .b(new f.c.a_2() {
                        @Override
                        public void a() {
                            // Start callback: marks loading and counts this chain as active.
                            loading.set(true);
                            activeCount.incrementAndGet();
                        }
                    })
                    .d(new f.c.a_2() {
                        @Override
                        public void a() {
                            // End callback: removes this chain from the count, and loading stays
                            // true while other chains remain.
                            loading.set(activeCount.decrementAndGet() > 0 ? true : false);
                        }
                    })
                    .c(new f.c.a_2() {
                        @Override
                        public void a() {
                            // close the request id
                            if (getCurrentId() == requestId) {
                                setCurrentId(null);
                            }
                        }
                    });
            if(replace) {
                pageChain = pageChain
                        .b(f.h.e_2.e())
                        .a(f.a.b.a_2.a());
            }
            return pageChain;
        }
    }
}
