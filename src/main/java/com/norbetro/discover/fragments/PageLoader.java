/*
 * Binds a path and a query to a LoginFragment2, so that each page number requested through
 * UserRequestFactory becomes a call to buildCredentialRequest with the same path and query plus
 * that page.
 */
package com.norbetro.discover.fragments;

final class PageLoader implements LoginFragment2.UserRequestFactory
{
  private final LoginFragment2 loader;
  private final String query;
  private final String path;

  private PageLoader (LoginFragment2 loader, String path, String query)
  {
    this.loader = loader;
    this.path = path;
    this.query = query;
  }

  public static LoginFragment2.UserRequestFactory create (LoginFragment2 loader, String path, String query)
  {
    return new PageLoader(loader, path, query);
  }

  @Override public f.b_2 createRequest (int page)
  {
    return this.loader.buildCredentialRequest(path, query, page);
  }
}
