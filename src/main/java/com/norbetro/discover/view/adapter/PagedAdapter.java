/*
 * Loads a RecyclerView's rows page by page from an Observable that subclasses supply, along with
 * the item class, layouts, holder wrapping and item binding. Before the first page there is a
 * single loading row; afterwards the loaded items are followed by a placeholder row while more
 * remain. Attaching registers a scroll listener and requests the first page. Each time scrolling
 * settles with the placeholder visible, loadNextPage requests the following page, and onPageLoaded
 * stores the results by absolute position and notifies only the rows that changed or were
 * inserted. Only one request runs at a time, tracked by pendingRequest, and the adapter state can
 * be written to and read back from a Parcel.
 */
package com.norbetro.discover.view.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.discover.api.model.PagedApiResult;
import com.norbetro.discover.util.BundleUtils;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.reactive.SubscriptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class PagedAdapter<T extends Parcelable, VH extends PagedAdapter.PagedViewHolder>

        extends RecyclerView.Adapter {
    private RecyclerView recyclerView;
    private TouchListener touchListener;
    private final f.i.c_2<Object> requestSubject = f.i.c_2.g();
    private f.i.c_2<Integer> loadingSubject = f.i.c_2.g();
    /**
     * Non-null while a page request is subscribed; loadNextPage starts nothing while it is set.
     */
    private Subscription pendingRequest;
    /**
     * -1 means no page has loaded yet; after a load it holds the result count, and getItemCount,
     * getItemViewType and hasData all depend on it.
     */
    private int totalCount = -1;
    /**
     * Page size used for the first request; replaced by perPage from every loaded result.
     */
    private int pageSize = 20;
    /**
     * Loaded items keyed by absolute row position, (page - 1) * pageSize + offset within the page.
     */
    private final SparseArray<T> items = new SparseArray<>();
    /**
     * When positive, the first-page request waits this long before fetching; later pages are never
     * delayed.
     */
    private long cacheDurationMillis = 0L;
    /**
     * 0 idle, 1 loading the first page, 2 loading a later page, as set by loadNextPage and its
     * callbacks.
     */
    private int loadingState = 0;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A page is requested only after scrolling settles, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                PagedAdapter.this.loadNextPage();
            }

        }
    };

    /**
     * Moves the scroll listener to the new RecyclerView and cancels any request in flight. It then
     * asks for a page at once, so attaching starts the first load without waiting for a scroll.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(this.scrollListener);
                this.recyclerView = null;
            }

            this.recyclerView = recyclerView;
            this.cancelPendingRequest();
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(this.scrollListener);
                this.loadNextPage();
            } else {
                this.requestSubject.a(MiscUtils.lock);
            }
        }

    }

    @LayoutRes
    protected int getLayoutId(int viewType) {
        return 0;
    }

    protected View inflateView(LayoutInflater inflater, @LayoutRes int layoutId, int viewType, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * Loaded-item rows (type 4) must have a layout from getLayoutId, so a missing one throws. The
     * loading, empty and placeholder types fall back to an empty View when no layout is given.
     */
    public final VH createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        int layoutId = this.getLayoutId(viewType);
        if (layoutId != 0) {
            view = this.inflateView(LayoutInflater.from(parent.getContext()), layoutId, viewType, parent);
        } else {
            if (viewType == 4) {
                throw new RuntimeException("FlexRecyclerView#getViewForType couldn't find a layoutId for this view type " + String.valueOf(viewType));
            }

            view = new View(parent.getContext());
        }

        return this.wrapViewHolder(this, view);
    }

    protected abstract VH wrapViewHolder(PagedAdapter pagedAdapter, View view);

    protected abstract Observable<PagedApiResult<T>> fetchPage(int page, int pageSize);

    protected abstract Class<T> getItemClass();


    /**
     * A negative changedPosition or a zero insertCount skips that notification.
     */
    protected void notifyRange(int changedPosition, int insertStart, int insertCount) {
        if (changedPosition >= 0) {
            this.notifyItemChanged(changedPosition);
        }

        if (insertCount > 0) {
            this.notifyItemRangeInserted(insertStart, insertCount);
        }

    }

    protected abstract void bindItem(View view, T item);

    /**
     * Clears pendingRequest first so another page may be requested afterwards. pageStart is the
     * absolute position of the page's first item, so page 2 with perPage 20 starts at 20.
     */
    protected synchronized void onPageLoaded(PagedApiResult<T> items) {
        // Starts at 0, so row 0 is reported changed unless an item lands on the old last row.
        int changedPosition = 0;
        this.cancelPendingRequest();
        this.totalCount = items.pageInfo.resultCount;
        this.pageSize = items.pageInfo.perPage;
        int prevCount = this.getItemCount();
        int pageStart = (items.pageInfo.page - 1) * this.pageSize;
        int insertStart = pageStart;
        int insertCount = 0;
        int offset = 0;
        Parcelable[] resultItems = items.items;
        int length = resultItems.length;

        // Example: 20 items are loaded, totalCount is 45, and page 2 of 20 arrives, so prevCount
        // is 21. Position 20 replaces the placeholder as a change, and insertStart becomes 21.
        // Because 20 + 20 < 45, one row is added for the new placeholder, plus 19 for positions 21
        // to 39. Rows 21 to 40 are therefore reported inserted, and the count becomes 41.
        for (int index = 0; index < length; ++index) {
            Parcelable item = resultItems[index];
            int pos = pageStart + offset;
            if (this.items.indexOfKey(pos) < 0) {
            }

            // An item landing on the old placeholder row is a change, not an insert, so
            // insertStart moves past it; while more pages remain, a new placeholder row follows
            // the page and counts as inserted.
            if (pos == prevCount - 1) {
                ++insertStart;
                changedPosition = pos;
                if (pageStart + length < this.totalCount) {
                    ++insertCount;
                }
            } else {
                ++insertCount;
            }

            ((SparseArray) this.items).put(pos, item);
            ++offset;
        }

        // A result with totalCount 0 leaves no rows at all, so a full refresh is sent instead of
        // ranges.
        if (this.getItemCount() == 0) {
            this.notifyDataSetChanged();
        } else {
            this.notifyRange(changedPosition, insertStart, insertCount);
        }
    }

    /**
     * Loaded items are bound from the SparseArray by position. Other row types are handed to the
     * layout manager when it implements ItemBinder, and are otherwise left as created.
     */
    public void onBindRow(VH holder, int position) {
        if (this.getItemViewType(position) == 4) {
            this.bindItem(holder.itemView, this.items.get(position));
        } else if (this.recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager instanceof ItemBinder) {
                ((ItemBinder) layoutManager).onBindItem(holder.itemView, this.getItemViewType(position), position);
            }
        }

    }

    public void setCacheDuration(TimeUnit timeUnit, int duration) {
        this.cacheDurationMillis = timeUnit.toMillis(duration);
    }

    protected boolean onItemTouch(int index, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Returns null for a position that has not been loaded, as SparseArray.get does for a missing
     * key.
     */
    public T getItem(int index) {
        return this.items.get(index);
    }

    protected RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Writes pageSize, totalCount, cacheDurationMillis and then the items, and restoreState reads
     * them back in this exact order. A subclass must put its own fields at the same point on both
     * sides, as SearchAdapter does with the query.
     */
    public void saveState(Parcel parcel) {
        parcel.writeInt(this.pageSize);
        parcel.writeInt(this.totalCount);
        parcel.writeLong(this.cacheDurationMillis);
        BundleUtils.writeSparseArray(this.items, parcel);
    }

    /**
     * Resets first, which cancels a pending request and drops the old items. It then copies the
     * parcelled items into the existing SparseArray and refreshes the whole list.
     */
    public void restoreState(Parcel src) {
        this.reset();
        this.pageSize = src.readInt();
        this.totalCount = src.readInt();
        this.cacheDurationMillis = src.readLong();
        SparseArray<T> readItems = BundleUtils.readSparseArray(this.getItemClass(), src);

        for (int index = 0; index < readItems.size(); ++index) {
            ((SparseArray) this.items).put(readItems.keyAt(index), readItems.valueAt(index));
        }

        this.notifyDataSetChanged();
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Passes the value to loadingSubject only when it differs from the current one, so repeated
     * calls with the same state make no call there.
     */
    protected synchronized void setLoadingState(int loadingState) {
        if (this.loadingState != loadingState) {
            this.loadingState = loadingState;
            this.loadingSubject.a(Integer.valueOf(loadingState));
        }

    }

    /**
     * Only a LinearLayoutManager is queried. Any other layout manager yields NO_POSITION, which
     * makes loadNextPage skip every page after the first.
     */
    protected int findLastVisiblePosition() {
        if (this.recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * Notifies only when a page had been loaded; otherwise the single loading row is already what
     * getItemCount reports.
     */
    public synchronized void reset() {
        this.cancelPendingRequest();
        boolean isLoaded = this.totalCount != -1;
        this.totalCount = -1;
        this.items.clear();
        if (isLoaded) {
            this.notifyDataSetChanged();
        }

    }

    protected void cancelPendingRequest() {
        SubscriptionUtils.unsubscribe(this.pendingRequest);
        this.pendingRequest = null;
    }

    public boolean hasData() {
        return this.totalCount != -1;
    }

    @Override
    public synchronized int getItemCount() {
        // Before the first load there is one loading row. Afterwards the count is the loaded items
        // plus a placeholder while fewer than totalCount are held, and exactly totalCount once all
        // are held. Example: 40 of 45 loaded gives 41, and 45 of 45 gives 45.
        if (this.totalCount == -1) {
            return 1;
        } else {
            int count = this.items.size();
            return count < this.totalCount ? count + 1 : this.totalCount;
        }
    }

    // View types: 1 before the first load, 2 empty result, 3 placeholder for the next page, 4 loaded item.
    @Override
    public int getItemViewType(int position) {
        int maxResult = this.items.size() - 1;
        int totalCount = this.totalCount;
        if (totalCount == -1) {
            return 1;
        } else if (totalCount == 0) {
            return 2;
        } else {
            // Negative positions are treated as row 0.
            if (position <= 0) {
                position = 0;
            }

            if (position <= maxResult) {
                return 4;
            } else if (position <= totalCount && position == maxResult + 1) {
                return 3;
            } else {
                throw new RuntimeException("unhandled case in ApiCursorAdapter.getEntryViewType");
            }
        }
    }

    protected boolean isLoadEnabled() {
        return true;
    }

    /**
     * Works out nextPage as a zero-based page index and requests nextPage + 1, because pages in
     * requests and results are one-based (onPageLoaded subtracts 1). Nothing starts when loading
     * is disabled, no RecyclerView is attached or a request is still pending. Without data, it
     * asks for the first page.
     */
    protected void loadNextPage() {
        boolean shouldLoad = true;
        int nextPage;
        if (this.isLoadEnabled() && this.recyclerView != null) {
            if (this.pendingRequest == null) {
                if (this.hasData()) {
                    int lastIndex = this.findLastVisiblePosition();
                    // Loads only when the last visible row is exactly items.size(), meaning the
                    // placeholder row is on screen. It also requires that this row is within
                    // totalCount, so a last page of one item loads too.
                    if (this.totalCount <= 0 || lastIndex <= 0 || lastIndex >= this.totalCount || lastIndex != this.items.size()) {
                        shouldLoad = false;
                    }

                    if (shouldLoad) {
                        // Rounds lastIndex up to a page count: with pageSize 20, placeholder row
                        // 20 gives 1 (so page 2 is requested), and a row of 25 would give 2.
                        nextPage = lastIndex / this.pageSize + (lastIndex % this.pageSize != 0 ? 1 : 0);
                        // totalCount 100 with pageSize 20 allows nextPage 0..4; 25 allows 0..1.
                        shouldLoad = nextPage * this.pageSize < this.totalCount;
                    } else {
                        shouldLoad = false;
                        nextPage = -1;
                    }
                } else {
                    nextPage = 0;
                }
            } else {
                shouldLoad = false;
                nextPage = -1;
            }

            if (shouldLoad) {
                if (!this.hasData()) {
                    this.setLoadingState(1);
                } else {
                    this.setLoadingState(2);
                }

                final int requestPage = nextPage + 1;
                Observable request;
                // The timer result is checked against isLoadEnabled when it fires, and the delayed
                // fetchPage runs inside flatMap, so it reads the adapter state at that moment.
                // Unsubscribing during the wait drops the fetch entirely.
                if (this.cacheDurationMillis > 0L && requestPage == 1) {
                    request = Observable.timer(this.cacheDurationMillis, TimeUnit.MILLISECONDS).filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long tick) {
                            return PagedAdapter.this.isLoadEnabled();
                        }
                    }).flatMap(new Func1<Long, Observable<PagedApiResult<T>>>() {
                        @Override
                        public Observable<PagedApiResult<T>> call(Long tick) {
                            return PagedAdapter.this.fetchPage(requestPage, PagedAdapter.this.pageSize);
                        }
                    });
                } else {
                    request = this.fetchPage(requestPage, this.pageSize);
                }

                // Results are observed on the Android main thread, so the adapter notifications in
                // onPageLoaded happen there. On success, pendingRequest is cleared before the
                // state returns to 0. On error the request is simply dropped with no retry, and a
                // later attach or idle scroll calls loadNextPage again.
                this.pendingRequest = request.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PagedApiResult<T>>() {
                    @Override
                    public void call(PagedApiResult<T> result) {
                        PagedAdapter.this.onPageLoaded(result);
                        PagedAdapter.this.setLoadingState(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        PagedAdapter.this.cancelPendingRequest();
                        PagedAdapter.this.setLoadingState(0);
                    }
                });
            }
        }

    }

    public Observable<Integer> observeLoadingState() {
        return this.loadingSubject.e(this.requestSubject);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView != null) {
            this.setRecyclerView(null);
        }

        if (this.touchListener != null) {
            this.touchListener.disable();
        }

        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            final WeakReference<PagedAdapter> adapterRef = new WeakReference<>(this);
            this.touchListener = new TouchListener(recyclerView) {
                @Override
                public boolean onItemTapped(int position, MotionEvent motionEvent) {
                    PagedAdapter adapter = adapterRef.get();
                    return adapter != null && adapter.onItemTouch(position, motionEvent);
                }
            };
        }

        this.setRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.onBindRow((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Removes the touch listener and clears the RecyclerView, which also cancels any request
        // in flight.
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.touchListener != null) {
            recyclerView.removeOnItemTouchListener(this.touchListener);
        }
        this.setRecyclerView(null);
    }

    public interface ItemBinder {
        void onBindItem(View view, int viewType, int position);
    }

    /**
     * Turns single taps on loaded-item rows into onItemTapped calls without consuming touches.
     * onInterceptTouchEvent records the child under each event before feeding the event to the
     * gesture detector, so onSingleTapUp, which fires from inside that call, finds the current
     * child.
     */
    private abstract static class TouchListener
            implements RecyclerView.OnItemTouchListener {
        private final WeakReference<RecyclerView> recyclerRef;
        private final GestureDetector gestureDetector;
        private WeakReference<View> childViewRef;
        /**
         * Set by disable when the adapter attaches to another RecyclerView; disable does not
         * unregister the listener, it only makes taps return false.
         */
        private boolean disabled;

        public abstract boolean onItemTapped(int position, MotionEvent motionEvent);

        public TouchListener(RecyclerView recyclerView) {
            this.recyclerRef = new WeakReference<>(recyclerView);
            recyclerView.addOnItemTouchListener(this);
            this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    if (disabled) {
                        return false;
                    } else {
                        View touchedView = TouchListener.this.getTouchedView();
                        if (touchedView == null) {
                            return false;
                        } else {
                            PagedAdapter adapter = TouchListener.this.getAdapter();
                            if (adapter == null) {
                                return false;
                            } else {
                                int position = TouchListener.this.getRecyclerView().getChildAdapterPosition(touchedView);
                                // Only rows of type 4 count as taps; loading, empty and
                                // placeholder rows are ignored.
                                return position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == 4 && TouchListener.this.onItemTapped(position, event);
                            }
                        }
                    }
                }
            });
        }

        private void setTouchedView(View view) {
            this.childViewRef = view == null ? null : new WeakReference<>(view);
        }

        private RecyclerView getRecyclerView() {
            return MiscUtils.getReferent(this.recyclerRef);
        }

        /**
         * Reads the adapter currently set on the RecyclerView, not necessarily the one that
         * created this listener.
         */
        private PagedAdapter getAdapter() {
            RecyclerView recyclerView = this.getRecyclerView();
            return recyclerView != null ? (PagedAdapter) recyclerView.getAdapter() : null;
        }

        private View getTouchedView() {
            return MiscUtils.getReferent(this.childViewRef);
        }

        public void disable() {
            this.disabled = true;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            PagedAdapter adapter = this.getAdapter();
            if (adapter == null) {
                this.setTouchedView(null);
            } else {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                this.setTouchedView(childView);
                // The detector sees the event only when a child is under it. The child is kept
                // when the detector reports the event handled on a loaded-item row, and cleared
                // otherwise. Returning false leaves scrolling and other touch handling to the
                // RecyclerView.
                if (childView != null && this.gestureDetector.onTouchEvent(motionEvent) && adapter.getItemViewType(recyclerView.getChildAdapterPosition(childView)) == 4) {
                    this.setTouchedView(childView);
                } else {
                    this.setTouchedView(null);
                }
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disable) {
        }
    }

    public static class PagedViewHolder extends RecyclerView.ViewHolder {
        private final WeakReference<PagedAdapter> adapterRef;

        public PagedViewHolder(PagedAdapter adapter, View view) {
            super(view);
            this.adapterRef = new WeakReference<>(adapter);
        }
    }
}
