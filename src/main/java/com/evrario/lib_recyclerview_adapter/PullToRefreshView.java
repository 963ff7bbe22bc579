/*
 * Lets a listener written against PullToRefreshView receive PullToRefreshLayout callbacks: the
 * layout-typed defaults cast the layout and forward it to the PullToRefreshView-typed methods.
 */
package com.evrario.lib_recyclerview_adapter;

/** Another name callers use for {@link PullToRefreshLayout} and its listener. */
public interface PullToRefreshView {
    interface OnRefreshListener extends PullToRefreshLayout.OnRefreshListener {
        void onRefresh(PullToRefreshView view);

        void onLoadMore(PullToRefreshView view);

        @Override
        default void onRefresh(PullToRefreshLayout layout) {
            // The cast holds for PullToRefreshRecyclerView, which implements this interface.
            onRefresh((PullToRefreshView) layout);
        }

        @Override
        default void onLoadMore(PullToRefreshLayout layout) {
            onLoadMore((PullToRefreshView) layout);
        }
    }
}
