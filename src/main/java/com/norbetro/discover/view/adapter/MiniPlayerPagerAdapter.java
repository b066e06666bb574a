/*
 * Supplies a ViewPager with one MiniPlayerPageFragment per playlist entry, plus a trailing
 * EmptyPageFragment when no playlist is set or suppressEmptyPage is false. The adapter is also the
 * pager's page-change listener and each page's PlayerListener: it forwards top clicks and, once
 * scrolling goes idle on a page other than the last reported one, reports that page to the
 * MiniPlayerPagerListener. getItemPosition compares each live fragment with the current entries,
 * so pages that no longer match are rebuilt.
 */
package com.norbetro.discover.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.fragments.EmptyPageFragment;
import com.norbetro.discover.fragments.MiniPlayerPageFragment;

import java.util.ArrayList;
import java.util.List;

public class MiniPlayerPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, MiniPlayerPageFragment.PlayerListener{
    private List<PlaylistEntryData> entries;
    private MiniPlayerPagerListener listener;
    private String playlistId;
    /**
     * Starts true, so once a playlist is set no empty page is shown until
     * setSuppressEmptyPage(false).
     */
    private boolean suppressEmptyPage = true;
    /**
     * Starts at 0, so settling on page 0 before any other page is not reported.
     */
    private int lastSettledPosition = 0;
    private int selectedPosition = 0;

    public interface MiniPlayerPagerListener{
        void onPageSettled(int position);
        void onTopClick();
    }

    public MiniPlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void onTopClick() {
        // listener is not null-checked here or in onPageScrollStateChanged, so setListener has to
        // be called first.
        listener.onTopClick();
    }

    public void setListener(MiniPlayerPagerListener listener){
        this.listener = listener;
    }

    public void setPlaylist(String playlistId, List<PlaylistEntryData> entries){
        this.playlistId = playlistId;
        // Keeps one list of its own once created and refills it, so later changes to the caller's
        // list do not reach the adapter.
        if(this.entries != null){
            this.entries.clear();

        }else{
            this.entries = new ArrayList<>();
        }
        this.entries.addAll(entries);
    }

    public void setSuppressEmptyPage(boolean suppress){
        suppressEmptyPage = suppress;
    }

    @Override
    public int getCount() {
        // For example, 5 entries give 5 pages, or 6 with suppressEmptyPage false, page 5 being the
        // empty one; no playlist gives a single empty page.
        return entries != null ? suppressEmptyPage ? entries.size() : entries.size() + 1 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        if(entries != null && entries.size() > position){
            PlaylistEntryData entry = entries.get(position);
            MiniPlayerPageFragment fragment =
                    MiniPlayerPageFragment.newInstance(playlistId, position, entry);
            fragment.setPlayerListener(this);
            return fragment;
        }
        else{
            return new EmptyPageFragment();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if(object instanceof EmptyPageFragment){
            // Once a playlist is set the empty page is dropped, so the pager calls getItem again
            // for its position.
            return entries != null ? POSITION_NONE : POSITION_UNCHANGED;
        }
        else{
            MiniPlayerPageFragment fragment = (MiniPlayerPageFragment)object;
            // A page stays only while its position is within entries, its playlist id equals the
            // current one and the entry at that position has the same songId.
            return entries.size() > fragment.getSequencePosition() &&
                    playlistId.equals(fragment.getSequenceId()) &&
                    (entries.get(fragment.getSequencePosition()).songId == fragment.getSongId()) ?
                    POSITION_UNCHANGED : POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment it already holds or has restored from saved state without
        // calling getItem, so the listener is attached here as well.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        if(f instanceof MiniPlayerPageFragment){
            ((MiniPlayerPageFragment)f).setPlayerListener(this);
        }
        return f;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state){
            case ViewPager.SCROLL_STATE_IDLE:
                if(lastSettledPosition != selectedPosition){
                    listener.onPageSettled(selectedPosition);
                    lastSettledPosition = selectedPosition;
                }
                break;
        }
    }
}
