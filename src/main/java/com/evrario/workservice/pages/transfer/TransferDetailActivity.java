/*
 * Shows the detail page for one transfer request. It reads a transfer id from the launching
 * intent, fetches the detail through the request manager, and fills status text, images, a
 * horizontal progress list and an action section from the response. initViews picks the id and
 * prepares the list and placeholder layouts. onResume calls loadTransferDetail, so the page is
 * fetched again each time it returns to the foreground, including after a page it opened is
 * closed. The response callback passes the status to updateStateIcon for the images and to
 * updateStatus, which resets the action section and then opens only the parts that match the
 * status, pattern type and service status; all view lookups share one id-to-view map through
 * findViewCached.
 */
package com.evrario.workservice.pages.transfer;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.network.RequestManager2;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;
import com.evrario.workservice.base.WebViewActivity;
import com.evrario.workservice.model.PatternType;
import com.evrario.workservice.model.StatusProgressModel;
import com.evrario.workservice.model.TransferDetailModel;
import com.evrario.workservice.model.TransferInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.TransferDetailTask;
import com.evrario.workservice.pages.service.detail.ServiceDetailActivity;
import com.evrario.workservice.pages.service.imbark.ImBarkInfoActivity;
import com.evrario.workservice.pages.service.list.ServiceListActivity;
import com.evrario.workservice.pages.usercenter.adapter.StatusProgressAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for a single transfer; its views come from the layout returned by getLayoutId, and the
 * title bar is reached through getTitleView.
 */
public final class TransferDetailActivity extends BaseTitleActivity {
    /**
     * Shared start helper: callers use launcher.start(context, id), which writes the same extra
     * key that initViews reads.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Adapter for the progress row; created in initTitleBar with an empty list and refilled by the
     * response callback, which throws if it is still unset.
     */
    private StatusProgressAdapter statusProgressAdapter;
    /**
     * Horizontal layout manager for the progress row, built in initTitleBar before the adapter is
     * attached.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Id sent with every detail request; set once in initViews and null if the intent carries
     * neither the query parameter nor the extra.
     */
    private String transferId;
    /**
     * Lazily created map from a view id to the view found for it, filled and read only by
     * findViewCached.
     */
    private HashMap viewCache;

    /**
     * Prepares the progress list and the placeholder states before the first request: a horizontal
     * list with an empty adapter, a retry action on the error button, the content scroll view
     * hidden and the error layout hidden.
     */
    private final void initTitleBar() {
        // Orientation 0 makes the list horizontal, and false keeps the normal item order.
        this.layoutManager = new LinearLayoutManager(this, 0, false);
        RecyclerView rvStatusProgress = (RecyclerView) findViewCached(R.id.rvStatusProgress);
        Intrinsics.checkExpressionValueIsNotNull(rvStatusProgress, "rvStatusProgress");
        LinearLayoutManager layoutManager2 = this.layoutManager;
        // The field was assigned just above, so this check cannot fire; the Kotlin runtime helper
        // would throw if it were ever null.
        if (layoutManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manager");
        }
        rvStatusProgress.setLayoutManager(layoutManager2);
        // An empty list lets the row be drawn before any data arrives; the callback later hands
        // the adapter the real list.
        this.statusProgressAdapter = new StatusProgressAdapter(this, CollectionsKt.emptyList(), null);
        RecyclerView rvStatusProgress2 = (RecyclerView) findViewCached(R.id.rvStatusProgress);
        Intrinsics.checkExpressionValueIsNotNull(rvStatusProgress2, "rvStatusProgress");
        StatusProgressAdapter statusProgressAdapter2 = this.statusProgressAdapter;
        if (statusProgressAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusProgressAdapter");
        }
        rvStatusProgress2.setAdapter(statusProgressAdapter2);
        ((TextView) findViewCached(R.id.base_error_btn_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry reruns the whole request with the same transferId, so a failed load can be
                // repeated without reopening the page.
                TransferDetailActivity.this.loadTransferDetail();
            }
        });
        // Hides the content until the first response; the callback shows it again whether the
        // request succeeded or failed.
        setLoading(true);
        // Passing true hides the error layout, because setNetErrorVisible maps true to GONE.
        setNetErrorVisible(true);
    }

    /**
     * Shows the loading indicator and sends one detail request for transferId; the callback below
     * clears the indicator and then fills the page or shows the error state. It is called from
     * onResume and from the retry button, so a page can send many requests over its life, and each
     * response writes to the same views.
     */
    private final void loadTransferDetail() {
        showLoading();
        // Fills the page from the transfer detail response
        final class TransferDetailCallback extends Lambda implements kotlin.jvm.functions.Function1 {
            /**
             * Arity 1 for the Kotlin Lambda base, because the callback receives the finished task
             * as its only argument.
             */
            TransferDetailCallback() {
                super(1);
            }

            /**
             * Returns the data of the task's response, or null when there is no response; every
             * field read below goes through this, so a missing response or missing data gives null
             * values rather than an exception.
             */
            private TransferDetailModel dataOf(TransferDetailTask task) {
                BaseResponseModel<TransferDetailModel> response = task.getResponse();
                return response != null ? response.getData() : null;
            }

            /**
             * Nested transfer info of the data, or null if the response, the data or the info
             * itself is missing.
             */
            private TransferInfoModel transferInfoOf(TransferDetailTask task) {
                TransferDetailModel data = dataOf(task);
                return data != null ? data.getTransferInfo() : null;
            }

            /**
             * Applies a finished request to the page. Success means a non-null response whose
             * error number is 0; any other result shows a toast and the error layout.
             */
            public final void onTaskFinished(TransferDetailTask task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                // Both the indicator and the content placeholder are cleared before the branch, so
                // the scroll view becomes visible on success and on failure alike.
                TransferDetailActivity.this.hideLoading();
                TransferDetailActivity.this.setLoading(false);
                BaseResponseModel<TransferDetailModel> response = task.getResponse();
                // A response with a non-zero error number goes to the failure branch even when it
                // carries data.
                if (response != null && response.getErrNo() == 0) {
                    TextView tvStatus = (TextView) TransferDetailActivity.this.findViewCached(R.id.tvStatus);
                    Intrinsics.checkExpressionValueIsNotNull(tvStatus, "tvStatus");
                    TransferDetailModel statusNameData = dataOf(task);
                    tvStatus.setText(statusNameData != null ? statusNameData.getStatusName() : null);
                    TransferDetailModel stateData = dataOf(task);
                    // A status outside "0" to "3", or null, leaves both images as they were.
                    TransferDetailActivity.this.updateStateIcon(stateData != null ? stateData.getStatus() : null);
                    TextView tvStatusAdditional = (TextView) TransferDetailActivity.this.findViewCached(R.id.tvStatusAdditional);
                    Intrinsics.checkExpressionValueIsNotNull(tvStatusAdditional, "tvStatusAdditional");
                    TransferDetailModel statusDescData = dataOf(task);
                    tvStatusAdditional.setText(statusDescData != null ? statusDescData.getStatusDesc() : null);
                    // Mode, ids, status, sign URL and service status are gathered here so
                    // updateStatus can choose which action section to show and what its clicks
                    // open.
                    TransferInfoModel modeInfo = transferInfoOf(task);
                    PatternType transferMode = modeInfo != null ? modeInfo.getTransferMode() : null;
                    TransferDetailModel transferIdData = dataOf(task);
                    String detailTransferId = transferIdData != null ? transferIdData.getTransferId() : null;
                    TransferDetailModel orderIdData = dataOf(task);
                    String orderId = orderIdData != null ? orderIdData.getOrderId() : null;
                    TransferDetailModel statusData = dataOf(task);
                    String status = statusData != null ? statusData.getStatus() : null;
                    TransferDetailModel signUrlData = dataOf(task);
                    String signUrl = signUrlData != null ? signUrlData.getSignUrl() : null;
                    TransferDetailModel serviceStatusData = dataOf(task);
                    String serviceStatus = serviceStatusData != null ? serviceStatusData.getServiceStatus() : null;
                    TransferDetailActivity.this.updateStatus(transferMode, detailTransferId, orderId, status, signUrl, serviceStatus);
                    TextView tvNotPassReason = (TextView) TransferDetailActivity.this.findViewCached(R.id.tvNotPassReason);
                    Intrinsics.checkExpressionValueIsNotNull(tvNotPassReason, "tvNotPassReason");
                    TransferDetailModel refuseReasonData = dataOf(task);
                    tvNotPassReason.setText(refuseReasonData != null ? refuseReasonData.getRefuseReason() : null);
                    TextView tvEmployMode = (TextView) TransferDetailActivity.this.findViewCached(R.id.tvEmployMode);
                    Intrinsics.checkExpressionValueIsNotNull(tvEmployMode, "tvEmployMode");
                    TransferInfoModel currentInfo = transferInfoOf(task);
                    String currentName = currentInfo != null ? currentInfo.getCurrentName() : null;
                    TransferInfoModel targetInfo = transferInfoOf(task);
                    String transferName = targetInfo != null ? targetInfo.getTransferName() : null;
                    // String concatenation turns a missing name into the text null; for example
                    // current "A" with no target name gives [A] 转 [null].
                    tvEmployMode.setText("模式转换：[" + currentName + "] 转 [" + transferName + ']');
                    TextView tvEmployCity = (TextView) TransferDetailActivity.this.findViewCached(R.id.tvEmployCity);
                    Intrinsics.checkExpressionValueIsNotNull(tvEmployCity, "tvEmployCity");
                    TransferInfoModel cityInfo = transferInfoOf(task);
                    String city = cityInfo != null ? cityInfo.getCity() : null;
                    // The same rule applies to the city: a missing city shows as null after the
                    // label.
                    tvEmployCity.setText("所在城市：" + city);
                    StatusProgressAdapter adapter = TransferDetailActivity.this.statusProgressAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("statusProgressAdapter");
                    }
                    TransferDetailModel progressData = dataOf(task);
                    List<StatusProgressModel> progress = progressData != null ? progressData.getProgress() : null;
                    // A missing progress list becomes an empty one, so the adapter always receives
                    // a non-null list and the row is simply empty.
                    if (progress == null) {
                        progress = new ArrayList<>();
                    }
                    adapter.setStatusList(progress);
                    TransferDetailModel adapterStatusData = dataOf(task);
                    // The adapter receives the current status together with the list, and
                    // notifyDataSetChanged redraws every item once both are set.
                    adapter.setCurrentStatus(adapterStatusData != null ? adapterStatusData.getStatus() : null);
                    adapter.notifyDataSetChanged();
                    // True hides the error layout after a good load, including one that follows a
                    // failed attempt.
                    TransferDetailActivity.this.setNetErrorVisible(true);
                } else {
                    DialogConfig config = new DefaultDialogConfig();
                    BaseResponseModel<TransferDetailModel> failedResponse = task.getResponse();
                    String errMsg = failedResponse != null ? failedResponse.getErrMsg() : null;
                    // Fallback text used when the server sent no message or there was no response
                    // at all.
                    if (errMsg == null) {
                        errMsg = "网络请求失败";
                    }
                    ToastUtils.show$default(ToastUtils.INSTANCE, config, errMsg, 0, 4, null);
                    // False shows the error layout, whose button reruns loadTransferDetail.
                    TransferDetailActivity.this.setNetErrorVisible(false);
                }
            }

            /**
             * Entry point the request manager calls: it casts the argument to the task type and
             * returns Unit, as a Kotlin function must.
             */
            @Override
            public Object invoke(Object o) {
                onTaskFinished((TransferDetailTask) o);
                return Unit.INSTANCE;
            }
        }
        // The holder is looked up for this activity, and the task class tells it which request to
        // run with these params.
        RequestManager2.Companion.findHolder(this).execute(new TransferDetailTask.Params(this.transferId), TransferDetailTask.class, new TransferDetailCallback());
    }

    /**
     * True hides the whole content scroll view and false shows it.
     */
    private final void setLoading(boolean isLoading) {
        NestedScrollView nestedScrollView = (NestedScrollView) findViewCached(R.id.nsvTransferDetail);
        Intrinsics.checkExpressionValueIsNotNull(nestedScrollView, "nsvTransferDetail");
        nestedScrollView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * The flag is inverted: true sets the error layout to GONE and false makes it VISIBLE, and
     * every caller in this class relies on that mapping.
     */
    private final void setNetErrorVisible(boolean isVisible) {
        View netErrorLayout = findViewCached(R.id.netErrorLayout);
        Intrinsics.checkExpressionValueIsNotNull(netErrorLayout, "netErrorLayout");
        netErrorLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks the background and state images of the top card from the status code.
     */
    private final void updateStateIcon(String status) {
        if (status != null) {
            // A Java switch on a String first matches hashCode and then checks equals. A
            // one-character string hashes to its character code, so "0" to "3" give 48 to 51, and
            // the equals check stops any other string with the same hash from matching.
            switch (status.hashCode()) {
                // "1" gets the failure background; "0", "2" and "3" share the card background and
                // differ only in the state image.
                case 49:
                    if (status.equals("1")) {
                        ImageView ivBg = (ImageView) findViewCached(R.id.ivBg);
                        Intrinsics.checkExpressionValueIsNotNull(ivBg, "ivBg");
                        ivBg.setBackground(getResources().getDrawable(R.drawable.apply_details_failure));
                        ImageView ivState = (ImageView) findViewCached(R.id.ivState);
                        Intrinsics.checkExpressionValueIsNotNull(ivState, "ivState");
                        ivState.setBackground(getResources().getDrawable(R.drawable.details_did_not_pass));
                        return;
                    }
                    return;
                case 50:
                    if (status.equals("2")) {
                        ImageView ivBg2 = (ImageView) findViewCached(R.id.ivBg);
                        Intrinsics.checkExpressionValueIsNotNull(ivBg2, "ivBg");
                        ivBg2.setBackground(getResources().getDrawable(R.drawable.apply_details_card));
                        ImageView ivState2 = (ImageView) findViewCached(R.id.ivState);
                        Intrinsics.checkExpressionValueIsNotNull(ivState2, "ivState");
                        ivState2.setBackground(getResources().getDrawable(R.drawable.details_go_to_work));
                        return;
                    }
                    return;
                case 51:
                    if (status.equals("3")) {
                        ImageView ivBg3 = (ImageView) findViewCached(R.id.ivBg);
                        Intrinsics.checkExpressionValueIsNotNull(ivBg3, "ivBg");
                        ivBg3.setBackground(getResources().getDrawable(R.drawable.apply_details_card));
                        ImageView ivState3 = (ImageView) findViewCached(R.id.ivState);
                        Intrinsics.checkExpressionValueIsNotNull(ivState3, "ivState");
                        ivState3.setBackground(getResources().getDrawable(R.drawable.icon_transfer_complete));
                        return;
                    }
                    return;
                case 48:
                    if (status.equals("0")) {
                        ImageView ivBg4 = (ImageView) findViewCached(R.id.ivBg);
                        Intrinsics.checkExpressionValueIsNotNull(ivBg4, "ivBg");
                        ivBg4.setBackground(getResources().getDrawable(R.drawable.apply_details_card));
                        ImageView ivState4 = (ImageView) findViewCached(R.id.ivState);
                        Intrinsics.checkExpressionValueIsNotNull(ivState4, "ivState");
                        ivState4.setBackground(getResources().getDrawable(R.drawable.icon_transfer_pending));
                        return;
                    }
                    return;
                // Any other code changes neither image.
                default:
                    return;
            }
        }
    }

    /**
     * Sets up the action section below the status. It resets shared views first and then opens
     * parts for these cases: status "1" shows the refusal reason; "2" with Free shows a contract
     * entry that either opens signUrl or shows a disabled signed label; "2" with ImBark shows a
     * service entry driven by serviceStatus; "3" with ImBark shows an info entry. Any other
     * combination leaves the section hidden. The final parameters are captured by the click
     * listeners.
     */
    private final void updateStatus(PatternType patternType, final String detailTransferId, final String orderId, String status, final String signUrl, String serviceStatus) {
        LinearLayout llStatusButton = (LinearLayout) findViewCached(R.id.llStatusButton);
        Intrinsics.checkExpressionValueIsNotNull(llStatusButton, "llStatusButton");
        // These resets run on every response because onResume reloads the page; without them a
        // section opened for an earlier status would stay open. The button row's enabled state is
        // reset here, but its visibility is set only in the branches below.
        llStatusButton.setEnabled(true);
        TextView tvStatusTips = (TextView) findViewCached(R.id.tvStatusTips);
        Intrinsics.checkExpressionValueIsNotNull(tvStatusTips, "tvStatusTips");
        tvStatusTips.setVisibility(View.GONE);
        ConstraintLayout statusCl = (ConstraintLayout) findViewCached(R.id.statusCl);
        Intrinsics.checkExpressionValueIsNotNull(statusCl, "statusCl");
        statusCl.setVisibility(View.GONE);
        ConstraintLayout clNotPassReason = (ConstraintLayout) findViewCached(R.id.clNotPassReason);
        Intrinsics.checkExpressionValueIsNotNull(clNotPassReason, "clNotPassReason");
        clNotPassReason.setVisibility(View.GONE);
        ((ConstraintLayout) findViewCached(R.id.statusCl)).setOnClickListener(EmptyClickListener.INSTANCE);
        // The no-op listener set just above replaces any handler left by an earlier status "3"
        // load, so the info block opens the info page only while that case holds.
        if (status != null) {
            // Same hash-then-equals dispatch as in updateStateIcon.
            switch (status.hashCode()) {
                case 49:
                    if (status.equals("1")) {
                        ConstraintLayout clNotPassReason2 = (ConstraintLayout) findViewCached(R.id.clNotPassReason);
                        Intrinsics.checkExpressionValueIsNotNull(clNotPassReason2, "clNotPassReason");
                        clNotPassReason2.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                case 50:
                    if (status.equals("2")) {
                        // For status "2" the pattern type decides the section; any type other than
                        // Free and ImBark leaves it hidden.
                        if (patternType == PatternType.Free) {
                            ConstraintLayout statusCl2 = (ConstraintLayout) findViewCached(R.id.statusCl);
                            Intrinsics.checkExpressionValueIsNotNull(statusCl2, "statusCl");
                            statusCl2.setVisibility(View.VISIBLE);
                            LinearLayout llStatusButton2 = (LinearLayout) findViewCached(R.id.llStatusButton);
                            Intrinsics.checkExpressionValueIsNotNull(llStatusButton2, "llStatusButton");
                            llStatusButton2.setVisibility(View.VISIBLE);
                            TextView tvStatusDesc = (TextView) findViewCached(R.id.tvStatusDesc);
                            Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc, "tvStatusDesc");
                            tvStatusDesc.setVisibility(View.GONE);
                            TextView statusTitle = (TextView) findViewCached(R.id.statusTitle);
                            Intrinsics.checkExpressionValueIsNotNull(statusTitle, "statusTitle");
                            statusTitle.setText("我的合同");
                            // A non-empty signUrl means signing is still open: the button is
                            // enabled and opens the URL in the web view. A null or empty URL falls
                            // through to the disabled signed state.
                            if (signUrl != null && signUrl.length() != 0) {
                                LinearLayout llStatusButton3 = (LinearLayout) findViewCached(R.id.llStatusButton);
                                Intrinsics.checkExpressionValueIsNotNull(llStatusButton3, "llStatusButton");
                                llStatusButton3.setEnabled(true);
                                TextView tvStatusButton = (TextView) findViewCached(R.id.tvStatusButton);
                                Intrinsics.checkExpressionValueIsNotNull(tvStatusButton, "tvStatusButton");
                                tvStatusButton.setText("去签约");
                                ((TextView) findViewCached(R.id.tvStatusButton)).setTextColor(getResources().getColor(R.color.color_557BFF));
                                ((TextView) findViewCached(R.id.tvStatusButton)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        WebViewActivity.Companion.start(TransferDetailActivity.this, signUrl == null ? "" : signUrl);
                                    }
                                });
                                return;
                            }
                            // Without a URL the button is disabled, relabelled and given the faded
                            // colour, and it gets no new click handler.
                            LinearLayout llStatusButton4 = (LinearLayout) findViewCached(R.id.llStatusButton);
                            Intrinsics.checkExpressionValueIsNotNull(llStatusButton4, "llStatusButton");
                            llStatusButton4.setEnabled(false);
                            TextView tvStatusButton2 = (TextView) findViewCached(R.id.tvStatusButton);
                            Intrinsics.checkExpressionValueIsNotNull(tvStatusButton2, "tvStatusButton");
                            tvStatusButton2.setText("已签约");
                            ((TextView) findViewCached(R.id.tvStatusButton)).setTextColor(getResources().getColor(R.color.color_5595FF_alpha40));
                            return;
                        } else if (patternType == PatternType.ImBark) {
                            TextView tvStatusTips2 = (TextView) findViewCached(R.id.tvStatusTips);
                            Intrinsics.checkExpressionValueIsNotNull(tvStatusTips2, "tvStatusTips");
                            tvStatusTips2.setVisibility(View.VISIBLE);
                            ConstraintLayout statusCl3 = (ConstraintLayout) findViewCached(R.id.statusCl);
                            Intrinsics.checkExpressionValueIsNotNull(statusCl3, "statusCl");
                            statusCl3.setVisibility(View.VISIBLE);
                            TextView statusTitle2 = (TextView) findViewCached(R.id.statusTitle);
                            Intrinsics.checkExpressionValueIsNotNull(statusTitle2, "statusTitle");
                            statusTitle2.setText("创业服务");
                            if (serviceStatus != null) {
                                // "0" shows the button that opens the service list for this
                                // transfer; "1" and "2" hide the button and show a description
                                // that opens the order's detail page.
                                switch (serviceStatus.hashCode()) {
                                    case 48:
                                        if (serviceStatus.equals("0")) {
                                            LinearLayout llStatusButton5 = (LinearLayout) findViewCached(R.id.llStatusButton);
                                            Intrinsics.checkExpressionValueIsNotNull(llStatusButton5, "llStatusButton");
                                            llStatusButton5.setVisibility(View.VISIBLE);
                                            TextView tvStatusDesc2 = (TextView) findViewCached(R.id.tvStatusDesc);
                                            Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc2, "tvStatusDesc");
                                            tvStatusDesc2.setVisibility(View.GONE);
                                            TextView tvStatusButton3 = (TextView) findViewCached(R.id.tvStatusButton);
                                            Intrinsics.checkExpressionValueIsNotNull(tvStatusButton3, "tvStatusButton");
                                            tvStatusButton3.setText("去办理");
                                            ((TextView) findViewCached(R.id.tvStatusButton)).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View view) {
                                                    // Uses the transfer id from the response, not the
                                                    // transferId field read from the intent.
                                                    ServiceListActivity.companion.start(TransferDetailActivity.this, detailTransferId);
                                                }
                                            });
                                            return;
                                        }
                                        return;
                                    case 49:
                                        if (serviceStatus.equals("1")) {
                                            LinearLayout llStatusButton6 = (LinearLayout) findViewCached(R.id.llStatusButton);
                                            Intrinsics.checkExpressionValueIsNotNull(llStatusButton6, "llStatusButton");
                                            llStatusButton6.setVisibility(View.GONE);
                                            TextView tvStatusDesc3 = (TextView) findViewCached(R.id.tvStatusDesc);
                                            Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc3, "tvStatusDesc");
                                            tvStatusDesc3.setVisibility(View.VISIBLE);
                                            TextView tvStatusDesc4 = (TextView) findViewCached(R.id.tvStatusDesc);
                                            Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc4, "tvStatusDesc");
                                            tvStatusDesc4.setText("正在办理中");
                                            ((TextView) findViewCached(R.id.tvStatusDesc)).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View view) {
                                                    // orderId comes from the response and is passed on
                                                    // unchanged, even when it is null.
                                                    ServiceDetailActivity.companion.start(TransferDetailActivity.this, orderId, null, null);
                                                }
                                            });
                                            return;
                                        }
                                        return;
                                    case 50:
                                        if (serviceStatus.equals("2")) {
                                            LinearLayout llStatusButton7 = (LinearLayout) findViewCached(R.id.llStatusButton);
                                            Intrinsics.checkExpressionValueIsNotNull(llStatusButton7, "llStatusButton");
                                            llStatusButton7.setVisibility(View.GONE);
                                            TextView tvStatusDesc5 = (TextView) findViewCached(R.id.tvStatusDesc);
                                            Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc5, "tvStatusDesc");
                                            tvStatusDesc5.setVisibility(View.VISIBLE);
                                            TextView tvStatusDesc6 = (TextView) findViewCached(R.id.tvStatusDesc);
                                            Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc6, "tvStatusDesc");
                                            tvStatusDesc6.setText("已办理完成");
                                            ((TextView) findViewCached(R.id.tvStatusDesc)).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View view) {
                                                    ServiceDetailActivity.companion.start(TransferDetailActivity.this, orderId, null, null);
                                                }
                                            });
                                            return;
                                        }
                                        return;
                                    default:
                                        return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case 51:
                    // Status "3" with any other pattern type leaves the section hidden.
                    if (status.equals("3") && patternType == PatternType.ImBark) {
                        ConstraintLayout statusCl4 = (ConstraintLayout) findViewCached(R.id.statusCl);
                        Intrinsics.checkExpressionValueIsNotNull(statusCl4, "statusCl");
                        statusCl4.setVisibility(View.VISIBLE);
                        TextView statusTitle3 = (TextView) findViewCached(R.id.statusTitle);
                        Intrinsics.checkExpressionValueIsNotNull(statusTitle3, "statusTitle");
                        statusTitle3.setText("创业信息");
                        LinearLayout llStatusButton8 = (LinearLayout) findViewCached(R.id.llStatusButton);
                        Intrinsics.checkExpressionValueIsNotNull(llStatusButton8, "llStatusButton");
                        llStatusButton8.setVisibility(View.GONE);
                        TextView tvStatusDesc7 = (TextView) findViewCached(R.id.tvStatusDesc);
                        Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc7, "tvStatusDesc");
                        // The description is made visible but set to empty text; the whole block
                        // becomes the click target and opens the info page.
                        tvStatusDesc7.setVisibility(View.VISIBLE);
                        TextView tvStatusDesc8 = (TextView) findViewCached(R.id.tvStatusDesc);
                        Intrinsics.checkExpressionValueIsNotNull(tvStatusDesc8, "tvStatusDesc");
                        tvStatusDesc8.setText("");
                        ((ConstraintLayout) findViewCached(R.id.statusCl)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                ImBarkInfoActivity.companion.start(TransferDetailActivity.this);
                            }
                        });
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns the view for an id, looking it up once and then serving it from viewCache. A lookup
     * that finds nothing stores null, and because a null from the map reads as a miss, that id is
     * searched again on every later call.
     */
    @Override
    public View findViewCached(int viewId) {
        // The map is created on first use rather than when the activity is constructed.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view != null) {
            return view;
        }
        // Reached only on a miss; findViewById searches the activity's current content view.
        View found = findViewById(viewId);
        this.viewCache.put(viewId, found);
        return found;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that returning from a page opened here, such as the web
        // view or the service list, shows fresh data.
        loadTransferDetail();
    }

    @Override
    public int getLayoutId() {
        // Layout that holds every view id passed to findViewCached.
        return R.layout.activity_transfer_detail;
    }

    /**
     * Reads the transfer id, sets the title and the back button, and then prepares the list and
     * placeholders through initTitleBar.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // An intent with a data URI takes the id from its "transferid" query parameter; otherwise
        // the "transfer_id" extra written by Launcher.start is used. The two keys differ, so each
        // entry path has to use its own key.
        if (intent.getData() != null) {
            Intent intent2 = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
            this.transferId = intent2.getData().getQueryParameter("transferid");
        } else {
            Intent intent3 = getIntent();
            this.transferId = intent3 != null ? intent3.getStringExtra("transfer_id") : null;
        }
        getTitleView().setTitle("申请详情");
        getTitleView().setBackVisible(true);
        // Runs after the id is read; it only sets up views and sends no request.
        initTitleBar();
    }

    /**
     * Holder for the static start helper, created once for the launcher field.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Public constructor that ignores its marker argument and delegates to the private one;
         * the outer class uses it to build launcher.
         */
        public Launcher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the detail page for a transfer id, storing it under the same extra key that
         * initViews reads; a null id is stored as is and reaches the request params as null.
         */
        public final void start(Context context, String transferId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, TransferDetailActivity.class);
            intent.putExtra("transfer_id", transferId);
            context.startActivity(intent);
        }
    }

    /**
     * Shared listener with no action; updateStatus installs it to clear the info block's click
     * handler.
     */
    static final class EmptyClickListener implements View.OnClickListener {
        public static final EmptyClickListener INSTANCE = new EmptyClickListener();

        EmptyClickListener() {
        }

        /**
         * Clicks are ignored.
         */
        @Override
        public final void onClick(View it) {
        }
    }
}
