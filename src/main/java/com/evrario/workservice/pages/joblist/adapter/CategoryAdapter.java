/*
 * Renders text chips whose look follows each model's isSel flag, and makes a tap select only the
 * tapped chip. A tap clears the flag on every model in the categories list, reports the tapped
 * model to the optional callback, sets its flag and redraws all rows. The clearing reaches the
 * drawn chips through the model objects in categories, which SyntheSizeAdapter fills from the same
 * list it passes to setData.
 */
package com.evrario.workservice.pages.joblist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;
import com.evrario.workservice.model.CategoryModel;
import com.evrario.workservice.input.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends BaseRecyclerAdapter<CategoryModel> {
    private Context context;

    private Function1<? super CategoryModel, Unit> onItemSelected;

    /**
     * Filled by setCategories; the click handler walks this list, not the base class rows.
     */
    private List<CategoryModel> categories = new ArrayList<>();

    public final void setCategories(List<CategoryModel> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.categories.clear();
        this.categories.addAll(list);
    }

    public final List<CategoryModel> getCategories() {
        return this.categories;
    }

    public final Function1<CategoryModel, Unit> getOnItemSelected() {
        return (Function1<CategoryModel, Unit>) this.onItemSelected;
    }

    public CategoryAdapter(Context context, Function1<? super CategoryModel, Unit> onItemSelected) {
        super(context, null, null, 6, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.onItemSelected = onItemSelected;
    }

    @Override
    public void convert(ViewHolderKt viewHolderKt, CategoryModel categoryModel, int position, int viewType, int itemCount) {
        Intrinsics.checkParameterIsNotNull(viewHolderKt, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(categoryModel, "data");
        TextView textView = (TextView) viewHolderKt.getView(R.id.item_job_sel_tv_content);
        textView.setText(categoryModel.getSelectContent());
        int textColorRes;
        // Background and text colour are set on both paths so a recycled chip never keeps the
        // previous model's look.
        if (categoryModel.isSel()) {
            textView.setBackgroundResource(R.drawable.bg_item_selected);
            textColorRes = R.color.app_theme_blue;
        } else {
            textView.setBackgroundResource(R.drawable.bg_item_unselected);
            textColorRes = R.color.black;
        }
        textView.setTextColor(ViewUtilsKt.getColor3(textColorRes));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // single selection: clear all, then mark the clicked one
                for (CategoryModel model : getCategories()) {
                    model.setSel(false);
                }
                // The callback runs while every flag is false, including the tapped one, which is
                // set only afterwards.
                Function1<CategoryModel, Unit> callback = getOnItemSelected();
                if (callback != null) {
                    callback.invoke(categoryModel);
                }
                categoryModel.setSel(true);
                // A full refresh redraws each chip so the previously chosen one loses its
                // highlight.
                notifyDataSetChanged();
            }
        });
    }
}
