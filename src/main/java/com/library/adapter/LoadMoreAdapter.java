/*
 * Base for paged lists. Subclasses supply the item rows, and the adapter adds a loading row, held
 * as a null entry, and asks an OnLoadMoreListener for the next page when the last row scrolls into
 * view. The scroll check sets the loading flag so that only one request goes out at a time.
 * insertData clears the flag and every null row through setLoaded, appends the page and counts it,
 * and resetListData starts over at page zero. The list passed in is changed in place.
 */
package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.jobsinsouthafrica.R;

import java.util.List;

/**
 * A paged list: a null entry stands for the loading row at the end, and reaching the last row asks
 * the OnLoadMoreListener for more with the number of pages loaded so far.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_LOADING = 0;
    private static final int VIEW_ITEM = 1;

    protected final Context ctx;
    private final List<T> items;
    /**
     * The flag is set by the scroll check or by setLoading, and is cleared by setLoaded,
     * insertData or resetListData; while it is true, no further requests are made.
     */
    private boolean loading;
    private int pagesLoaded;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    LoadMoreAdapter(Context context, RecyclerView view, List<T> items) {
        this.ctx = context;
        this.items = items;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This cast needs a LinearLayoutManager or a subclass such as GridLayoutManager;
                // any other manager throws ClassCastException here.
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // A request fires only when no request is in progress, a listener is set, the list
                // is not empty and the last row is visible. With 10 rows, lastVisible must be 9.
                if (!loading && onLoadMoreListener != null && getItemCount() > 0 && lastVisible == getItemCount() - 1) {
                    loading = true;
                    // posted: the listener changes the list, which may not happen during a layout
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // pagesLoaded is read when the runnable runs; after two insertData
                            // calls the listener receives 2.
                            onLoadMoreListener.onLoadMore(pagesLoaded);
                        }
                    });
                }
            }
        });
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void insertData(List<T> data) {
        // The loading row is removed before start is taken, so start points past real items only.
        // With 10 items plus the null entry, start becomes 10.
        setLoaded();
        int start = items.size();
        items.addAll(data);
        // The counter rises on every call, even for an empty page, so an empty page still advances
        // the next requested page number.
        pagesLoaded++;
        notifyItemRangeInserted(start, data.size());
    }

    public void setLoading() {
        // An empty list gets no loading row. The scroll check also needs rows, so a first load
        // shows nothing from this adapter.
        if (getItemCount() != 0) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
            loading = true;
        }
    }

    public void setLoaded() {
        loading = false;
        // The loop walks backwards so that removing an index does not shift the entries still to
        // be checked, and each removal notifies its own position.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void resetListData() {
        items.clear();
        pagesLoaded = 0;
        loading = false;
        // Every row disappears at once, so a whole-set change is reported instead of per-row
        // removals.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets the loading layout, and every other entry is a subclass item.
        return items.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_ITEM) {
            return onCreateItemHolder(inflater, parent);
        }
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract; it
        // needs no fields since loading rows are never bound.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        // Loading rows have nothing to bind, so only real items reach the subclass.
        if (item != null) {
            onBindItem(holder, item, position);
        }
    }
}
