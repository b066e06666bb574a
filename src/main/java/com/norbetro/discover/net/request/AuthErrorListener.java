/*
 * Errors whose a.a value is 401 are rethrown at once; null errors and all others go to the base
 * implementation.
 */
package com.norbetro.discover.net.request;

import com.android.a.s;

public class AuthErrorListener extends com.android.a.d_2 {
	@Override
	public void a(s volleyError) throws s {
		if (volleyError != null && volleyError.a != null) {
			if (volleyError.a.a == 401)
				throw volleyError;
		}
		super.a(volleyError); //invoke the base implementation
	}
}
