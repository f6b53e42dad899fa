/*
 * Shows the topics that match a text query, each with its Text and, below it, its Head.
 * getFilter() returns a Filter: performFiltering scans items, and publishResults swaps in
 * filtered_items, the only list that binding and counting read. Until the first filter runs,
 * filtered_items is the very list passed in, so every item shows. Rows call the listener without a
 * null check, so setOnItemClickListener must be called before the first tap.
 */
package com.welrevio.optionalmathkoguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrevio.optionalmathkoguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results over the topics. It keeps the caller's list instance as its source, so a list
 * refilled in place is searched as it is then.
 */
public class MnSearchAdapter extends RecyclerView.Adapter<MnSearchAdapter.ViewHolder> implements Filterable {

    private final Context ctx;
    private final List<MnAdapter.Item> items;
    /**
     * Replaced wholesale by publishResults and never changed in place.
     */
    private List<MnAdapter.Item> filtered_items;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, MnAdapter.Item obj, int position);
    }

    public MnSearchAdapter(Context context, List<MnAdapter.Item> items) {
        this.ctx = context;
        this.items = items;
        this.filtered_items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView brief;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            brief = v.findViewById(R.id.brief);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MnAdapter.Item item = filtered_items.get(position);
        holder.name.setText(item.Text);
        // Head is null for items built without one.
        holder.brief.setText(item.Head);
        // getAdapterPosition is read at click time, so it gives the row's current place. It can be
        // RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case is ignored; an empty query contains in every text, so it keeps them all.
                String query = constraint.toString().toLowerCase();
                List<MnAdapter.Item> list = new ArrayList<>();
                // This loop reads the source list off the main thread, and every source item needs
                // a non-null Text.
                for (MnAdapter.Item i : items) {
                    // Example: the query "CIRCLE" becomes "circle" and matches both "Circle" and
                    // "Inversion Transformation and Inversion Circle".
                    if (i.Text.toLowerCase().contains(query)) {
                        list.add(i);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filtered_items = (List<MnAdapter.Item>) results.values;
                // The whole list is redrawn because the new result can differ from the last one in
                // any way.
                notifyDataSetChanged();
            }
        };
    }
}
