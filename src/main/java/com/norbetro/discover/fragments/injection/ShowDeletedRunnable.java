/*
 * Runnable that refreshHandler posts 50 ms after applying the playlist fails; when run, it calls
 * showDeletedPlaylist on the fragment it was created for.
 */
package com.norbetro.discover.fragments.injection;

final class ShowDeletedRunnable implements Runnable
{
	private final PlaylistItemListFragment fragment;

	private ShowDeletedRunnable(PlaylistItemListFragment fragment)
	{
		this.fragment = fragment;
	}

	public static Runnable create(PlaylistItemListFragment fragment)
	{
		return new ShowDeletedRunnable(fragment);
	}

	@Override
	public void run()
	{
		fragment.showDeletedPlaylist();
	}
}
