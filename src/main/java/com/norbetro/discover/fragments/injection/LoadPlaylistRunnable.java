/*
 * Runnable that calls loadPlaylist on the given fragment when a Handler runs it; the private
 * constructor leaves create as the only way to build one.
 */
package com.norbetro.discover.fragments.injection;

final class LoadPlaylistRunnable implements Runnable
{
	private final PlaylistItemListFragment fragment;

	private LoadPlaylistRunnable(PlaylistItemListFragment fragment)
	{
		this.fragment = fragment;
	}

	public static Runnable create(PlaylistItemListFragment fragment)
	{
		return new LoadPlaylistRunnable(fragment);
	}

	@Override
	public void run()
	{
		fragment.loadPlaylist();
	}
}
