/*
 * Builds a discover feed as one RecyclerView list of mixed rows: a spotlight row, a header and row
 * for featured playlists, then headed sections of trending and new songs, each showing at most
 * five songs and closed by a footer when more than five exist. The four list setters refill the
 * backing lists, and the counting methods and getItemViewType derive every row position from those
 * list sizes. onCreateViewHolder picks a layout and holder per row type, and onBindViewHolder
 * turns positions back into list indexes by subtracting section offsets. The fragment manager and
 * listener are handed to holders when those are created, so they must be set before the feed is
 * first laid out.
 */
package com.norbetro.discover.view.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.fragments.HeaderViewHolder2;
import com.norbetro.discover.fragments.PlainViewHolder;
import com.norbetro.discover.fragments.RecyclerItemClickListener;
import com.norbetro.discover.fragments.RecentPlaylistsViewHolder;
import com.norbetro.discover.fragments.SongEntryViewHolder;
import com.norbetro.discover.fragments.SpotlightViewHolder;
import com.norbetro.discover.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setPlaylists runs; the spotlight row exists only while this list is non-empty.
     */
    private List<PlaylistData> playlists;
    private List<PlaylistData> featuredPlaylists;
    private List<PlaylistEntryData> trendingSongs;
    private List<PlaylistEntryData> newSongs;
    public RecyclerItemClickListener.ItemClickListener listener;
    private FragmentManager fragmentManager;
    /**
     * Passed unchanged to every song row's bind call.
     */
    private int layoutMode;

    /**
     * Counts the rows before the first trending song: one spotlight row, two featured rows (header
     * and playlist row), and one trending header as soon as trendingSongs is set, even if it is
     * empty. With all three present this is 1 + 2 + 1 = 4, which onBindViewHolder uses as the
     * index of the first trending song.
     */
    public int getLeadingItemCount()
    {
        int count = 0;
        if(playlists != null && playlists.size() > 0) {
            count++;
        }
        if(featuredPlaylists != null && featuredPlaylists.size() > 0) {
            count += 2;
        }

        if(trendingSongs != null) {
            count++;
        }

        return count;
    }

    public void setLayoutMode(int mode)
    {
        layoutMode = mode;
    }

    public void setFragmentManager(FragmentManager manager)
    {
        fragmentManager = manager;
    }

    public void setListener(RecyclerItemClickListener.ItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reuses the list once created, clearing and refilling it, so the field keeps the instance
     * that was given to a spotlight holder at creation; a null argument makes addAll throw.
     */
    public void setPlaylists(List<PlaylistData> playlistList)
    {
        if(playlists != null) {
            playlists.clear();
        }
        else
        {
            playlists = new ArrayList<PlaylistData>();
        }
        playlists.addAll(playlistList);
    }

    /**
     * Adds the trending rows, capped at 6 (five songs plus a footer) when more than five exist,
     * plus one new-songs header when newSongs is set. Example: leading 4 with 10 trending songs
     * and a new list gives 4 + 6 + 1 = 11.
     */
    public int getTotalItemCount()
    {
        int count = getLeadingItemCount();
        int trendingRows = 0;

        if(trendingSongs != null)
        {
            trendingRows = (trendingSongs.size() > 5 ? 6 : trendingSongs.size());
        }

        count += trendingRows + (newSongs != null ? 1 : 0);

        return count;
    }

    public void setFeaturedPlaylists(List<PlaylistData> featuredPlaylistList)
    {
        if(featuredPlaylists != null)
        {
            featuredPlaylists.clear();
        }
        else
        {
            featuredPlaylists = new ArrayList<PlaylistData>();
        }

        featuredPlaylists.addAll(featuredPlaylistList);
    }

    public void setTrendingSongs(List<PlaylistEntryData> trending)
    {
        if(trendingSongs != null)
        {
            trendingSongs.clear();
        }
        else
        {
            trendingSongs = new ArrayList<PlaylistEntryData>();
        }

        trendingSongs.addAll(trending);
    }

    public void setNewSongs(List<PlaylistEntryData> newList)
    {
        if(newSongs != null)
        {
            newSongs.clear();
        }
        else
        {
            newSongs = new ArrayList<PlaylistEntryData>();
        }

        newSongs.addAll(newList);
    }

    @Override
    public int getItemCount() {
        // Appends the new-song rows with the same cap of six; continuing the example, 3 new songs
        // give 11 + 3 = 14 rows.
        int count = getTotalItemCount();
        int trendingCount = (newSongs != null ? (newSongs.size() > 5 ? 6 : newSongs.size()) : 0);
        return count + trendingCount;
    }

    @Override
    public int getItemViewType(int position) {

        /**
         * Types:
         * 0: unknown
         * 1: section header
         * 2: footer
         * 3: spotlight
         * 4: recent / featured playlists
         * 5: trending songs
         * 6: new songs
         */

        boolean hasPlaylists = playlists != null && playlists.size() > 0;
        boolean hasFeatured = featuredPlaylists != null && featuredPlaylists.size() > 0;
        boolean hasTrending = trendingSongs != null && trendingSongs.size() > 5;
        boolean hasNew = newSongs != null && newSongs.size() > 5;

        // Each offset is the exclusive end position of its section: spotlight, then featured
        // header and row, then trending header plus up to six rows, then the new-songs header and
        // rows. Example: 3 playlists, 4 featured, 10 trending and 3 new songs give 1, 3, 10 and
        // 14.
        int playlist = hasPlaylists ? 1 : 0;
        int feature = hasFeatured ? playlist + 2 : playlist;
        int trending = trendingSongs != null ? feature + (hasTrending ? 6 : trendingSongs.size()) + 1 : 0;
        int newsongs = newSongs != null ? trending + (hasNew ? 6 : newSongs.size()) + 1 : 0;

        int viewType = 0;

        // The first row of each section after the spotlight is its header, and the last row of a
        // section holding more than five songs is a footer. In the example, row 0 is spotlight, 1
        // header, 2 featured, 3 header, 4 to 8 trending songs, 9 footer, 10 header and 11 to 13
        // new songs.
        if (hasPlaylists && position < playlist) {
            viewType = 3;
        } else if (hasFeatured && position < feature) {
            viewType = (position == playlist ? 1 : 4);
        } else if (trending > 0 && position < trending) {
            viewType = (position == feature ? 1 : (position == trending - 1 && hasTrending ? 2 : 5));
        } else if (newsongs > 0 && position < newsongs) {
            viewType = (position == trending ? 1 : (position == newsongs - 1 && hasNew ? 2 : 6));
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Recomputes the section sizes with the same caps as getItemViewType so that a position
        // can be mapped back to a list index.
        int plsongs = getLeadingItemCount();
        int trending = trendingSongs != null ? (trendingSongs.size() > 5 ? 6 : trendingSongs.size()) : 0;
        int newsongs = newSongs != null ? (newSongs.size() > 5 ? 6 : newSongs.size()) : 0;

        switch(viewHolder.getItemViewType())
        {
            case 1:
                String title = "";
                // The header title is chosen by comparing the position with these counts. With
                // leading 4, trending 6 and new 3, row 1 falls below 3 and gets the playlists
                // title. Row 3 falls below 9 and gets the trending title, and row 10 falls below
                // 14 and gets the new-songs title.
                if(position < plsongs - 1)
                {
                    title = MiscUtils.getString2(R.string.discover_feed_section_playlists_title);
                }
                else if(position < trending + plsongs - 1)
                {
                    title = MiscUtils.getString2(R.string.discover_feed_section_trending_songs_title);
                }
                else if(position < trending + plsongs + newsongs + 1)
                {
                    title = MiscUtils.getString2(R.string.discover_feed_section_new_songs_title);
                }

                ((HeaderViewHolder2)viewHolder).setHeader(title);
                break;
            case 3:
                ((SpotlightViewHolder)viewHolder).refreshIndicator();
                break;
            case 4:
                // Featured rows get no position data here; their holder received featuredPlaylists
                // when it was created.
                RecentPlaylistsViewHolder recentPlaysViewHolder = (RecentPlaylistsViewHolder) viewHolder;
                recentPlaysViewHolder.refresh();
                break;
            case 5:
                // The first trending song sits right after the leading rows, so row 4 maps to
                // index 0 when leading is 4.
                if(trendingSongs != null) {
                    ((SongEntryViewHolder)viewHolder).bind(trendingSongs.get(position - plsongs), layoutMode);
                }
                break;
            case 6:
                // New songs follow the leading rows, the trending rows and their own header: row
                // 11 gives 11 - 4 - 6 - 1 = 0.
                if(newSongs != null) {
                    ((SongEntryViewHolder) viewHolder).bind(newSongs.get(position - plsongs - trending - 1), layoutMode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // 0: unknown
        // 1: section header
        // 2: footer
        // 3: spotlight
        // 4: recent / featured playlists
        // 5: trending songs
        // 6: new songs

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Trending and new-song rows share one layout and holder type, footers get a plain holder
        // that onBindViewHolder never touches, and any type without a case leaves holder null.
        switch(viewType)
        {
            case 1:
                View sectionHeaderView = inflater.inflate(R.layout.layout_section_header, viewGroup, false);
                holder = new HeaderViewHolder2(sectionHeaderView);
                break;
            case 2:
                View footerView = inflater.inflate(R.layout.layout_discover_feed_footer, viewGroup, false);
                holder = new PlainViewHolder(footerView);
                break;
            case 3:
                View spotlightView = inflater.inflate(R.layout.layout_discover_feed_spotlight, viewGroup, false);
                // The spotlight holder receives the fragment manager, the playlists list and the
                // listener as they are at this moment.
                holder = new SpotlightViewHolder(spotlightView, fragmentManager, playlists, listener);
                break;
            case 4:
                View recentPlaysView = inflater.inflate(R.layout.layout_discover_feed_playlists, viewGroup, false);
                holder = new RecentPlaylistsViewHolder(recentPlaysView, featuredPlaylists, listener);
                break;
            case 5:
            case 6:
                View songView = inflater.inflate(R.layout.layout_discover_feed_song, viewGroup, false);
                holder = new SongEntryViewHolder(songView);
                break;
            default:
                break;
        }


        return holder;
    }
}
