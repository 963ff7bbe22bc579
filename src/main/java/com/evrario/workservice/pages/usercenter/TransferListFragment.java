/*
 * Shows the user's transfer records as a pull-to-refresh list of cards, loaded page by page from
 * the network. After the view is created, setupList builds the adapter and wires up the refresh
 * listener and the error retry button. The first time the fragment becomes visible, a refresh
 * fetch runs. fetchTransferList sends a page index and page size, then either replaces or appends
 * the adapter data and tracks the page on success, or toasts the server message and shows the
 * network error layout on failure. View lookups go through a per-fragment cache that is emptied
 * when the view is destroyed.
 */
package com.evrario.workservice.pages.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.evrario.lib_recyclerview_adapter.PullToRefreshLayout;
import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView;
import com.evrario.lib_recyclerview_adapter.PullableRecyclerView;
import com.evrario.lib_recyclerview_adapter.adapter.ItemViewProvider;
import com.evrario.lib_recyclerview_adapter.adapter.RecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.network.RequestManager2;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseFragment;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.media.DateUtil;
import com.evrario.workservice.model.TransferItemModel;
import com.evrario.workservice.model.TransferListModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.TransferListTask;
import com.evrario.workservice.pages.transfer.TransferDetailActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class TransferListFragment extends BaseFragment {
    /**
     * Reached through the static Companion instance and used only to build new fragments.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker argument is ignored; Companion passes null here.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /*
         * 类似于伴生对象的静态方法
         * */
        public final TransferListFragment newInstance() {
            // An empty Bundle is attached so the fragment always has an arguments object, even
            // though nothing is put into it.
            Bundle args = new Bundle();
            TransferListFragment fragment = new TransferListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Item type and view creation fall back to the ItemViewProvider defaults, so every row
     * inflates the same card layout returned by getLayoutId.
     */
    public static final class TransferCardProvider implements ItemViewProvider {
        @Override
        public int getItemType(Object data) {
            return ItemViewProvider.DefaultImpls.getItemType(this, data);
        }

        @Override
        public View createItemView(int viewType, ViewGroup parent) {
            return ItemViewProvider.DefaultImpls.createItemView(this, viewType, parent);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.view_transfer_card;
        }
    }

    /**
     * Maps a view id to the View found for it; created lazily on the first lookup.
     */
    private HashMap viewCache;
    public static final Factory Companion = new Factory(null);
    /**
     * Stays null until setupList runs from onViewCreated, and the fetch callback uses it without a
     * null check, so setupList must run before any response arrives.
     */
    private RecyclerAdapter<TransferItemModel> adapter;
    /**
     * Index of the last page loaded successfully, starting at 0 after a refresh.
     */
    private int page;

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        // On a miss, the id is looked up under the fragment's root view and the result is stored.
        if (view == null) {
            View root = getView();
            // getView is null before the view is created and after it is destroyed, so lookups in
            // those states return null.
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            // A null result is cached too, but because get then returns null, the next call looks
            // the view up again.
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first load shows the loading indicator and replaces the whole list.
        fetchTransferList(true, true);
    }

    private final void fetchTransferList(final boolean showLoading, final boolean refresh) {
        if (showLoading) {
            showLoading();
        }
        // Requests page 0 on refresh, otherwise the page after the current one, with 20 items per
        // page; for example, with page at 2, a load-more asks for page 3.
        RequestManager2.Companion.findHolder(this).execute(new TransferListTask.Params(refresh ? 0 : this.page + 1, 20), TransferListTask.class, new Function1<TransferListTask, Unit>() {
            public final void handleResponse(TransferListTask transferListTask) {
                // Hides the indicator only when this call showed it, so the pull-to-refresh paths
                // never touch it.
                if (showLoading) {
                    TransferListFragment.this.hideLoading();
                }
                ((PullToRefreshRecyclerView) TransferListFragment.this.findViewCached(R.id.rvTransferList)).finishLoading(5);
                BaseResponseModel baseResponseModel = (BaseResponseModel) transferListTask.getResponse();
                // A missing response or any non-zero error number counts as failure.
                if (baseResponseModel == null || baseResponseModel.getErrNo() != 0) {
                    ToastUtils toastUtils = ToastUtils.INSTANCE;
                    DialogConfig dialogConfig = new DefaultDialogConfig();
                    BaseResponseModel baseResponseModel2 = (BaseResponseModel) transferListTask.getResponse();
                    String errMsg = baseResponseModel2 != null ? baseResponseModel2.getErrMsg() : null;
                    // Uses a fixed fallback message when the server sent none.
                    if (errMsg == null) {
                        errMsg = "\u8bf7\u6c42\u5931\u8d25";
                    }
                    ToastUtils.showToast$default(toastUtils, dialogConfig, errMsg, 0, 4, null);
                    View errorLayout = TransferListFragment.this.findViewCached(R.id.netErrorLayout);
                    // On failure the page counter and the adapter contents are left unchanged, and
                    // the error layout covers the list.
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                View errorLayout2 = TransferListFragment.this.findViewCached(R.id.netErrorLayout);
                errorLayout2.setVisibility(View.GONE);
                List<TransferItemModel> list = null;
                if (refresh) {
                    // A successful refresh resets the counter to match the page 0 that was
                    // requested.
                    TransferListFragment.this.page = 0;
                    RecyclerAdapter<TransferItemModel> listAdapter = TransferListFragment.this.adapter;
                    BaseResponseModel baseResponseModel3 = (BaseResponseModel) transferListTask.getResponse();
                    if (baseResponseModel3 != null) {
                        TransferListModel transferListModel = (TransferListModel) baseResponseModel3.getData();
                        list = transferListModel != null ? transferListModel.getTransferList() : null;
                    }
                    // Replaces the adapter contents; the list is null when the response carries no
                    // data or no transfer list.
                    listAdapter.setData(list);
                    return;
                }
                // The counter advances only after a successful load, so a failed load-more asks
                // for the same page again next time.
                TransferListFragment.this.page++;
                RecyclerAdapter<TransferItemModel> listAdapter2 = TransferListFragment.this.adapter;
                BaseResponseModel baseResponseModel4 = (BaseResponseModel) transferListTask.getResponse();
                if (baseResponseModel4 != null) {
                    TransferListModel transferListModel2 = (TransferListModel) baseResponseModel4.getData();
                    list = transferListModel2 != null ? transferListModel2.getTransferList() : null;
                }
                listAdapter2.addData(list);
            }

            @Override
            public Unit invoke(TransferListTask transferListTask) {
                handleResponse(transferListTask);
                return Unit.INSTANCE;
            }
        });
    }

    private final void setupList() {
        Context context = getActivity();
        this.adapter = new RecyclerAdapter<TransferItemModel>(context, null, null, 6, null) {
            @Override
            public void onBindData(ViewHolderKt viewHolderKt, final TransferItemModel data, int position, int itemType, int itemCount) {
                TextView tvStatus = (TextView) viewHolderKt.getView(R.id.tvStatus);
                tvStatus.setText(data.getStatusName());
                String status = data.getStatus();
                int textColor;
                // Status "1" gets the color_000000 resource; every other status, including null,
                // gets the fixed hex color.
                if ("1".equals(status)) {
                    textColor = tvStatus.getContext().getResources().getColor(R.color.color_000000);
                } else {
                    textColor = Color.parseColor("#557BFF");
                }
                tvStatus.setTextColor(textColor);
                TextView tvTime = (TextView) viewHolderKt.getView(R.id.tvTime);
                // Cleared first because rows are recycled, so a row whose item has no valid time
                // would otherwise keep the previous item's text.
                tvTime.setText("");
                String createTime = data.getCreateTime();
                if (createTime != null) {
                    // createTime holds seconds since the epoch
                    Long seconds = StringsKt.toLongOrNull(createTime);
                    // When parsing gives null, tvTime stays empty for this item.
                    if (seconds != null) {
                        // Converts seconds to the milliseconds Date expects, so "90" becomes 90000
                        // ms.
                        Date date = new Date(seconds.longValue() * 1000);
                        String timeText;
                        // The checks run from most recent to oldest, so a time 30 seconds ago gets
                        // the fixed "just now" style label and not the HH:mm text it would get as
                        // a time from today.
                        if (DateUtil.INSTANCE.isWithinLastMinute(date)) {
                            timeText = "\u521a\u521a";
                        } else if (DateUtil.INSTANCE.isToday(date)) {
                            timeText = DateUtil.INSTANCE.formatDate("HH:mm", date);
                        } else if (DateUtil.INSTANCE.isYesterday(date)) {
                            timeText = "\u6628\u5929";
                        } else if (DateUtil.INSTANCE.isSameYear(date)) {
                            timeText = DateUtil.INSTANCE.formatDate("MM\u6708dd\u65e5", date);
                        } else {
                            timeText = DateUtil.INSTANCE.formatDate("yyyy\u5e74MM\u6708dd\u65e5", date);
                        }
                        tvTime.setText(timeText);
                    }
                }
                ((TextView) viewHolderKt.getView(R.id.tvCurrentModeName)).setText(data.getCurrentModeName());
                ((TextView) viewHolderKt.getView(R.id.tvTransferModeName)).setText(data.getTransferModeName());
                ((TextView) viewHolderKt.getView(R.id.tvLocation)).setText(data.getCity());
                // The listener is set again on every bind, so a recycled row opens the transfer id
                // of the item it currently shows.
                viewHolderKt.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        TransferDetailActivity.launcher.start(TransferListFragment.this.getActivity(), data.getTransferId());
                    }
                });
            }
        };
        // Every row uses the card layout from TransferCardProvider.
        this.adapter.setViewProvider(new TransferCardProvider());
        // Registers layout_transfer_empty as the adapter's empty layout.
        this.adapter.setEmptyLayout(R.layout.layout_transfer_empty);
        ((PullToRefreshRecyclerView) findViewCached(R.id.rvTransferList)).setAllowRefresh(true);
        ((PullToRefreshRecyclerView) findViewCached(R.id.rvTransferList)).setAllowLoad(false);
        PullToRefreshRecyclerView pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewCached(R.id.rvTransferList);
        pullToRefreshRecyclerView.setAdapter(this.adapter);
        ((PullToRefreshRecyclerView) findViewCached(R.id.rvTransferList)).setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                // Pull-down refresh shows no separate loading indicator because the pull indicator
                // is already visible.
                TransferListFragment.this.fetchTransferList(false, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                // Loads the next page; setAllowLoad(false) above turns off load-more for this
                // list.
                TransferListFragment.this.fetchTransferList(false, false);
            }
        });
        PullToRefreshRecyclerView pullToRefreshRecyclerView2 = (PullToRefreshRecyclerView) findViewCached(R.id.rvTransferList);
        PullableRecyclerView pullableRecyclerView = pullToRefreshRecyclerView2.getPullableRecyclerView();
        // Lets items scroll through the padding area instead of being clipped at it.
        pullableRecyclerView.setClipToPadding(false);
        PullToRefreshRecyclerView pullToRefreshRecyclerView3 = (PullToRefreshRecyclerView) findViewCached(R.id.rvTransferList);
        // Top padding is converted from 10 dp to pixels, while the bottom value of 10 is passed
        // straight through as pixels.
        pullToRefreshRecyclerView3.getPullableRecyclerView().setPadding(0, ViewUtilsKt.dpToPx(10.0f), 0, 10);
        ((TextView) findViewCached(R.id.base_error_btn_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retrying from the error layout repeats the first load, with the loading
                // indicator shown and the list replaced.
                TransferListFragment.this.fetchTransferList(true, true);
            }
        });
    }

    @Override
    public void clearViewCache() {
        // The cache exists only after the first lookup, so there may be nothing to clear.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_transfer_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so that a later view instance never gets views from the destroyed layout back.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because setupList finds its views through getView.
        setupList();
    }
}
