package de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Base of the list adapters: one row per item of a list that the caller replaces. The subclasses
 * build the rows.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected List<T> items = Collections.emptyList();

    protected ItemListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown items. The caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
