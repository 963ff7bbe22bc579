/*
 * Lets a listener written against RefreshLayout receive PullToRefreshLayout callbacks: the
 * layout-typed defaults cast the layout and forward it to the RefreshLayout-typed methods.
 */
package com.evrario.lib_recyclerview_adapter;

/** Another name callers use for {@link PullToRefreshLayout} and its listener. */
public interface RefreshLayout {
    interface OnRefreshListener extends PullToRefreshLayout.OnRefreshListener {
        void onRefresh(RefreshLayout view);

        void onLoadMore(RefreshLayout view);

        @Override
        default void onRefresh(PullToRefreshLayout layout) {
            // The cast holds for PullToRefreshRecyclerView, which implements this interface.
            onRefresh((RefreshLayout) layout);
        }

        @Override
        default void onLoadMore(PullToRefreshLayout layout) {
            onLoadMore((RefreshLayout) layout);
        }
    }
}
