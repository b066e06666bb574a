package com.norbetro.discover.paging;

import java.util.List;

/**
 * One page of a song list for the UI, shaped like the server's pagination: start is the 1-based
 * page, end the page size, then the page count and the total number of entries. The saved list
 * is one page holding everything, e.g. 12 entries give (list, 1, 12, 1, 12).
 */
public class PagedSongList<T> {

    private final List<T> entries;
    private final int start;
    private final int end;
    private final int pageCount;
    private final int total;

    public PagedSongList(List<T> entries, int start, int end, int pageCount, int total) {
        this.entries = entries;
        this.start = start;
        this.end = end;
        this.pageCount = pageCount;
        this.total = total;
    }

    public List<T> getEntries() {
        return entries;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotal() {
        return total;
    }
}
