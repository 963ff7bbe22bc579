/*
 * Shows job categories as a single-selection list of text rows. Each bind writes the label,
 * highlights the row when its label matches the stored selection, tags the view with its model and
 * installs a click listener. A click reads the model back from the tag and passes it to
 * selectCategory, which records it, notifies onSelected and calls the base adapter's refresh so
 * rows bind again.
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
import com.evrario.workservice.model.JobCategoryModel;

public final class JobCategoryAdapter extends BaseRecyclerAdapter<JobCategoryModel> {
    private final Context context;
    /**
     * Optional callback for each non-null selection; when null, nobody is notified.
     */
    private Function1<? super JobCategoryModel, Unit> onSelected;
    /**
     * Compared by label in bindItem, so it need not be the same object as any bound item.
     */
    private JobCategoryModel selectedCategory;

    public JobCategoryAdapter(Context context) {
        super(context, null, null, 6, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // Only the layout id is customised; item type and view creation use the interface
        // defaults, so every row uses the category item layout.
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
                return R.layout.view_job_category_item;
            }
        });
    }

    /**
     * Recovers the model that bindItem stored as the tag; a missing tag or one of another type is
     * ignored.
     */
    private final void onItemClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof JobCategoryModel)) {
            tag = null;
        }
        JobCategoryModel jobCategoryModel = (JobCategoryModel) tag;
        if (jobCategoryModel != null) {
            selectCategory(jobCategoryModel);
        }
    }

    public final void setOnSelected(Function1<? super JobCategoryModel, Unit> listener) {
        this.onSelected = listener;
    }

    @Override
    public void bindItem(ViewHolderKt holder, JobCategoryModel jobCategoryModel, int position, int viewType, int itemCount) {
        Intrinsics.checkParameterIsNotNull(holder, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(jobCategoryModel, "data");
        super.bindItem(holder, jobCategoryModel, position, viewType, itemCount);
        TextView textView = (TextView) holder.getItemView().findViewById(R.id.jobCategoryItemTv);
        textView.setText(jobCategoryModel.getLabel());
        String label = jobCategoryModel.getLabel();
        JobCategoryModel selected = this.selectedCategory;
        String selectedLabel;
        // Matching is by label: with "Sales" selected, rows "Sales" and "Design" bind as selected
        // and unselected, and two categories sharing a label would both highlight.
        if (selected == null || (selectedLabel = selected.getLabel()) == null) {
            selectedLabel = "";
        }
        textView.setSelected(Intrinsics.areEqual(label, selectedLabel));

        // Function reference to onItemClick(View), bound to this adapter
        final class ItemClickReference extends FunctionReference implements Function1 {
            ItemClickReference(JobCategoryAdapter adapter) {
                super(1, adapter);
            }

            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(JobCategoryAdapter.class);
            }

            public final void handleClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "p1");
                ((JobCategoryAdapter) receiver).onItemClick(view);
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
        // A new listener is made on each bind, replacing whatever a recycled view carried.
        Function1 clickFunction = new ItemClickReference(this);
        textView.setOnClickListener(new FunctionClickListener(clickFunction));

        // Resetting the tag on each bind keeps a recycled view from handing the previous row's
        // model to onItemClick.
        textView.setTag(jobCategoryModel);
    }

    /**
     * Null clears the stored selection without notifying or refreshing; a non-null value notifies
     * the listener first, then refreshes.
     */
    public final void selectCategory(JobCategoryModel selectedCategory) {
        this.selectedCategory = selectedCategory;
        if (selectedCategory != null) {
            Function1<? super JobCategoryModel, Unit> listener = this.onSelected;
            if (listener != null) {
                listener.invoke(selectedCategory);
            }
            refresh();
        }
    }
}
