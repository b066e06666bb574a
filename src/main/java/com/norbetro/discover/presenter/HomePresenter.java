/*
 * refreshFeed resets the attached view's timestamp to 0 and does nothing without a view.
 */
package com.norbetro.discover.presenter;

import com.norbetro.discover.view.Timestamped;

public class HomePresenter extends ViewPresenter<Timestamped> {
    public void refreshFeed() {
        if (hasView()) {
            getView().setTimestamp(0L);
        }
    }
}
