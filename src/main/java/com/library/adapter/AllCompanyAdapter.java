package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenor.jobsinsouthafrica.R;
import com.library.item.ItemCompany;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Company rows with logo, name, city and number of jobs; a tap goes to the OnItemClickListener.
 */
public class AllCompanyAdapter extends LoadMoreAdapter<ItemCompany> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ItemCompany obj, int position);
    }

    public AllCompanyAdapter(Context context, RecyclerView view, ArrayList<ItemCompany> items) {
        super(context, view, items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemRowHolder(inflater.inflate(R.layout.row_company_item, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, final ItemCompany item, final int position) {
        ItemRowHolder holder = (ItemRowHolder) viewHolder;
        holder.name.setText(item.getCompanyName());
        holder.city.setText(item.getCompanyCityName());
        holder.jobs.setText(item.getCompanyTotalJobs() + " Jobs");
        if (!item.getCompanyImageLogo().isEmpty()) {
            Picasso.with(ctx).load(item.getCompanyImageLogo()).placeholder(R.drawable.img_company).into(holder.logo);
        }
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
        final ImageView logo;
        final TextView name, city, jobs;

        ItemRowHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.image_company_logo);
            name = itemView.findViewById(R.id.text_company_name);
            city = itemView.findViewById(R.id.text_company_city);
            jobs = itemView.findViewById(R.id.text_company_jobs);
        }
    }
}
