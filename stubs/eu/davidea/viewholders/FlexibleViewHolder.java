package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Stand-in for FlexibleAdapter's FlexibleViewHolder: registered as a view's click or long-click
 * listener, it hands the holder's adapter position to the adapter's listeners.
 */
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        mAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (mAdapter.mItemClickListener != null) {
            // The listener's boolean is ignored here; in FlexibleAdapter a true result toggles the
            // holder's activation.
            mAdapter.mItemClickListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mAdapter.mItemLongClickListener != null) {
            mAdapter.mItemLongClickListener.onItemLongClick(getAdapterPosition());
            return true;
        }
        return false;
    }
}
