package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlexibleAdapter (the served 5.x is built on AndroidX): a RecyclerView adapter over
 * the caller's own list of items. Each item names its layout, creates its holder and binds it;
 * the listeners, when they implement OnItemClickListener or OnItemLongClickListener, get the
 * holders' clicks with the adapter position.
 */
public class FlexibleAdapter<T extends AbstractFlexibleItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> items;
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    public FlexibleAdapter(List<T> items, Object listeners) {
        this.items = items != null ? items : new ArrayList<T>();
        if (listeners instanceof OnItemClickListener) {
            mItemClickListener = (OnItemClickListener) listeners;
        }
        if (listeners instanceof OnItemLongClickListener) {
            mItemLongClickListener = (OnItemLongClickListener) listeners;
        }
    }

    /**
     * An out-of-range position throws here, whereas FlexibleAdapter's getItem returns null.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : items) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item for layout " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Payloads are always empty here because the three-argument onBindViewHolder is not
        // overridden, so a notifyItemChanged(position, payload) payload never reaches the item,
        // unlike in FlexibleAdapter.
        getItem(position).bindViewHolder(this, holder, position, new ArrayList());
    }

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
