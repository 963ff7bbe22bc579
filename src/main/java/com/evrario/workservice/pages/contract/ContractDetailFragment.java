/*
 * Shows one contract's details. On view creation it sets up the title bar and a RecyclerView
 * backed by ContractDetailAdapter, then requests ContractDetailTask for the number given to
 * setContractNo. On success the response data fills the adapter, and its status drives the status
 * icon, color and label. On failure a toast shows the server message or a fallback text. The
 * button below the list passes the loaded detail's URL to a new PdfContractFragment. setContractNo
 * has to be called before the view is created, because the request is sent from onViewCreated.
 */
package com.evrario.workservice.pages.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.evrario.network.RequestManager2;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleFragment;
import com.evrario.workservice.model.ContractDetailModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.ContractDetailTask;
import com.evrario.workservice.pages.contract.adapter.ContractDetailAdapter;

import java.util.HashMap;

/**
 * 合同详情
 */
public final class ContractDetailFragment extends BaseTitleFragment {
    /**
     * Assigned in setupViews; reading it earlier through getDetailAdapter throws an
     * uninitialized-property exception.
     */
    public ContractDetailAdapter adapter;
    /**
     * Stays null unless setContractNo is called; the request then sends an empty string.
     */
    private String contractNo;
    private HashMap viewCache;

    public final ContractDetailAdapter getDetailAdapter() {
        ContractDetailAdapter detailAdapter = this.adapter;
        if (detailAdapter != null) {
            return detailAdapter;
        }
        // This Kotlin intrinsic always throws, so the throw null after it is only there to end the
        // method.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    private final void updateStatusView(String status) {
        String statusText;
        TextView textView;
        // Only the exact string "1" counts as in effect. Null, which is what a missing model
        // gives, or any other value gets the ineffective icon, gray text and expired label.
        if (Intrinsics.areEqual(status, "1")) {
            ((ImageView) findViewCached(R.id.ivStatus)).setBackground(getResources().getDrawable(R.drawable.icon_contract_effective));
            ((TextView) findViewCached(R.id.tvStatus)).setTextColor(getResources().getColor(R.color.color_557BFF));
            textView = (TextView) findViewCached(R.id.tvStatus);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvStatus");
            statusText = "生效中";
        } else {
            ((ImageView) findViewCached(R.id.ivStatus)).setBackground(getResources().getDrawable(R.drawable.icon_contract_ineffective));
            ((TextView) findViewCached(R.id.tvStatus)).setTextColor(getResources().getColor(R.color.color_666666));
            textView = (TextView) findViewCached(R.id.tvStatus);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvStatus");
            statusText = "已失效";
        }
        // Both branches have already set textView and statusText, so the label is written once
        // here.
        textView.setText(statusText);
    }

    private final void setupViews() {
        setTitleBottomLineHidden(true);
        getTitleView().setTitle("合同详情");
        ((ImageView) getTitleView().findCachedView(R.id.naviBackIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContractDetailFragment.this.navigateBack();
            }
        });
        // The adapter starts with no detail and is filled when the response arrives.
        this.adapter = new ContractDetailAdapter(null);
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rvContractDetail);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvContractDetail");
        ContractDetailAdapter detailAdapter = this.adapter;
        // The field was just assigned, so this check passes and the else path does not run here.
        if (detailAdapter != null) {
            recyclerView.setAdapter(detailAdapter);
            RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rvContractDetail);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rvContractDetail");
            // A RecyclerView shows nothing without a layout manager, so a vertical
            // LinearLayoutManager is set along with the adapter.
            recyclerView2.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
            ((TextView) findViewCached(R.id.tvGoContract)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ContractDetailFragment.this.openContractPdf();
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    private final void openContractPdf() {
        PdfContractFragment pdfContractFragment = new PdfContractFragment();
        ContractDetailAdapter detailAdapter = this.adapter;
        if (detailAdapter != null) {
            ContractDetailModel detail = detailAdapter.getDetail();
            // If the detail has not loaded yet or has no URL, an empty string is passed, and
            // PdfContractFragment.loadPdf then loads nothing.
            String url = detail != null ? detail.getUrl() : null;
            if (url == null) {
                url = "";
            }
            pdfContractFragment.setPdfUrl(url);
            // The PDF page replaces this fragment, and its back button calls navigateBack.
            replaceFragment(pdfContractFragment);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    private final void loadContractDetail() {
        // The handler calls hideLoading as its first step, so both the success and the failure
        // path dismiss this indicator.
        showLoading();
        final class DetailResponseHandler extends Lambda implements Function1 {
            DetailResponseHandler() {
                super(1);
            }

            public final void invoke(ContractDetailTask task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                ContractDetailFragment.this.hideLoading();
                BaseResponseModel<ContractDetailModel> response = (BaseResponseModel) task.getResponse();
                // Success needs a non-null response with errNo 0. A missing response or any
                // nonzero code goes to the toast branch.
                if (response != null && response.getErrNo() == 0) {
                    BaseResponseModel<ContractDetailModel> response1 = (BaseResponseModel) task.getResponse();
                    String status = null;
                    ContractDetailModel model = response1 != null ? response1.getData() : null;
                    // The model can be null when the response carries no data. The adapter then
                    // holds null and the status view falls into its ineffective branch.
                    ContractDetailFragment.this.getDetailAdapter().setDetail(model);
                    // notifyDataSetChanged is needed after setDetail so the RecyclerView rebinds
                    // its rows with the new model.
                    ContractDetailFragment.this.getDetailAdapter().notifyDataSetChanged();
                    ContractDetailFragment fragment = ContractDetailFragment.this;
                    BaseResponseModel<ContractDetailModel> response2 = (BaseResponseModel) task.getResponse();
                    if (response2 != null) {
                        ContractDetailModel data = response2.getData();
                        if (data != null) {
                            status = data.getStatus();
                        }
                    }
                    // The status comes from the same response data as the adapter's model, or is
                    // null when there is none.
                    fragment.updateStatusView(status);
                } else {
                    ToastUtils toastUtils = ToastUtils.INSTANCE;
                    DialogConfig defaultDialogConfig = new DefaultDialogConfig();
                    BaseResponseModel<ContractDetailModel> response1 = (BaseResponseModel) task.getResponse();
                    String errMsg;
                    // Falls back to the network-failure text when there is no response or the
                    // response has no message.
                    if (response1 == null || (errMsg = response1.getErrMsg()) == null) {
                        errMsg = "网络请求失败";
                    }
                    // Mask 4 marks the int argument as omitted, so the method's default replaces
                    // the 0 passed here.
                    ToastUtils.showToast$default(toastUtils, defaultDialogConfig, errMsg, 0, 4, null);
                }
            }

            @Override
            public Object invoke(Object obj) {
                invoke((ContractDetailTask) obj);
                return Unit.INSTANCE;
            }
        }
        // A null contract number is sent as an empty string rather than failing.
        ContractDetailTask.Parameters parameters = new ContractDetailTask.Parameters(this.contractNo == null ? "" : this.contractNo);
        RequestManager2 requestManager2 = RequestManager2.instance;
        // The request is tied to this fragment through findHolder, and the handler is called with
        // the finished task.
        requestManager2.findHolder((Fragment) this).execute(parameters, ContractDetailTask.class, new DetailResponseHandler());
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_contract_detail, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…detail, container, false)");
        return inflate;
    }

    public final void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is handled here by navigating back; returning true tells the caller not
        // to process it further.
        navigateBack();
        return true;
    }

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            // Before the view exists or after it is destroyed there is no root view, so null is
            // returned and nothing is stored.
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map drops views from the destroyed tree, so the next view creation looks up
        // its own views instead of returning stale ones.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // setupViews must run before loadContractDetail, because the response handler reads the
        // adapter that setupViews creates.
        setupViews();
        loadContractDetail();
    }
}
