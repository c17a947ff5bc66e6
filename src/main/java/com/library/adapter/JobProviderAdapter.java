/*
 * Lists the provider's own jobs, each row showing title, designation, creation date, company
 * address and application count. Each row has an Edit button that starts EditJobActivity for that
 * job. Rows are filled from the caller's list at bind time, and only the button, not the whole
 * row, reacts to taps.
 */
package com.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.jobsinsouthafrica.EditJobActivity;
import com.belvenor.jobsinsouthafrica.R;
import com.library.item.ItemJob;

import java.util.ArrayList;

/**
 * The provider's own jobs with their number of applications; Edit opens the job's form.
 */
public class JobProviderAdapter extends RecyclerView.Adapter<JobProviderAdapter.ItemRowHolder> {

    private final Context mContext;
    /**
     * The adapter keeps the caller's list by reference, so items added there appear once the
     * adapter is notified.
     */
    private final ArrayList<ItemJob> dataList;

    public JobProviderAdapter(Context context, ArrayList<ItemJob> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_provider_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, int position) {
        final ItemJob item = dataList.get(position);
        holder.title.setText(item.getJobTitle());
        holder.designation.setText(item.getJobDesignation());
        holder.date.setText(item.getJobCreatedAt());
        holder.address.setText(item.getJobCompanyAddress());
        // The total is appended as the API's text, with no parsing, so "12" shows as "12
        // Applications".
        holder.applications.setText(item.getJobApplyTotal() + " Applications");
        // The listener is replaced on every bind, so a recycled holder edits the job it now shows
        // rather than the one it showed before.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditJobActivity.class);
                // The job id goes out as a String extra under "job_id", so the edit screen has to
                // read it as a string.
                intent.putExtra("job_id", item.getJobId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ItemRowHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once per holder, so binding does no view searches.
         */
        final TextView title, designation, date, address, applications;
        final Button edit;

        ItemRowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_job_title);
            designation = itemView.findViewById(R.id.text_job_designation);
            date = itemView.findViewById(R.id.text_job_date);
            address = itemView.findViewById(R.id.text_job_address);
            applications = itemView.findViewById(R.id.text_job_applications);
            edit = itemView.findViewById(R.id.button_edit_job);
        }
    }
}
