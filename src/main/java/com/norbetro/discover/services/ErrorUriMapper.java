/*
 * Singleton function that casts its argument to Throwable and returns MediaService.errorToUri for
 * it, which is null for any error.
 */
package com.norbetro.discover.services;

final class ErrorUriMapper implements f.c.f_2 {
    private static final ErrorUriMapper INSTANCE = new ErrorUriMapper();

    private ErrorUriMapper() {
    }

    public static f.c.f_2 getInstance() {
        return INSTANCE;
    }

    public Object a(Object object)
    {
        Throwable e = (Throwable) object;
        return MediaService.errorToUri(e);
    }
}
