package com.norbetro.discover.util;

import com.norbetro.discover.api.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserFilter {
	
	/**
	 * Returns a new list of only the users with at least one profile, in input order; the input
	 * list is left unchanged.
	 */
	public static List<User> filter(List<User> users) {
		List<User> filteredUsers = new ArrayList<User>();
		for (User u : users) {
			if (UserFilter.hasProfile(u))
				filteredUsers.add(u);
		}
		return filteredUsers;
	}

	// true when the user has at least one fan, artist, venue or label profile
	public static boolean hasProfile(User u) {
		return (u.getFan() != null ||
				u.getArtist() != null ||
				u.getVenue() != null ||
				u.getLabel() != null);
	}

}
