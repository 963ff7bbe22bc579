/*
 * Lists contracts. On view creation it binds a ContractListAdapter, which starts on an empty list
 * and has an item-click callback, to the rvContract RecyclerView, then sends ContractTask with no
 * parameters. A successful, non-empty result replaces the adapter's items and hides the error
 * layout. A successful but empty or missing list shows the error layout instead, and a failed
 * request only shows a toast. Tapping an item opens a ContractDetailFragment for that contract
 * number in place of this fragment, while the back button finishes the hosting activity.
 */
package com.evrario.workservice.pages.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.evrario.workservice.model.ContractModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.ContractTask;
import com.evrario.workservice.pages.contract.adapter.ContractListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 合同列表
 */
public final class ContractListFragment extends BaseTitleFragment {
    /**
     * Assigned in setupViews; getListAdapter throws if it is read before that.
     */
    public ContractListAdapter adapter;
    private HashMap viewCache;

    public final ContractListAdapter getListAdapter() {
        ContractListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            return listAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    private final void setupViews() {
        getTitleView().setTitle("我的合同");
        ((ImageView) getTitleView().findCachedView(R.id.naviBackIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getActivity returns null once the fragment is detached, and finish is skipped in
                // that case.
                FragmentActivity activity = ContractListFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        final class ContractItemClickCallback extends Lambda implements Function1 {
            ContractItemClickCallback() {
                super(1);
            }

            /**
             * The adapter calls this with the tapped contract's number. setContractNo comes before
             * replaceFragment so the number is in place when the detail fragment sends its request
             * from onViewCreated.
             */
            public final void invoke(String contractNo) {
                Intrinsics.checkParameterIsNotNull(contractNo, "contractNo");
                ContractDetailFragment contractDetailFragment = new ContractDetailFragment();
                contractDetailFragment.setContractNo(contractNo);
                ContractListFragment.this.replaceFragment(contractDetailFragment);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((String) obj);
                return Unit.INSTANCE;
            }
        }
        // Starting with an empty list lets the RecyclerView be bound before any data arrives.
        this.adapter = new ContractListAdapter(new ArrayList(), new ContractItemClickCallback());
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rvContract);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvContract");
        recyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rvContract);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rvContract");
        ContractListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            recyclerView2.setAdapter(listAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    private final void loadContracts() {
        showLoading();
        final class ListResponseHandler extends Lambda implements Function1 {
            ListResponseHandler() {
                super(1);
            }

            public final void invoke(ContractTask task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                ContractListFragment.this.hideLoading();
                BaseResponseModel<ArrayList<ContractModel>> response = (BaseResponseModel) task.getResponse();
                // Success needs a non-null response with errNo 0. Anything else goes to the toast
                // branch.
                if (response != null && response.getErrNo() == 0) {
                    BaseResponseModel<ArrayList<ContractModel>> response1 = (BaseResponseModel) task.getResponse();
                    ArrayList<ContractModel> data;
                    if (response1 != null) {
                        data = response1.getData();
                    } else {
                        data = null;
                    }
                    // A null list and a list of size 0 are treated alike: both show the error
                    // layout and leave the adapter's current items unchanged.
                    if (data != null && data.size() != 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) ContractListFragment.this.findViewCached(R.id.rlError);
                        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "rlError");
                        relativeLayout.setVisibility(View.GONE);
                        ContractListFragment.this.getListAdapter().setItems(data);
                        // notifyDataSetChanged is needed after setItems so the RecyclerView
                        // redraws with the new list.
                        ContractListFragment.this.getListAdapter().notifyDataSetChanged();
                    } else {
                        RelativeLayout relativeLayout = (RelativeLayout) ContractListFragment.this.findViewCached(R.id.rlError);
                        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "rlError");
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed request leaves the error layout's visibility as it was and only
                    // shows a toast.
                    ToastUtils toastUtils = ToastUtils.INSTANCE;
                    DialogConfig defaultDialogConfig = new DefaultDialogConfig();
                    BaseResponseModel<ArrayList<ContractModel>> response1 = (BaseResponseModel) task.getResponse();
                    String errMsg;
                    // Falls back to the network-failure text when there is no response or the
                    // response has no message.
                    if (response1 == null || (errMsg = response1.getErrMsg()) == null) {
                        errMsg = "网络请求失败";
                    }
                    ToastUtils.showToast$default(toastUtils, defaultDialogConfig, errMsg, 0, 4, null);
                }
            }

            @Override
            public Object invoke(Object obj) {
                invoke((ContractTask) obj);
                return Unit.INSTANCE;
            }
        }
        // The list request carries no parameters.
        ContractTask.Parameters parameters = new ContractTask.Parameters();
        RequestManager2 requestManager2 = RequestManager2.instance;
        requestManager2.findHolder((Fragment) this).execute(parameters, ContractTask.class, new ListResponseHandler());
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_contract, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…ntract, container, false)");
        return inflate;
    }

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            // Without a root view nothing is looked up or stored, so callers receive null.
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
        // Clearing after the view is destroyed keeps later lookups from returning views of the old
        // tree.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // The adapter created in setupViews must exist before loadContracts, because the response
        // handler reads it.
        setupViews();
        loadContracts();
    }
}
