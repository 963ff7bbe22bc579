package com.evrario.lib_recyclerview_adapter;

/** Another name callers use for {@link PullToRefreshLayout}; its listener calls loading more onLoad. */
public interface RefreshView {
    interface OnRefreshListener extends PullToRefreshLayout.OnRefreshListener {
        void onRefresh(RefreshView view);

        void onLoad(RefreshView view);

        @Override
        default void onRefresh(PullToRefreshLayout layout) {
            onRefresh((RefreshView) layout);
        }

        @Override
        default void onLoadMore(PullToRefreshLayout layout) {
            onLoad((RefreshView) layout);
        }
    }
}
