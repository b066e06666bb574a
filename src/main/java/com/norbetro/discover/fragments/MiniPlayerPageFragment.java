/*
 * A page that shows the artist and song name of one PlaylistEntryData, with a tappable area that
 * calls a PlayerListener. All state lives in the arguments bundle: newInstance writes it,
 * bindEntry rewrites both it and the text views, and the getters read it back. Because of this,
 * onViewCreated on a recreated fragment rebinds the last entry it was given.
 */
package com.norbetro.discover.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.discover.R;
import com.norbetro.discover.content.model.PlaylistEntryData;

public class MiniPlayerPageFragment
  extends Fragment
  implements View.OnClickListener
{
  private TextView artistNameView;
  private View clickView;
  private TextView songNameView;
  private MiniPlayerPageFragment.PlayerListener playerListener;

  /**
   * The song and artist ids are also kept as separate ints next to the whole entry, so the getters
   * can read them directly.
   */
  public static MiniPlayerPageFragment newInstance (String sequenceId, int sequencePosition, PlaylistEntryData playlistEntryData)
  {
    Bundle b = new Bundle();
    b.putString("PARAM_SEQUENCE_ID", sequenceId);
    b.putInt("PARAM_SEQUENCE_POSITION", sequencePosition);
    b.putInt("PARAM_SONG_ID", playlistEntryData.songId);
    b.putInt("PARAM_ARTIST_ID", playlistEntryData.artistId);
    b.putParcelable("PARAM_ENTRY_DATA", playlistEntryData);

    MiniPlayerPageFragment frag = new MiniPlayerPageFragment();
    frag.setArguments(b);
    return frag;
  }

  public String getSequenceId ()
  {
    return getArguments().getString("PARAM_SEQUENCE_ID");
  }

  /**
   * Needs onViewCreated to have run, because it writes into the text views found there. The
   * arguments are updated first, so a later view rebuild shows this entry.
   */
  public void bindEntry (PlaylistEntryData entry, int sequencePosition, String sequenceId)
  {
    getArguments().putInt("PARAM_SONG_ID", entry.songId);
    getArguments().putInt("PARAM_SEQUENCE_POSITION", sequencePosition);
    getArguments().putInt("PARAM_ARTIST_ID", entry.artistId);
    getArguments().putString("PARAM_SEQUENCE_ID", sequenceId);
    getArguments().putParcelable("PARAM_ENTRY_DATA", entry);

    this.artistNameView.setText(entry.artistName);
    this.songNameView.setText(entry.songName);
  }

  public void setPlayerListener (MiniPlayerPageFragment.PlayerListener playerListener)
  {
    this.playerListener = playerListener;
  }

  public int getSequencePosition ()
  {
    return getArguments().getInt("PARAM_SEQUENCE_POSITION");
  }

  /**
   * Returns -1 when no song id is stored, whereas getSequencePosition has no such default and
   * returns 0 in that case.
   */
  public int getSongId ()
  {
    return getArguments().getInt("PARAM_SONG_ID", -1);
  }

  public void onClick (View view)
  {
    // Only the top click area is handled. A tap does nothing when no listener is set, or after
    // onDestroy has cleared the listener.
    switch ( view.getId() )
    {
      case R.id.topClickView:
        if ( this.playerListener != null )
        {
          this.playerListener.onTopClick();
        }
        break;
    }
  }

  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_mini_player_page, container, false);
  }

  public void onDestroy ()
  {
    super.onDestroy();
    this.playerListener = null;
  }

  public void onViewCreated (View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    this.artistNameView = ((TextView)view.findViewById(R.id.txtTopArtistName));
    this.songNameView = ((TextView)view.findViewById(R.id.txtTopSongName));
    this.clickView = view.findViewById(R.id.topClickView);
    this.clickView.setOnClickListener(this);

    // Rebinds from the arguments, which hold either the entry from newInstance or the last one
    // passed to bindEntry.
    bindEntry((PlaylistEntryData)getArguments().getParcelable("PARAM_ENTRY_DATA"), getArguments().getInt("PARAM_SEQUENCE_POSITION"), getArguments().getString("PARAM_SEQUENCE_ID"));
  }

  public static abstract interface PlayerListener
  {
    public abstract void onTopClick ();
  }
}
