/*
 * Lists job items as tappable text rows. bindItem decides each row's highlight from a
 * caller-supplied predicate, overridden by a stored selected item whenever one is set, matched by
 * select type. A click only reports the tapped model to onSelected; the highlight changes only
 * after the caller calls selectItem or sets a new predicate and rows bind again.
 */
package com.evrario.workservice.pages.joblist.view.jobfilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ItemLayoutProvider;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;
import com.evrario.workservice.model.JobItemModel;

public final class JobChildAdapter extends BaseRecyclerAdapter<JobItemModel> {
    private final Context context;
    /**
     * Receives each tapped item; while null, clicks have no effect.
     */
    private Function1<? super JobItemModel, Unit> onSelected;
    /**
     * Decides per item whether its row is highlighted when no selected item is stored.
     */
    private Function1<? super JobItemModel, Boolean> selectedPredicate;
    /**
     * When non-null, its select type overrides the predicate for every row.
     */
    private JobItemModel selectedItem;

    public JobChildAdapter(Context context) {
        super(context, null, null, 6, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        setItemLayoutProvider(new ItemLayoutProvider() {
            @Override
            public int getItemType(Object obj) {
                Intrinsics.checkParameterIsNotNull(obj, "data");
                return ItemLayoutProvider.DefaultImpls.getItemType(this, obj);
            }

            @Override
            public View createItemView(int i, ViewGroup viewGroup) {
                Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
                return ItemLayoutProvider.DefaultImpls.createItemView(this, i, viewGroup);
            }

            @Override
            public int getLayoutId(int i) {
                // Every row inflates the child item layout; other provider methods keep their
                // defaults.
                return R.layout.view_job_child_item;
            }
        });
    }

    /**
     * Same tag lookup as in bindItem's stored model; this never changes selection state itself.
     */
    private final void onItemClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof JobItemModel)) {
            tag = null;
        }
        JobItemModel jobItemModel = (JobItemModel) tag;
        if (jobItemModel != null) {
            Function1<? super JobItemModel, Unit> listener = this.onSelected;
            if (listener != null) {
                listener.invoke(jobItemModel);
            }
        }
    }

    public final void setOnSelected(Function1<? super JobItemModel, Unit> listener) {
        this.onSelected = listener;
    }

    @Override
    public void bindItem(ViewHolderKt holder, JobItemModel jobItemModel, int position, int viewType, int itemCount) {
        Intrinsics.checkParameterIsNotNull(holder, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(jobItemModel, "data");
        super.bindItem(holder, jobItemModel, position, viewType, itemCount);
        TextView textView = (TextView) holder.getItemView().findViewById(R.id.jobItemTv);
        textView.setText(jobItemModel.getSelectContent());
        Function1<? super JobItemModel, Boolean> predicate = this.selectedPredicate;
        // A missing predicate, or a null or false answer, leaves the row unselected.
        textView.setSelected(predicate != null && Boolean.TRUE.equals(predicate.invoke(jobItemModel)));
        // E.g. selected type "full": a "full" row is highlighted and a "part" row is not, whatever
        // the predicate returned.
        if (this.selectedItem != null) {
            String selectType = jobItemModel.getSelectType();
            JobItemModel selected = this.selectedItem;
            String selectedType;
            if (selected == null || (selectedType = selected.getSelectType()) == null) {
                selectedType = "";
            }
            textView.setSelected(Intrinsics.areEqual(selectType, selectedType));
        }

        // Function reference to onItemClick(View), bound to this adapter
        final class ItemClickReference extends FunctionReference implements Function1 {
            ItemClickReference(JobChildAdapter adapter) {
                super(1, adapter);
            }

            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(JobChildAdapter.class);
            }

            public final void handleClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "p1");
                ((JobChildAdapter) receiver).onItemClick(view);
            }

            @Override
            public final String getName() {
                return "onItemClick";
            }

            @Override
            public final String getSignature() {
                return "onItemClick(Landroid/view/View;)V";
            }

            @Override
            public Object invoke(Object o) {
                handleClick((View) o);
                return Unit.INSTANCE;
            }
        }
        // ChildFunctionClickListener routes clicks through this fresh reference to onItemClick.
        Function1 clickFunction = new ItemClickReference(this);
        textView.setOnClickListener(new ChildFunctionClickListener(clickFunction));

        // Read back by onItemClick, so it must match the row just bound.
        textView.setTag(jobItemModel);
    }

    /**
     * Null is stored but triggers no refresh, so rows keep their highlight until they bind again;
     * after that the predicate alone decides.
     */
    public final void selectItem(JobItemModel selectedItem) {
        this.selectedItem = selectedItem;
        if (selectedItem != null) {
            refresh();
        }
    }

    /**
     * Takes effect at the next bind; no refresh is requested here.
     */
    public final void setSelectedPredicate(Function1<? super JobItemModel, Boolean> predicate) {
        this.selectedPredicate = predicate;
    }
}
