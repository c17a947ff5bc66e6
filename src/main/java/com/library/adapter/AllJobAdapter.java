package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.jobsinsouthafrica.R;
import com.library.item.ItemJob;

import java.util.ArrayList;

/**
 * Job rows with title, company, city, designation and date; a tap goes to the OnItemClickListener.
 */
public class AllJobAdapter extends LoadMoreAdapter<ItemJob> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ItemJob obj, int position);
    }

    public AllJobAdapter(Context context, RecyclerView view, ArrayList<ItemJob> items) {
        super(context, view, items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemRowHolder(inflater.inflate(R.layout.row_all_job_item, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, final ItemJob item, final int position) {
        ItemRowHolder holder = (ItemRowHolder) viewHolder;
        holder.title.setText(item.getJobTitle());
        holder.company.setText(item.getJobCompanyName());
        holder.city.setText(item.getJobCityName());
        holder.designation.setText(item.getJobDesignation());
        holder.date.setText(item.getJobCreatedAt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }

    static class ItemRowHolder extends RecyclerView.ViewHolder {
        final TextView title, company, city, designation, date;

        ItemRowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_job_title);
            company = itemView.findViewById(R.id.text_job_company);
            city = itemView.findViewById(R.id.text_job_city);
            designation = itemView.findViewById(R.id.text_job_designation);
            date = itemView.findViewById(R.id.text_job_date);
        }
    }
}
