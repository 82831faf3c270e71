/*
 * Defines the callbacks one delegate gives a RecyclerView adapter: converting items to and from
 * the form it shows, claiming view types against the item list, creating and binding view holders,
 * and reacting when a holder is attached, detached or recycled.
 */
package app.payment;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface AdapterDelegate {
    public abstract Object mapItem(final Object obj);
    
    public abstract DelegateAdapter.ViewHolder createViewHolder(final ViewGroup parent);
    
    public abstract void bindViewHolder(final RecyclerView.ViewHolder holder, final List<?> payloads, final int position);
    
    public abstract boolean isViewTypeSupported(final int viewType, final List items);
    
    public abstract Object unmapItem(final Object obj);
    
    public abstract void onViewAttached(RecyclerView.ViewHolder viewHolder);

    public abstract void onViewDetached(RecyclerView.ViewHolder viewHolder);

    public abstract void onViewRecycled(RecyclerView.ViewHolder viewHolder);
}
