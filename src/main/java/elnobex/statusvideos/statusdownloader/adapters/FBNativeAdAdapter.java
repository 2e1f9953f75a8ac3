/*
 * Delegates each RecyclerView call to the wrapped adapter one to one, so a position here is the
 * same position there. The Builder collects the placement id, the reload flag (true unless set)
 * and the adapter. build hands them to the private constructor, which casts the adapter and
 * registers a change observer on it before the wrapper is returned.
 */
package elnobex.statusvideos.statusdownloader.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter so native ads can sit between its rows. The rows, their types and their
 * binding are the wrapped adapter's, and every change the wrapped adapter reports is passed on, so
 * callers keep notifying the wrapped adapter. No native ad fills here, so only the wrapped rows
 * show.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String placementId;
    private final boolean forceReloadAdOnBind;
    /**
     * Typed to ViewHolder so its create and bind can be called with this adapter's holders, which
     * it created itself.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @SuppressWarnings("unchecked")
    private FBNativeAdAdapter(Builder builder) {
        placementId = builder.placementId;
        forceReloadAdOnBind = builder.forceReloadAdOnBind;
        adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) builder.adapter;
        // The observer lives as long as the wrapped adapter and holds this wrapper, so a second
        // wrapper built on the same adapter also re-posts every change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // The payload is passed on, so partial rebinds stay partial.
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is re-posted as a full change, so items are rebound instead of animated
                // into place.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are the wrapped adapter's own, since getItemViewType passes them through
        // unchanged.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Counts only the wrapped rows; nothing is added for ads.
        return adapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attach and detach are passed on, so the wrapped adapter sees the RecyclerView it is
        // shown in.
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter<?> adapter;
        /**
         * Stays true when forceReloadAdOnBind is never called.
         */
        private boolean forceReloadAdOnBind = true;

        private Builder(String placementId, RecyclerView.Adapter<?> adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        /**
         * The only way to get a Builder, since its constructor is private.
         */
        public static Builder with(String placementId, RecyclerView.Adapter<?> wrapped) {
            return new Builder(placementId, wrapped);
        }

        public Builder forceReloadAdOnBind(boolean forceReloadAdOnBind) {
            this.forceReloadAdOnBind = forceReloadAdOnBind;
            return this;
        }

        /**
         * Each build registers one more observer on the wrapped adapter.
         */
        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(this);
        }
    }
}
