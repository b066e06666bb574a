/*
 * Fetches a song sequence for the selected genres from DiscoverApi, plus any excluded songs by id,
 * saves the prerolls and writes a filtered selection into the sequenced songs table. Requests use
 * the same gate as the playlist loader: begin() takes a new id and marks it current, and build()
 * returns 0 at once when shouldLoad is false. The genre sequence is fetched only while the
 * existing count from SequencedSong.getSongIdsAfter(limit) is below songLimit. selectSongs decides
 * which fetched ids are appended: a song must have at least maxRepeat songs after its last use,
 * and songs sequenced in the last two minutes are dropped.
 */
package com.norbetro.discover.content.playlist;

import android.database.Cursor;

import com.norbetro.discover.api.cache.PrerollCache;
import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.api.model.Preroll;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.content.model.Genre;
import com.norbetro.discover.content.model.SequencedSong;
import com.norbetro.discover.util.CollectionUtils;
import com.norbetro.discover.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is a request layer that can fetch from the genre song sequence and populate
 * the sequenced song table
 */
class SequencedPlaylistLoader {
    private Integer currentId;
    private f.i.c_2<Integer> subject = f.i.c_2.g();
    private AtomicInteger requestCounter = new AtomicInteger(0);
    private AtomicInteger activeCount = new AtomicInteger(0);
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * The DiscoverApi constructor sets these to songLimit 5 and maxRepeat 2.
     */
    private int maxRepeat, songLimit;
    private DiscoverApi helper;

    public SequencedPlaylistLoader(int songLimit, int maxRepeat) {
        super();
        this.songLimit = songLimit;
        this.maxRepeat = maxRepeat;
    }

    public SequencedPlaylistLoader(DiscoverApi helper) {
        this(5, 2);
        this.helper = helper;
    }

    private List<Integer> selectSongs(
            List<Integer> songs, List<Integer> excluded,
            Integer limit, boolean shuffle) {
        // song ids of the already sequenced songs
        List<Integer> range =
            CollectionUtils.map(
                SequencedSong.getAfterOffset(maxRepeat),
                new CollectionUtils.Converter<SequencedSong, Integer>() {
                    @Override
                    public Integer convert(SequencedSong input) {
                        return input.songId;
                    }
                });
        List<Integer> result = new ArrayList<Integer>();
        if(songs == null || songs.isEmpty()) return result;
        // make sure the first song is not the same as the first sequenced song
        if(!range.isEmpty() && range.get(0).equals(songs.get(0))) songs.remove(0);
        if(songs.isEmpty()) return result;
        // first remove all excluded songs, if possible
        if(excluded != null && !songs.removeAll(excluded))
            excluded = null;
        for(Integer song : songs) {
            // A song is accepted when it is not in range, or when at least maxRepeat entries
            // follow its last appearance. With maxRepeat 2 and range [7, 3, 5]: song 7 gives 3-1-0
            // = 2, so it is accepted and appended; song 5 gives 3-1-2 = 0, so it is rejected.
            if(!range.contains(song) ||
                (range.size() - 1 - range.lastIndexOf(song)) >= maxRepeat) {
                result.add(song);
                range.add(song);
            }
        }
        // now, put the excluded ones back in
        List<Integer> toInsert = new ArrayList<Integer>();

        // Excluded songs are handed to SequencedSong.insertAt with limit and shuffle, and they
        // come first in the returned list.
        if(excluded != null && excluded.size() > 0)
        {
            toInsert.addAll(excluded);
            SequencedSong.insertAt(toInsert, limit, shuffle);
        }
        // drop the songs that were sequenced within the last two minutes
        result.removeAll(
                DatabaseHelper.queryList(
                        "select distinct(song_id) from sequenced_songs " +
                        "where created_at > datetime('now','-2 minutes')",
                        new DatabaseHelper.CursorMapper() {
                            @Override
                            public Integer map(Cursor cursor) {
                                return cursor.getInt(0);
                            }
                        }));
        // The returned list holds the excluded songs first, then the appended ones. Its size is
        // the number the chain emits.
        if(!result.isEmpty()) {
            SequencedSong.insertAtEnd(result, shuffle);
            toInsert.addAll(result);
        }
        // loading is cleared once the table is written, unless another chain is still active.
        loading.set(activeCount.get() > 1);
        return toInsert;
    }

    private synchronized void setCurrentId(Integer id) {
        currentId = id;
    }

    private synchronized Integer getCurrentId() {
        return currentId;
    }

    public int nextRequestId() {
        int result = requestCounter.incrementAndGet();
        subject.a(Integer.valueOf(result));
        return result;
    }

    public Request newRequest() {
        return new Request();
    }

    public class Request {
        private boolean noShuffle, skipCache;
        private Integer requestId;
        private Integer limit, existingCount;
        private List<Integer> excluded;

        /**
         * latestId is ignored; the answer comes from shouldLoad alone.
         */
        private Boolean canLoad(Integer latestId) {
            return shouldLoad();
        }

        ArrayList collectSongIds(ArrayList result, Preroll[] prerolls) {
            for(Preroll preroll : prerolls)
                result.add(preroll.getSongId());
            return result;
        }

        private void savePrerolls(Preroll[] page) {
            for(Preroll p : page) {
                PrerollCache cache = new PrerollCache(p);
                if(cache != null) cache.save();
            }
        }

        private Preroll[] getPrerolls(PagedApiResult apiPage) {
            return (Preroll[]) apiPage.items;
        }

        private int getExistingCount() {
            // Computed once per request and reused by shouldLoad and build, so later table changes
            // do not alter it for this request.
            if(existingCount == null)
                existingCount = SequencedSong.getSongIdsAfter(limit).size();
            return existingCount;
        }

        private boolean shouldLoad() {
            // Same current-id gate as the playlist loader. A request without an id also needs
            // fewer than songLimit existing songs: with songLimit 5 and 5 existing, it does not
            // load.
            return (getCurrentId() == null || requestId == getCurrentId())
                    && ( requestId != null ||
                    !loading.get() && getExistingCount() < songLimit);
        }

        public Request begin() {
            requestId = nextRequestId();
            setCurrentId(requestId);
            return this;
        }

        public Request setLimit(int value) {
            limit = value;
            return this;
        }

        public Request setExcluded(Integer... songIds)
        {
            // Arrays.asList keeps the caller's order and gives a fixed-size list, which
            // selectSongs only reads.
            excluded = Arrays.asList(songIds);
            return this;
        }

        public Request setSkipCache() {
            skipCache = true;
            return this;
        }

        public Request setNoShuffle() {
            noShuffle = true;
            return this;
        }

        public f.b_2<Integer> build() {
            if(!shouldLoad())
            {
                // nothing to load for this request, so report that no songs were loaded
                return f.b_2.b(Integer.valueOf(0));
            }
            f.b_2 chain = f.b_2.b();
            // Excluded songs are fetched by id so they can be saved and reinserted.
            if(excluded != null && !excluded.isEmpty()) {
                chain = chain.d(
                        helper.searchSongsByIds(
                                excluded.toArray(new Integer[excluded.size()]))
                                .a().e(new f.c.f_2<PagedApiResult, Preroll[]>() {
                                    @Override
                                    public Preroll[] a(PagedApiResult apiPage) {
                                        return getPrerolls(apiPage);
                                    }
                                }));
            }
            if(getExistingCount() < songLimit) {
                // The genre sequence is added only below songLimit, using the names from
                // Genre.getSelectedNames().
                chain = chain.d(helper.getSequence(Genre.getSelectedNames()).a());
            }
            chain = chain
                    .e(subject.d()
                            .c(new f.c.f_2<Integer, Boolean>() {
                                @Override
                                public Boolean a(Integer latestId) {
                                    return canLoad(latestId);
                                }
                            }))
                        // save all the retrieved prerolls to the preroll cache
                        .b(new f.c.b_2() {
                            @Override
                            public void call(Object page) {
                                // Each page is saved to the preroll cache before its ids are
                                // collected.
                                savePrerolls((Preroll[]) page);
                            }
                        })
                        // flatten the preroll pages to a list of song ids
                        .a(new ArrayList<Integer>(),
                                (songIds, page) -> collectSongIds((ArrayList) songIds, (Preroll[]) page))
                        // select the correct songs
                        .e(new f.c.f_2<ArrayList<Integer>, List<Integer>>() {
                            @Override
                            public List<Integer> a(ArrayList<Integer> sequence) {
                                // shuffle is the inverse of noShuffle, so shuffling is on unless
                                // setNoShuffle was called.
                                return selectSongs(sequence, excluded, limit, !noShuffle);
                            }
                        })
                        // emit the number of selected songs
                        .d(new f.c.f_2<List<Integer>, f.b_2<Integer>>() {
                            @Override
                            public f.b_2<Integer> a(List<Integer> songs) {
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
            if(skipCache) {
                chain = chain
                        .b(f.h.e_2.e())
                        .a(f.a.b.a_2.a());
            }
            return chain;
        }
    }
}
