/*
 * Shows the current user's job applications in a pull-to-refresh list. onViewCreated builds the
 * adapter and wires the refresh, load-more and retry handlers. The first time the fragment becomes
 * visible it requests page 0 with a loading indicator. A response either shows a toast and the
 * error layout, or replaces the list on refresh and appends to it otherwise, with the page field
 * tracking the last page appended. Views are found through a lazily built cache that onDestroyView
 * clears.
 */
package com.evrario.workservice.pages.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.lib_recyclerview_adapter.PullToRefreshLayout;
import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView;
import com.evrario.lib_recyclerview_adapter.PullableRecyclerView;
import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.network.RequestManager2;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseFragment;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.media.DateUtil;
import com.evrario.workservice.model.ApplyInfoModel;
import com.evrario.workservice.model.MyApplyListModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.MyApplyListTask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ApplyListFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private BaseRecyclerAdapter<ApplyInfoModel> mAdapter;
    /**
     * Index of the last page loaded: a successful refresh resets it to 0, each successful
     * load-more raises it by 1, and a failed request leaves it unchanged.
     */
    private int page;

    /**
     * Static accessor used by the response callback; it throws if called before setupAdapter has
     * assigned mAdapter.
     */
    public static final BaseRecyclerAdapter<ApplyInfoModel> getAdapter(ApplyListFragment fragment) {
        BaseRecyclerAdapter<ApplyInfoModel> adapter = fragment.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return adapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so keeping them would make later lookups
        // return views from the old layout.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first load shows a spinner and runs as a refresh, so the page counter starts at 0.
        loadData(true, true);
    }

    /**
     * withLoading wraps the request in showLoading and hideLoading; isRefresh chooses between
     * replacing the list with page 0 and appending the next page.
     */
    private final void loadData(final boolean withLoading, final boolean isRefresh) {
        if (withLoading) {
            showLoading();
        }
        class MyApplyListCallback extends Lambda<Unit> implements Function1<MyApplyListTask, Unit> {
            MyApplyListCallback() {
                super(1);
            }

            public final void handleResponse(MyApplyListTask myApplyListTask) {
                if (withLoading) {
                    hideLoading();
                }
                ((PullToRefreshRecyclerView) _$_findCachedViewById(R.id.rvMyApply)).finishRefresh(5);
                BaseResponseModel<MyApplyListModel> response = myApplyListTask.getResponse();
                // A missing response or any nonzero error number counts as failure. The server
                // message is shown if present, otherwise a fixed fallback text, and the error
                // layout appears while the list data and page counter stay as they were.
                if (response == null || response.getErrNo() != 0) {
                    String errMsg;
                    if (response == null || (errMsg = response.getErrMsg()) == null) {
                        errMsg = "\u8bf7\u6c42\u5931\u8d25";
                    }
                    ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), errMsg, 0, 4, null);
                    View netErrorLayout = ApplyListFragment.this._$_findCachedViewById(R.id.netErrorLayout);
                    netErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                View netErrorLayout = ApplyListFragment.this._$_findCachedViewById(R.id.netErrorLayout);
                netErrorLayout.setVisibility(View.GONE);
                List<ApplyInfoModel> list = null;
                MyApplyListModel myApplyListModel;
                // On refresh the page counter returns to 0 and the list is replaced; a null data
                // object or list reaches setData as null.
                if (isRefresh) {
                    ApplyListFragment.this.page = 0;
                    BaseRecyclerAdapter<ApplyInfoModel> adapter = ApplyListFragment.getAdapter(ApplyListFragment.this);
                    myApplyListModel = response.getData();
                    if (myApplyListModel != null) {
                        list = myApplyListModel.getApply_list();
                    }
                    adapter.setData(list);
                    return;
                }
                // Load-more: with page at 2 the request asked for page 3, and on success page
                // becomes 3 before the items are appended.
                ApplyListFragment.this.page++;
                BaseRecyclerAdapter<ApplyInfoModel> adapter = ApplyListFragment.getAdapter(ApplyListFragment.this);
                myApplyListModel = response.getData();
                if (myApplyListModel != null) {
                    list = myApplyListModel.getApply_list();
                }
                adapter.addData(list);
            }

            @Override
            public Unit invoke(MyApplyListTask task) {
                handleResponse(task);
                return Unit.INSTANCE;
            }
        }

        // Requests 20 items per page, page 0 on refresh and otherwise the page after the last one
        // loaded; the holder found for this fragment runs the task and the callback receives the
        // finished task.
        RequestManager2.instance.findHolder(this).execute(new MyApplyListTask.Params(isRefresh ? 0 : this.page + 1, 20), MyApplyListTask.class, new MyApplyListCallback());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_common_apply_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupAdapter();
    }

    /**
     * Must run once the view exists, because it reaches rvMyApply and the error button through the
     * view cache; onViewCreated calls it.
     */
    private final void setupAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        BaseRecyclerAdapter<ApplyInfoModel> applyListAdapter = new BaseRecyclerAdapter<ApplyInfoModel>(activity, null, null, 6, null) {
            @Override
            public void bindData(ViewHolderKt holder, final ApplyInfoModel data, int viewType, int position, int dataIndex) {
                TextView tvStatus = (TextView) holder.getView(R.id.tvStatus);
                tvStatus.setText(data.getStatus_name());
                try {
                    // The status colour arrives as a colour string; parseColor throws
                    // IllegalArgumentException on an unparseable value, and a fixed fallback
                    // colour is used instead.
                    tvStatus.setTextColor(Color.parseColor(data.getApplyStatusColor()));
                } catch (IllegalArgumentException e) {
                    tvStatus.setTextColor(Color.parseColor("#557BFF"));
                }
                TextView tvTime = (TextView) holder.getView(R.id.tvTime);
                // Holders are recycled, so the time is cleared first; without this, a row with a
                // missing or non-numeric time would keep the previous row's text.
                tvTime.setText("");
                String applyTime = data.getApply_time();
                // If apply_time is missing or not numeric, tvTime is left empty.
                if (applyTime != null) {
                    // apply_time holds seconds since the epoch
                    Long seconds = StringsKt.toLongOrNull(applyTime);
                    if (seconds != null) {
                        // Seconds are scaled to milliseconds for Date, so 1700000000 becomes
                        // 1700000000000.
                        Date date = new Date(seconds.longValue() * 1000);
                        String timeText;
                        // Checks run from newest to oldest and the first match wins: within the
                        // last minute gets a fixed label, today shows hour and minute, yesterday a
                        // fixed label, this year month and day, and older dates year, month and
                        // day.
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
                ((TextView) holder.getView(R.id.tvJobName)).setText(data.getJob_name());
                ((TextView) holder.getView(R.id.tvSalary)).setText(data.getSalary_range());
                ((TextView) holder.getView(R.id.tvLocation)).setText(data.getWork_city());
                // Each bind installs a new listener that captures that row's data, so a recycled
                // holder opens the detail screen for its current apply_id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        FragmentActivity hostActivity = ApplyListFragment.this.getActivity();
                        if (hostActivity == null) {
                            Intrinsics.throwNpe();
                        }
                        ApplyDetailActivity.Companion.start(hostActivity, data.getApply_id());
                    }
                });
            }
        };
        // One card item type and an empty-state layout are registered, then refresh is enabled and
        // load-more disabled on the list before the adapter is attached.
        applyListAdapter.addItemType(new ApplyCardItemType());
        applyListAdapter.setEmptyLayout(R.layout.layout_apply_empty);
        this.mAdapter = applyListAdapter;
        ((PullToRefreshRecyclerView) _$_findCachedViewById(R.id.rvMyApply)).setAllowRefresh(true);
        ((PullToRefreshRecyclerView) _$_findCachedViewById(R.id.rvMyApply)).setAllowLoad(false);
        PullToRefreshRecyclerView pullToRefreshRecyclerView = (PullToRefreshRecyclerView) _$_findCachedViewById(R.id.rvMyApply);
        BaseRecyclerAdapter<ApplyInfoModel> adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        pullToRefreshRecyclerView.setAdapter(adapter);
        ((PullToRefreshRecyclerView) _$_findCachedViewById(R.id.rvMyApply)).setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                loadData(false, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                loadData(false, false);
            }
        });
        // Clip-to-padding is turned off so rows scroll through the 10 dp top padding instead of
        // being cut at it; the bottom padding of 10 is in raw pixels, not dp.
        PullToRefreshRecyclerView pullToRefreshRecyclerView2 = (PullToRefreshRecyclerView) _$_findCachedViewById(R.id.rvMyApply);
        PullableRecyclerView pullableRecyclerView = pullToRefreshRecyclerView2.getPullableRecyclerView();
        pullableRecyclerView.setClipToPadding(false);
        pullToRefreshRecyclerView2 = (PullToRefreshRecyclerView) _$_findCachedViewById(R.id.rvMyApply);
        pullToRefreshRecyclerView2.getPullableRecyclerView().setPadding(0, ViewUtilsKt.dpToPx(10.0f), 0, 10);
        ((TextView) _$_findCachedViewById(R.id.base_error_btn_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                loadData(true, true);
            }
        });
    }

    /**
     * Returns null without caching while the fragment has no view; otherwise it looks the id up in
     * the view and stores the result.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = getView();
        if (view == null) {
            return null;
        }
        view = view.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        public final ApplyListFragment newInstance() {
            Bundle bundle = new Bundle();
            ApplyListFragment fragment = new ApplyListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
