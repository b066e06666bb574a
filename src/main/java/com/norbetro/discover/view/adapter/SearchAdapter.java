/*
 * Pages search results for a text query on top of PagedAdapter. fetchPage passes the current query
 * to fetchSearchPage, and loading is enabled only while the query is non-empty. A 500 ms
 * first-page delay, set on attach, lets a newer query cancel the previous one before it fetches.
 * saveState and restoreState carry the query ahead of the paged state.
 */
package com.norbetro.discover.view.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norbetro.discover.api.model.PagedApiResult;

import rx.Observable;

import java.util.concurrent.TimeUnit;

public abstract class SearchAdapter<T extends Parcelable> extends PagedAdapter<T, PagedAdapter.PagedViewHolder> {
    private String query;
    /**
     * True from a new non-empty query until its first page is applied; it makes hasData false, so
     * loadNextPage requests page 1, and it makes notifyRange refresh everything.
     */
    private boolean searching = false;

    @Override
    protected PagedAdapter.PagedViewHolder wrapViewHolder(PagedAdapter pagedAdapter, View view) {
        return new PagedAdapter.PagedViewHolder(pagedAdapter, view);
    }

    protected abstract Observable<PagedApiResult<T>> fetchSearchPage(int page, int perPage, String query);

    @Override
    protected final Observable<PagedApiResult<T>> fetchPage(int page, int perPage) {
        return this.fetchSearchPage(page, perPage, this.query);
    }

    @Override
    protected void notifyRange(int changedPosition, int insertStart, int insertCount) {
        if (this.searching) {
            this.notifyDataSetChanged();
        } else {
            super.notifyRange(changedPosition, insertStart, insertCount);
        }

        this.searching = false;
    }

    @Override
    public void saveState(Parcel parcel) {
        parcel.writeString(this.query);
        super.saveState(parcel);
    }

    public void setQuery(String query) {
        if (query != null) {
            query = query.trim();
        }

        // Because the query is trimmed before comparing, whitespace-only changes trigger no
        // reload. A null or empty query clears all rows and sets the loading state to 0, while a
        // new query cancels the old request and starts a delayed first-page fetch through
        // loadNextPage.
        if (!TextUtils.equals(this.query, query)) {
            this.query = query;
            if (TextUtils.isEmpty(this.query)) {
                this.reset();
                this.searching = false;
            } else {
                this.searching = true;
            }

            this.cancelPendingRequest();
            if (this.isLoadEnabled()) {
                this.loadNextPage();
            } else {
                this.setLoadingState(0);
            }
        }

    }

    @Override
    public void restoreState(Parcel src) {
        this.query = src.readString();
        super.restoreState(src);
    }

    @Override
    public boolean hasData() {
        return !this.searching && super.hasData();
    }

    @Override
    protected boolean isLoadEnabled() {
        return !TextUtils.isEmpty(this.query);
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Set before super so the first load, which starts during attach, already uses the delay.
        this.setCacheDuration(TimeUnit.MILLISECONDS, 500);
        super.onAttachedToRecyclerView(recyclerView);
    }
}
