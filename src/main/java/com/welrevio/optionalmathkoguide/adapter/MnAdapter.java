/*
 * Turns one flat list of menu items into the rows a RecyclerView shows. refresh() rebuilds
 * shown_items from items, the current mode and the set of expanded heads, then redraws everything.
 * getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount read only shown_items,
 * never items. A tap on a HEAD in mode 1 toggles that head's text in expanded and calls refresh(),
 * and every tap is then passed on to the listener. The constructor calls refresh() once, so rows
 * exist before the first layout.
 */
package com.welrevio.optionalmathkoguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrevio.optionalmathkoguide.R;
import com.welrevio.optionalmathkoguide.model.MnType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The main menu: DIV, HEAD and SUB rows. In mode 1 the SUB rows of a HEAD show only while that
 * HEAD is expanded; in the default mode every row shows.
 */
public class MnAdapter extends RecyclerView.Adapter<MnAdapter.ViewHolder> {

    private final Context ctx;
    /**
     * The caller's list, kept by reference and read on each refresh(). Changes to it show only
     * after setMode or a head tap triggers one.
     */
    private final List<Item> items;
    /**
     * The visible subset of items, in their original order. Every position the RecyclerView passes
     * refers to this list.
     */
    private final List<Item> shown_items = new ArrayList<>();
    /**
     * Texts of the expanded HEAD rows; a SUB row belongs to the HEAD whose text it carries.
     */
    private final Set<String> expanded = new HashSet<>();
    private final OnItemClickListener onItemClickListener;
    /**
     * Starts at 0. Only the value 1 enables collapsing; any other value shows every row.
     */
    private int mode = 0;

    public interface OnItemClickListener {
        void onItemClick(View view, Item item);
    }

    /**
     * A menu row with public fields. ItemType holds an MnType value as an int, so rows are
     * compared with getValue().
     */
    public static class Item {
        public int Id;
        public String Text;
        public int Icon;
        public int ItemType;
        public Class<?> Act;
        public String ActData;
        public String Head;

        public Item(int id, String text, MnType type) {
            Id = id;
            Text = text;
            ItemType = type.getValue();
        }

        public Item(int id, String text, int icon, MnType type) {
            this(id, text, type);
            Icon = icon;
        }

        /**
         * Topic constructor. Head must equal the Text of its HEAD row for refresh() to show the
         * topic while that head is expanded. Icon stays 0.
         */
        public Item(int id, String head, String text, MnType type, Class<?> act, String actData) {
            this(id, text, type);
            Head = head;
            Act = act;
            ActData = actData;
        }
    }

    public MnAdapter(Context context, List<Item> items, OnItemClickListener onItemClickListener) {
        this.ctx = context;
        this.items = items;
        this.onItemClickListener = onItemClickListener;
        refresh();
    }

    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    private void refresh() {
        shown_items.clear();
        for (Item i : items) {
            // Keeps a row unless mode is 1 and it is a SUB whose Head is not expanded. Example: in
            // mode 1 with expanded empty, DIV and HEAD rows stay and every SUB is dropped. After a
            // tap on a HEAD with text T, the SUB rows with Head T come back in their list
            // positions.
            if (mode != 1 || i.ItemType != MnType.SUB.getValue() || expanded.contains(i.Head)) {
                shown_items.add(i);
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            icon = v.findViewById(R.id.icon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return shown_items.get(position).ItemType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The SUB layout is the fallback for any view type that is neither DIV nor HEAD.
        int layout = R.layout.item_menu_sub;
        if (viewType == MnType.DIV.getValue()) {
            layout = R.layout.item_menu_div;
        } else if (viewType == MnType.HEAD.getValue()) {
            layout = R.layout.item_menu_head;
        }
        return new ViewHolder(LayoutInflater.from(ctx).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Item item = shown_items.get(position);
        holder.name.setText(item.Text);
        // A divider without text shows only its line.
        holder.name.setVisibility(item.Text == null ? View.GONE : View.VISIBLE);
        // findViewById returns null when the inflated layout has no icon view, so this check
        // guards those rows.
        if (holder.icon != null) {
            holder.icon.setImageResource(item.Icon);
        }
        // The click handler captures the bound item, not its position.
        holder.itemView.setOnClickListener(v -> {
            if (mode == 1 && item.ItemType == MnType.HEAD.getValue()) {
                // The first tap shows this head's topics and the next one hides them.
                if (!expanded.remove(item.Text)) {
                    expanded.add(item.Text);
                }
                refresh();
            }
            // Runs for every row type in every mode, head toggles included, so the listener must
            // tell heads from topics itself.
            onItemClickListener.onItemClick(v, item);
        });
    }

    @Override
    public int getItemCount() {
        return shown_items.size();
    }
}
