/*
 * Lets a listener written against PullToRefreshBase receive PullToRefreshLayout callbacks: the
 * layout-typed defaults cast the layout and forward it to the PullToRefreshBase-typed methods.
 */
package com.evrario.lib_recyclerview_adapter;

/** Another name callers use for {@link PullToRefreshLayout} and its listener. */
public interface PullToRefreshBase {
    interface OnRefreshListener extends PullToRefreshLayout.OnRefreshListener {
        void onRefresh(PullToRefreshBase view);

        void onLoadMore(PullToRefreshBase view);

        @Override
        default void onRefresh(PullToRefreshLayout layout) {
            // The cast holds for PullToRefreshRecyclerView, which implements this interface.
            onRefresh((PullToRefreshBase) layout);
        }

        @Override
        default void onLoadMore(PullToRefreshLayout layout) {
            onLoadMore((PullToRefreshBase) layout);
        }
    }
}
