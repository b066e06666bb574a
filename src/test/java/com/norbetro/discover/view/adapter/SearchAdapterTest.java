/*
 * Drives a SearchAdapter subclass whose fetchSearchPage fakes a server. Every query reports 25
 * results, 20 per page, with 20 artists on page 1 and 5 on any other page, and each call is logged
 * as query and page. The test attaches the adapter to a RecyclerView, sets queries, waits for
 * hasData, then checks item counts, view types and the log. A first page of 20 out of 25 gets one
 * extra row. A query that differs only by surrounding spaces fetches nothing new. A blank query
 * leaves a single row of another type and makes no request.
 */
package com.norbetro.discover.view.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbetro.discover.api.model.Artist;
import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchAdapterTest {

    /**
     * Each fetch as query and page joined by a space, for example band 1.
     */
    private final List<String> requested = new ArrayList<>();

    /** Every query finds 25 artists, 20 a page. */
    private final SearchAdapter<Artist> adapter = new SearchAdapter<Artist>() {
        @Override
        protected Observable<PagedApiResult<Artist>> fetchSearchPage(int page, int perPage, String query) {
            requested.add(query + " " + page);
            PagedApiResult<Artist> result = new PagedApiResult<>();
            result.pageInfo = new PagedApiResult.PageInfo();
            result.pageInfo.page = page;
            result.pageInfo.perPage = 20;
            result.pageInfo.resultCount = 25;
            // Page 1 is full at 20; any later page holds the remaining 5 of 25.
            result.items = new Artist[page == 1 ? 20 : 5];
            // One Artist instance fills every slot, since no item's contents are checked.
            Arrays.fill(result.items, new Artist());
            return Observable.just(result);
        }

        @Override
        protected Class<Artist> getItemClass() {
            return Artist.class;
        }

        // Binding does nothing, because no row view is inspected.
        @Override
        protected void bindItem(View view, Artist item) {
        }
    };

    @Test
    public void aNewQueryStartsAtPageOneAndABlankQueryClearsTheListAndAsksNothing() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);

        adapter.setQuery("band");
        Launch.runUntil(adapter::hasData, 5000);
        // 20 artists and the row that loads the next page
        assertEquals(21, adapter.getItemCount());
        // Type 3 is that extra row at position 20.
        assertEquals(3, adapter.getItemViewType(20));

        // Same words with surrounding spaces; the log below shows it fetched nothing.
        adapter.setQuery(" band ");
        Launch.runUntil(adapter::hasData, 5000);
        adapter.setQuery("brass");
        Launch.runUntil(adapter::hasData, 5000);
        // Each query fetched only page 1, and no page 2 was asked for.
        assertEquals(Arrays.asList("band 1", "brass 1"), requested);

        adapter.setQuery("   ");
        // The blank query empties the list without waiting; the one row left has view type 1.
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        // Still two requests: the blank query never reached fetchSearchPage.
        assertEquals(2, requested.size());
    }
}
