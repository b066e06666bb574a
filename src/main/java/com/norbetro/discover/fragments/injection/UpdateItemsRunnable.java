/*
 * Runnable that refreshHandler posts 50 ms after the playlist finishes loading; when run, it calls
 * showPlaylistItems on the fragment it was created for.
 */
package com.norbetro.discover.fragments.injection;

final class UpdateItemsRunnable implements Runnable
{
	private final PlaylistItemListFragment fragment;

	private UpdateItemsRunnable(PlaylistItemListFragment fragment)
	{
		this.fragment = fragment;
	}

	public static Runnable create(PlaylistItemListFragment fragment)
	{
		return new UpdateItemsRunnable(fragment);
	}

	@Override
	public void run()
	{
		fragment.showPlaylistItems();
	}
}
