/*
 * Backs a RecyclerView with a paged list whose items sit in a SparseArray keyed by adapter
 * position, plus one trailing row that shows a loading view before any data and a load-more view
 * while fewer than totalCount items are held. setItems replaces everything, while addItems places
 * a 1-based page at (page - 1) * pageSize and reports the replaced placeholder row and the new
 * rows to the view. Binding the row at getItemCount() - 5 calls requestNextPage, which asks the
 * SelectionListener for the page after those already held. A totalCount of -1 marks the no-data
 * state, which reset restores and which getItemCount and getItemViewType test.
 */
package com.norbetro.discover.view.adapter;

import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;

public abstract class BaseListAdapter<T extends Parcelable, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

    /**
     * Set only by setItems and addItems; requestNextPage divides by it, so a page size of 0 there
     * would throw ArithmeticException.
     */
    private int pageSize;

    public interface SelectionListener{
        /**
         * Receives the 1-based page number to load and the page size last passed to setItems or
         * addItems.
         */
        void onPageRequested(int requestedPageNo, int pageSize);
    }


    /**
     * -1 means nothing loaded; any other value is the total item count given to the last setItems
     * or addItems call.
     */
    private int totalCount = -1;

    public BaseListAdapter(){

    }

    private final SparseArray<T> items = new SparseArray<>();
    private SelectionListener listener;
    private long loadDelay = 0;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the adapter,
     * so delayed page requests run on that thread.
     */
    private Handler handler = new Handler();

    public T getItem(int position){
        return items.get(position);
    }

    public void setPageListener(SelectionListener listener){
        this.listener = listener;
    }


    /**
     * Reports the changed row before the inserted range; a negative index skips the change and a
     * count of 0 skips the insert.
     */
    private void notifyRange(int updatedIndex, int firstInsertedPos, int insertCount){
        Log.e("PRVA", "notify, updatedPos = " + updatedIndex + ", insertOffset = " + firstInsertedPos + ", insertCount = " + insertCount);
        if(updatedIndex >= 0){
            notifyItemChanged(updatedIndex);
        }
        if(insertCount > 0){
            notifyItemRangeInserted(firstInsertedPos, insertCount);
        }

    }


    private void requestNextPage(){
        if(listener != null){
            // With no data page 1 is asked for. With pageSize 20, totalCount 50 and 20 items held,
            // currentOrdinal is 20 / 20 = 1, so page 2 is asked for; with 50 held, loaded >=
            // totalCount leaves -1 and nothing is sent, and a totalCount of 0 also leaves -1.
            int nextRequestedOrdinal = -1;
            if(!hasData()){
                nextRequestedOrdinal = 0;
            }
            else if(totalCount > 0){
                int loaded = items.size();
                int currentOrdinal = loaded / pageSize;
                nextRequestedOrdinal = loaded >= totalCount ? -1 : currentOrdinal;
            }

            final int nextPage = nextRequestedOrdinal + 1;
            if(nextRequestedOrdinal != -1){
                // Only the request for page 2 is delayed, and only when loadDelay is positive; the
                // handler sends it after that many milliseconds.
                if(loadDelay > 0 && nextRequestedOrdinal == 1){
                    handler.postDelayed(() ->
                    {
                        requestPage(nextPage);
                    }, loadDelay);
                }
                else{
                    listener.onPageRequested(nextPage, pageSize);
                }
            }

        }
    }

    private void requestPage(int requestedPage){
        listener.onPageRequested(requestedPage, pageSize);
    }

    public void reset(boolean notify){
        // Read before totalCount is cleared; a view refresh goes out only when data existed and
        // notify is true.
        boolean hadData = totalCount != -1;

        totalCount = -1;
        items.clear();

        if(hadData && notify){
            notifyDataSetChanged();
        }
    }


    public void setItems(T[] newItems, int aPageSize, int newTot){
        items.clear();
        totalCount = newTot;
        pageSize = aPageSize;
        // Keys are rebuilt as 0..n-1, so getItemViewType can treat items.size() - 1 as the last
        // item index.
        int i = 0;
        for(T item : newItems){
            items.put(i, item);
            i++;
        }
        notifyDataSetChanged();
    }

    public void addItems(T[] newItems, final int page, int aPageSize, int newTot){
        Log.e("PRVA", "addItems, itemsLen = " + newItems.length + ", page = " + page + ", pageSize " + aPageSize + ", total = " + newTot);
        Log.e("PRVA", "loadedItems size before = " + items.size());
        // Starts at 0, so position 0 is still reported changed when no item of the page lands on
        // the placeholder row.
        int updatedPos = 0;
        int insertOffset;
        int insertedCount = 0;
        this.totalCount = newTot;
        this.pageSize = aPageSize;

        // Taken before any item of this page is stored, so itemCount - 1 is the position of the
        // current loading or load-more row.
        int itemCount = getItemCount();

        int page0 = page - 1;
        // page is 1-based, so page 3 with a size of 20 starts at index 40.
        int currentIndex = page0 * aPageSize;

        int i = 0;
        insertOffset = currentIndex;
        for(T item : newItems){
            int realIndex = currentIndex + i;
            if(items.indexOfKey(realIndex) >= 0){
            }

            // the last visible position is the load-more placeholder, which gets replaced
            if(realIndex == itemCount - 1){
                // For example, with 20 of 50 loaded, position 20 is reported changed and positions
                // 21 to 40 as 20 inserts, the last being the new load-more row.
                updatedPos = realIndex;
                insertOffset++;
                // On the last page no new load-more row appears: with 40 of 50 loaded and page 3
                // holding 10 items, 40 + 10 < 50 is false, so position 40 is changed and only
                // positions 41 to 49 are inserted.
                if(currentIndex + newItems.length < totalCount){
                    insertedCount++;
                }
            }
            else{
                insertedCount++;
            }

            items.put(realIndex, item);

            i++;
        }
        Log.e("PRVA", "loadedItems size after = " + items.size());

        notifyRange(updatedPos, insertOffset, insertedCount);
    }

    public boolean hasData(){
        return totalCount != -1;
    }

    @Override
    public synchronized int getItemCount() {
        // Before any data the single row is the loading view.
        if(totalCount == -1){
            return 1;
        }
        else{
            int size = items.size();
            // With 20 of 50 held this gives 21 rows, the last being the load-more row; with all 50
            // held it gives 50, and a totalCount of 0 with nothing held gives 0.
            if(size < totalCount){
                return size + 1;
            }
            else{
                return totalCount;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes the keys run from 0 to size - 1 without gaps, as setItems and addItems with
        // pages in sequence leave them.
        int lastItemIndex = items.size() - 1;
        if(totalCount == -1){
            //No data yet, display loading view
            return EMPTY_VIEW_TYPE_LOADING;
        }
        else if(totalCount == 0){
            //No results, display "empty list" view
            return EMPTY_VIEW_TYPE_EMPTY;
        }
        else{
            position = position < 0 ? 0: position;

            if(position <= lastItemIndex){
                return NORMAL_VIEW_TYPE;
            }
            else if(position <= totalCount && position == lastItemIndex + 1){
                return EMPTY_VIEW_TYPE_LOAD_MORE;
            }
            else{
                throw new RuntimeException("No ViewType found for position " + position);
            }
        }
    }

    private final static int EMPTY_VIEW_TYPE_EMPTY = 2;
    private final static int EMPTY_VIEW_TYPE_LOADING = 1;
    private final static int EMPTY_VIEW_TYPE_LOAD_MORE = 3;

    public final static int NORMAL_VIEW_TYPE = 4;


    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // Only the exact position getItemCount() - 5 triggers a request, for example 36 when 40 of
        // 100 are held (41 rows); a list of fewer than five rows never triggers it.
        if(position == getItemCount() - 5){
            requestNextPage();
        }
    }


}
