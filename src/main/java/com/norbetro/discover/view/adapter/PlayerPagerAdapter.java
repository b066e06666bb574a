/*
 * Supplies a ViewPager with one PlayerPageFragment per playlist entry, plus a trailing
 * EmptyPageFragment when no playlist is set or suppressEmptyPage is false, and forwards each
 * page's artist, save, share and player-ready callbacks to the PlayerPagerListener.
 * instantiateItem and destroyItem keep the fragments map of live pages by position, which
 * getFragment reads for setFragmentSaved, updateFragmentState, the settle callback and the layout
 * helpers. setPrimaryItem and onPageSelected record the selected page, and when scrolling goes
 * idle the listener gets the new and previous fragments, with empty pages passed as null.
 * setPrimaryItem also shows the current page's song info at full size with its controls, and
 * shrinks and hides them on up to two pages each side.
 */
package com.norbetro.discover.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.model.SavedSong;
import com.norbetro.discover.fragments.EmptyPageFragment;
import com.norbetro.discover.fragments.PlayerPageFragment;
import com.norbetro.discover.view.custom.ScalingRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PlayerPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, PlayerPageFragment.PlayerPageListener{
    private List<PlaylistEntryData> entries;
    private PlayerPagerListener listener;
    private String playlistId;
    private boolean suppressEmptyPage = true;
    private int settledPosition = 0;
    private int selectedPosition = 0;
    /**
     * Holds a page only between instantiateItem and destroyItem; a position with no live page
     * reads null.
     */
    SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    /**
     * Position whose last getItem call produced an empty page, or -1 once that page has been
     * filled.
     */
    private int pendingPosition = -1;
    private FragmentManager fragmentManager;

    public interface PlayerPagerListener{
        void onPageSettled(int newPosition, PlayerPageFragment selectedFragment, PlayerPageFragment lastFragment);
        void onSaveClicked(PlaylistEntryData entryData, int position);

        void onPlayerReady(PlayerPageFragment fragment);

        void onArtistClicked(int position);

        void onShareClicked(PlaylistEntryData entryData, int position);
    }

    public PlayerPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;

    }

    private ScalingRelativeLayout getSongInfoLayout(int newPosition){
        Fragment fragment = getFragment(newPosition);
        ScalingRelativeLayout songInfoLayout = null;
        // A missing fragment, a fragment with no view or a view of another type all end in the
        // catch and give null, so callers need only the null check.
        try{
            songInfoLayout = (ScalingRelativeLayout)fragment.getView().findViewById(R.id.songInfoAndControls);
        } catch(Exception e){

        }
        return songInfoLayout;
    }

    private LinearLayout getSongControls(int newPosition){
        Fragment fragment = getFragment(newPosition);
        LinearLayout songControlsLayout = null;
        try{
            songControlsLayout = (LinearLayout)fragment.getView().findViewById(R.id.songControls);
        } catch(Exception e){

        }
        return songControlsLayout;
    }



    @Override
    public void onArtistClicked(int position) {
        listener.onArtistClicked(position);
    }

    @Override
    public void onSaveClicked(PlaylistEntryData entryData, int position) {
        listener.onSaveClicked(entryData, position);
    }

    @Override
    public void onPlayerReady(PlayerPageFragment fragment) {
        listener.onPlayerReady(fragment);
    }

    public void setListener(PlayerPagerListener listener){
        this.listener = listener;
    }

    public void setFragmentSaved(String playlistId, int position, int songId, boolean save, boolean animate){
        PlayerPageFragment fragment = (PlayerPageFragment) getFragment(position);
        // Applies only while the live page at position still shows the same playlist, position and
        // song, so a page rebuilt for other data is left alone.
        if(fragment != null &&
                (fragment.getSequenceId().equals(playlistId) &&
                fragment.getSequencePosition() == position &&
                        fragment.getSongId() == songId)){
            fragment.setSaved(save, animate);
        }
    }

    public void setPlaylist(String playlistId, List<PlaylistEntryData> entries){
        this.playlistId = playlistId;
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

    public void updateFragmentState(int position){
        // The fragment is taken at settledPosition, not at position; position is only passed on to
        // onStateChanged.
        Fragment fragment = getFragment(settledPosition);
        if(fragment != null && !(fragment instanceof EmptyPageFragment))
            ((PlayerPageFragment)fragment).onStateChanged(position);
    }

    @Override
    public void onShareClicked(PlaylistEntryData entryData, int position) {
        listener.onShareClicked(entryData, position);
    }

    public Fragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super runs, so getFragment stops returning a page the pager is
        // discarding.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }



    @Override
    public int getCount() {
        // 5 entries give 5 pages, or 6 when suppressEmptyPage is false, the sixth being empty; no
        // playlist gives one empty page.
        return entries != null ? suppressEmptyPage ? entries.size() : entries.size() + 1 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment pages = null;

        if(entries != null && entries.size() > position){
            PlaylistEntryData entry = entries.get(position);
            PlayerPageFragment fragment =
                    PlayerPageFragment.newInstance(playlistId, position, entry);

            pages = fragment;

            // a page that was empty when first requested is now filled in
            if(pendingPosition == position && pendingPosition != 0) {
                pendingPosition = -1;
                listener.onPageSettled(position, fragment, null);
            }
        }
        else{
            pages = new EmptyPageFragment();
            // Overwrites any earlier pending position, so only the most recent empty page is
            // tracked.
            pendingPosition = position;
        }

        return pages;
    }

    @Override
    public int getItemPosition(Object object) {
        if(object instanceof EmptyPageFragment){
            return entries != null ? POSITION_NONE : POSITION_UNCHANGED;
        }
        else{
            PlayerPageFragment fragment = (PlayerPageFragment)object;
            // A page stays only while its position is within entries, the playlist id matches, and
            // the entry there has the same songId and a SavedSong.isSaved result equal to the
            // page's own isSaved flag; any mismatch rebuilds it.
            if(entries.size() > fragment.getSequencePosition() && playlistId.equals(fragment.getSequenceId())){
                PlaylistEntryData entry = entries.get(fragment.getSequencePosition());
                if((entry.songId == fragment.getSongId()) &&
                        (SavedSong.isSaved(entry.songId) == fragment.isSaved())){
                    return  POSITION_UNCHANGED;
                }
            }
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        // Recorded here rather than in getItem because super can return a held or restored
        // fragment without calling getItem.
        fragments.put(position, f);
        if(f instanceof PlayerPageFragment){
            ((PlayerPageFragment)f).setListener(this);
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
        Fragment lastFragment;
        Fragment newFragment;
        switch (state){
            case ViewPager.SCROLL_STATE_IDLE:
                if(settledPosition != selectedPosition){

                    lastFragment = getFragment(settledPosition);
                    newFragment = getFragment(selectedPosition);
                    // Empty pages become null, so the listener receives only PlayerPageFragment
                    // instances or null.
                    if(lastFragment instanceof EmptyPageFragment){
                        lastFragment = null;
                    }
                    if(newFragment instanceof EmptyPageFragment){
                        newFragment = null;
                    }


                    listener.onPageSettled(selectedPosition, (PlayerPageFragment) newFragment, (PlayerPageFragment) lastFragment);
                    settledPosition = selectedPosition;
                }
                break;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);


        int max = position + 2;
        int min = position - 2;

        // The pager calls this for its current page, so recording the position here lets the idle
        // check in onPageScrollStateChanged see the change even without onPageSelected.
        if(position != settledPosition){
            selectedPosition = position;
        }

        // Example: at position 4 pages 2 to 6 are visited; page 4 gets scale 1 and opaque
        // controls, the others scale 0.7 and transparent controls, and positions with no live page
        // are skipped through the null checks.
        for(int i = min; i <= max; i++){
            ScalingRelativeLayout songInfoLayout = getSongInfoLayout(i);
            if(songInfoLayout != null){
                if(i == position){
                    songInfoLayout.setScaleBoth(1f);
                }
                else{
                    songInfoLayout.setScaleBoth(0.7f);
                }
            }

            LinearLayout songControls = getSongControls(i);
            if(songControls != null){
                if(i == position){
                    songControls.setAlpha(1f);
                }
                else{
                    songControls.setAlpha(0f);
                }
            }
        }
    }
}
