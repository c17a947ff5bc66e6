/*
 * Shows each category as a tile with its name, and a tap on a tile starts SearchActivity with the
 * category's id and name as extras. The adapter reads the caller's list every time it binds or
 * counts, so a change to that list appears only after the owner notifies the adapter.
 */
package com.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.jobsinsouthafrica.R;
import com.belvenor.jobsinsouthafrica.SearchActivity;
import com.library.item.ItemCategory;

import java.util.ArrayList;

/**
 * Category tiles; a tap searches the category's jobs.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemRowHolder> {

    private final Context mContext;
    /**
     * The adapter holds the caller's list by reference, so the caller and the adapter share the
     * same data.
     */
    private final ArrayList<ItemCategory> dataList;

    public CategoryAdapter(Context context, ArrayList<ItemCategory> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params apply.
        return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, int position) {
        final ItemCategory item = dataList.get(position);
        holder.name.setText(item.getCategoryName());
        // A new listener is set on each bind, replacing the one from the holder's earlier
        // position, so a recycled tile opens the category it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                // The id is an int but travels as a String extra, so the receiving screen has to
                // read "cate_id" as a string.
                intent.putExtra("cate_id", String.valueOf(item.getCategoryId()));
                intent.putExtra("cate_name", item.getCategoryName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ItemRowHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ItemRowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_category_name);
        }
    }
}
