/*
 * Shows feedback problem categories as selectable rows for the suggestion feedback screen. Each
 * bound row takes its label from the model and its highlighted or plain styling from the model's
 * selected flag. A tap hands the model to the activity's selectProblem and then records the
 * model's select type in selectedType. The adapter registers itself as its own item view provider,
 * and every row uses the same item layout.
 */
package com.evrario.workservice.pages.usercenter.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ItemViewProvider;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.FeedbackProblemModel;
import com.evrario.workservice.pages.usercenter.SuggestionFeedbackActivity;

public final class FeedbackProblemAdapter extends BaseRecyclerAdapter<FeedbackProblemModel> implements ItemViewProvider {

    private final SuggestionFeedbackActivity activity;

    public final void setSelectedType(String selectType) {
        this.selectedType = selectType;
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId;
        layoutId = R.layout.item_problem_class;
        return layoutId;
    }

    public final String getSelectedType() {
        return this.selectedType;
    }

    public final SuggestionFeedbackActivity getActivity() {
        return this.activity;
    }

    public FeedbackProblemAdapter(SuggestionFeedbackActivity activity) {
        // The activity doubles as the context handed to the base adapter.
        super(activity, null, null, 6, null);
        this.activity = activity;

        this.selectedType = "";
        this.setItemViewProvider(this);
    }

    /**
     * Starts empty and stays empty until a row is tapped; a tap on a model whose select type is
     * null also stores the empty string.
     */
    private String selectedType = "";

    @Override
    public int getItemType(Object data) {
        return ItemViewProvider.DefaultImpls.getItemType(this, data);
    }

    @Override
    public View createItemView(int type, ViewGroup parent) {
        return ItemViewProvider.DefaultImpls.createItemView(this, type, parent);
    }

    @Override
    public void bindItem(ViewHolderKt viewHolderKt, FeedbackProblemModel problem, int position, int startIndex, int endIndex) {
        TextView problemClassTv = (TextView) viewHolderKt.itemView.findViewById(R.id.problemClassTv);
        problemClassTv.setText(problem.getSelectContent());
        // Selected rows get white text on the blue background drawable, and others get grey text
        // on the white one. Both branches set both properties, so a recycled row never keeps the
        // previous item's styling.
        if (problem.isSelected()) {
            TextView problemClassTv0 = (TextView) viewHolderKt.itemView.findViewById(R.id.problemClassTv);
            problemClassTv0.setTextColor(ViewUtilsKt.getColor3(R.color.white));
            ConstraintLayout problemClassCl = (ConstraintLayout) viewHolderKt.itemView.findViewById(R.id.problemClassCl);
            problemClassCl.setBackgroundResource(R.drawable.button_blue);
        } else {
            TextView problemClassTv1 = (TextView) viewHolderKt.itemView.findViewById(R.id.problemClassTv);
            problemClassTv1.setTextColor(ViewUtilsKt.getColor3(R.color.color_666666));
            ConstraintLayout problemClassCl1 = (ConstraintLayout) viewHolderKt.itemView.findViewById(R.id.problemClassCl);
            problemClassCl1.setBackgroundResource(R.drawable.button_white);
        }
        ConstraintLayout problemClassCl2 = (ConstraintLayout) viewHolderKt.itemView.findViewById(R.id.problemClassCl);
        // A fresh listener is attached on each bind and captures this binding's model, so a
        // recycled row reports the item it currently shows.
        problemClassCl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SuggestionFeedbackActivity activity = FeedbackProblemAdapter.this.getActivity();
                // The activity is told first and the type is stored afterwards; this adapter does
                // not rebind any rows here.
                activity.selectProblem(problem);
                String selectType = problem.getSelectType();
                FeedbackProblemAdapter.this.setSelectedType(selectType == null ? "" : selectType);
            }
        });
    }
}
