/*
 * Shows one month of commission data in a list and lets the user pick another month. onViewCreated
 * builds the title bar, adapter, RecyclerView and date picker in setupViews, then calls
 * loadCommissionData, which sends a CommissionTask for selectedDate. OnCommissionLoaded handles
 * the reply by filling the adapter or showing the error layout, then writes the month back into
 * selectedDate and the date text. Choosing a date in the picker stores it the same way and
 * reloads. Views are looked up through findViewCached, whose cache is emptied in onDestroyView.
 */
package com.evrario.workservice.pages.commission;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.Unit;

import com.evrario.lib_dialog.ButtonMessage;
import com.evrario.lib_dialog.ButtonStatus;
import com.evrario.lib_dialog.DialogManager;
import com.evrario.network.RequestManager2;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseFragment;
import com.evrario.workservice.base.View.BaseTitleView;
import com.evrario.workservice.base.widget.DatePickerPopup;
import com.evrario.workservice.media.StatusBarUtil;
import com.evrario.workservice.model.CommissionItemModel;
import com.evrario.workservice.model.CommissionModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.CommissionTask;
import com.evrario.workservice.pages.commission.adapter.CommissionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows commission for one month.
 */
public final class CommissionFragment extends BaseFragment {
    /**
     * Set in setupViews; reading it through getAdapter before then throws.
     */
    private CommissionAdapter adapter;
    /**
     * Month sent with each request as year-month; empty until a date is picked or a response
     * reports its month.
     */
    private String selectedDate = "";
    /**
     * Maps resource ids to views of the current view hierarchy; created on first lookup and
     * cleared when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Joins year and a zero-padded two-digit month, so month "7" gives year + "-07" and "12" gives
     * year + "-12"; month must be a decimal integer or parseInt throws NumberFormatException.
     */
    private final String formatYearMonth(String year, String month) {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] args = new Object[]{Integer.parseInt(month)};
        String paddedMonth = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(paddedMonth, "java.lang.String.format(format, *args)");
        return year + "-" + paddedMonth;
    }

    /**
     * Keeps the field and the on-screen text in step, so the next request uses exactly what the
     * user sees.
     */
    private final void updateDateText(String selectedDate) {
        this.selectedDate = selectedDate;
        TextView dateText = (TextView) this.findViewCached(R.id.tvDateSelect);
        Intrinsics.checkExpressionValueIsNotNull(dateText, "tvDateSelect");
        dateText.setText(selectedDate);
    }

    /**
     * Null counts as empty, so a missing item list and a zero-size one are treated alike.
     */
    private final boolean isListEmpty(ArrayList<CommissionItemModel> itemList) {
        if (itemList == null) {
            return true;
        } else {
            return itemList.size() == 0;
        }
    }

    /**
     * Static accessor used by the inner callbacks; throws UninitializedPropertyAccessException if
     * the adapter has not yet been created in setupViews.
     */
    public static final CommissionAdapter getAdapter(CommissionFragment $this) {
        CommissionAdapter adapter = $this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return adapter;
    }

    private final void setupViews() {
        StatusBarUtil.resetStatusBarDarkMode(this.getSupportActivity());
        ((BaseTitleView) this.findViewCached(R.id.mTitleView)).setTitle("我的佣金");
        BaseTitleView titleView = (BaseTitleView) this.findViewCached(R.id.mTitleView);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "mTitleView");
        ((ImageView) titleView.findCachedView(R.id.naviBackIv)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // getActivity can be null once the fragment is detached, so finishing is skipped
                // then.
                FragmentActivity activity = CommissionFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }

            }
        });
        // Each lookup after the first comes from viewCache, so these repeated findViewCached calls
        // do not search the hierarchy again.
        titleView = (BaseTitleView) this.findViewCached(R.id.mTitleView);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "mTitleView");
        ((ImageView) titleView.findCachedView(R.id.naviBackIv)).setBackgroundResource(R.drawable.icon_nav_back_white);
        titleView = (BaseTitleView) this.findViewCached(R.id.mTitleView);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "mTitleView");
        ((TextView) titleView.findCachedView(R.id.naviMidTv)).setTextColor(this.getResources().getColor(R.color.white));
        titleView = (BaseTitleView) this.findViewCached(R.id.mTitleView);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "mTitleView");
        ((ConstraintLayout) titleView.findCachedView(R.id.clTitleView)).setBackgroundColor(this.getResources().getColor(R.color.transparent));
        ((BaseTitleView) this.findViewCached(R.id.mTitleView)).setHiddenSpLine(true);

        // The two callbacks let the adapter open the service-fee dialog and ask for a full list
        // redraw.
        this.adapter = new CommissionAdapter(this.getSupportActivity(), null, new showServiceFeeDialog(), new refreshAdapter());

        RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.rvCommission);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvCommission");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getSupportActivity()));
        recyclerView = (RecyclerView) this.findViewCached(R.id.rvCommission);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvCommission");
        CommissionAdapter commissionAdapter = this.adapter;
        if (commissionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(commissionAdapter);
        // The date picker covers the last 730 days
        final long endLong = (new Date()).getTime();
        final long startLong = endLong - 63072000000L;
        ((LinearLayout) this.findViewCached(R.id.llDateSelector)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The last three arguments (default year, month and day) are left null
                DatePickerPopup datePickerPopup = new DatePickerPopup(CommissionFragment.this.getSupportActivity(), "佣金日期", startLong, endLong, new DatePickerPopup.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String year, String month, String date) {
                        Intrinsics.checkParameterIsNotNull(year, "year");
                        Intrinsics.checkParameterIsNotNull(month, "month");
                        String formattedDate = CommissionFragment.this.formatYearMonth(year, month);
                        CommissionFragment.this.updateDateText(formattedDate);
                        // updateDateText runs first because loadCommissionData reads selectedDate
                        // into the request parameters.
                        CommissionFragment.this.loadCommissionData();
                    }
                }, null, null, null);
                Window window = CommissionFragment.this.getSupportActivity().getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "mActivity.window");
                // 80 is Gravity.BOTTOM, so the popup sits at the bottom of the activity's decor
                // view with no offset.
                datePickerPopup.showAtLocation(window.getDecorView(), 80, 0, 0);
            }
        });
    }

    private final void loadCommissionData() {
        // The loading indicator is hidden in OnCommissionLoaded whatever the outcome.
        this.showLoading();
        CommissionTask.Parameters params = new CommissionTask.Parameters(this.selectedDate);
        // The request runs through a holder found for this fragment, and its result arrives in
        // OnCommissionLoaded.invoke.
        RequestManager2.instance.findHolder((Fragment) this).execute(params, CommissionTask.class, (Function1) (new OnCommissionLoaded()));
    }

    @Override
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            // Before onCreateView returns, or after the view is gone, getView is null and null is
            // returned without caching anything.
            view = this.getView();
            if(view == null)
                return null;
            else{
                // Missing ids cache null, which get cannot tell from absent, so they are looked up
                // again next time.
                view = view.findViewById(resId);
                this.viewCache.put(resId, view);
            }
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_commission, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops references to views of the destroyed hierarchy, so a recreated view is
        // not served stale entries.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run first: the response handler reads the adapter through getAdapter and
        // needs the views it configures.
        this.setupViews();
        this.loadCommissionData();
    }

    /**
     * Receives the finished CommissionTask; a response with errNo 0 counts as success, and
     * anything else, including a null response, shows a toast.
     */
    private final class OnCommissionLoaded extends Lambda implements Function1 {
        OnCommissionLoaded() {
            super(1);
        }

        public final void onResponse(CommissionTask task) {
            Intrinsics.checkParameterIsNotNull(task, "task");
            // Hidden before any branch so a failed or empty reply does not leave the spinner up.
            CommissionFragment.this.hideLoading();
            BaseResponseModel<CommissionModel> response = (BaseResponseModel) task.getResponse();
            if (response != null && response.getErrNo() == 0) {
                BaseResponseModel<CommissionModel> latestResponse = (BaseResponseModel) task.getResponse();
                CommissionModel data = latestResponse != null ? latestResponse.getData() : null;
                CharSequence amount = data != null ? data.getAmount() : null;
                String month;
                // Show the error layout only when there is neither an amount nor any item
                if ((amount == null || amount.length() == 0)
                        && CommissionFragment.this.isListEmpty(data != null ? data.getCommissionItem() : null)) {
                    RelativeLayout errorLayout = (RelativeLayout) CommissionFragment.this.findViewCached(R.id.rlError);
                    Intrinsics.checkExpressionValueIsNotNull(errorLayout, "rlError");
                    errorLayout.setVisibility(View.VISIBLE);
                    // With nothing to show, the adapter is left unchanged and the month falls back
                    // to "-", which then becomes selectedDate.
                    month = data != null ? data.getMonth() : null;
                    if (month == null) {
                        month = "-";
                    }
                } else {
                    RelativeLayout errorLayout = (RelativeLayout) CommissionFragment.this.findViewCached(R.id.rlError);
                    Intrinsics.checkExpressionValueIsNotNull(errorLayout, "rlError");
                    errorLayout.setVisibility(View.GONE);
                    // setCommission then notifyDataSetChanged redraws every row with the new data.
                    CommissionFragment.getAdapter(CommissionFragment.this).setCommission(data);
                    CommissionFragment.getAdapter(CommissionFragment.this).notifyDataSetChanged();
                    month = data != null ? data.getMonth() : null;
                    if (month == null) {
                        // Falls back to the month already requested when the server gives none.
                        month = CommissionFragment.this.selectedDate;
                    }
                }

                // Writes the displayed month back into selectedDate, so later requests and the
                // date text follow the server's month.
                CommissionFragment.this.updateDateText(month);
            } else {
                ToastUtils toastUtils = ToastUtils.INSTANCE;
                DialogConfig config = new DefaultDialogConfig();
                BaseResponseModel<CommissionModel> failedResponse = (BaseResponseModel) task.getResponse();
                String errMsg;
                // Uses the server's message when there is one, else a fixed fallback text.
                if (failedResponse == null || (errMsg = failedResponse.getErrMsg()) == null) {
                    errMsg = "网络请求失败";
                }

                ToastUtils.showToast$default(toastUtils, config, errMsg, 0, 4, null);
            }
        }

        @Override
        public Object invoke(Object task) {
            this.onResponse((CommissionTask) task);
            return Unit.INSTANCE;
        }
    }

    /**
     * Passed to the adapter as a no-argument callback; each invoke redraws the whole list via
     * getAdapter.
     */
    final class refreshAdapter extends Lambda implements Function0 {
        refreshAdapter() {
            super(0);
        }

        @Override
        public Object invoke() {
            refreshAdapter();
            return Unit.INSTANCE;
        }

        public void refreshAdapter() {
            CommissionFragment.getAdapter(CommissionFragment.this).notifyDataSetChanged();
        }

    }

    /**
     * Passed to the adapter as a no-argument callback; each invoke builds and shows a new
     * fixed-text dialog with one button.
     */
    final class showServiceFeeDialog extends Lambda implements Function0 {
        showServiceFeeDialog() {
            super(0);
        }

        @Override
        public Object invoke() {
            showDialog();
            return Unit.INSTANCE;
        }

        private void showDialog() {
            DialogManager.instance.createDialogBuilder(CommissionFragment.this.getSupportActivity())
                    .content("服务结算费用为服务账单各项费用的相加累计")
                    .addButton(new ButtonMessage("我知道了", ButtonStatus.ThemeStatus.instance, new Function1() {
                        // The button callback receives the dialog and dismisses it; it must be a
                        // DialogFragment or the cast throws.
                        @Override
                        public Object invoke(Object dialog) {
                            ((DialogFragment) dialog).dismiss();
                            return Unit.INSTANCE;
                        }
                    })).build().show();
        }
    }
}
