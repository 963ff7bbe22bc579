package com.evrario.lib_recyclerview_adapter;

/**
 * A list that can be refreshed by pulling it down and that asks for its next page at its end
 * (PullToRefreshRecyclerView). Its listener is also known as PullToRefreshBase, PullToRefreshView,
 * RefreshLayout and RefreshView.OnRefreshListener.
 */
public interface PullToRefreshLayout {
    interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }
}
