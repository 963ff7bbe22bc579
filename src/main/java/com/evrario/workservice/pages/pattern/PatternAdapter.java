/*
 * Adapter that shows one card per PatternContentModel: a title, a coloured circle icon and that
 * model's description lines. The icon colour comes from one patternType shared by every card.
 * Description lines are built as new TextViews and added into the card's llPattern layout. The
 * list and the type can be swapped through setters; callers must notify the adapter themselves for
 * the change to appear.
 */
package com.evrario.workservice.pages.pattern;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.model.PatternContentModel;
import com.evrario.workservice.model.PatternType;

import java.util.ArrayList;

/**
 * 规则的Adapter
 */

public final class PatternAdapter extends RecyclerView.Adapter<PatternViewHolder> {

    /**
     * Used to create the TextViews for description lines.
     */
    private final Context context;

    private ArrayList<PatternContentModel> contentList;

    private PatternType  patternType;

    public PatternAdapter(Context context, ArrayList<PatternContentModel> list, PatternType patternType) {
        super();
        this.context = context;
        this.contentList = list;
        this.patternType = patternType;
    }



    @Override
    public int getItemCount() {
        return this.contentList.size();
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPatternHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PatternViewHolder holder, int position) {
       bindPatternHolder(holder, position);
    }


    public final void setPatternType(PatternType patternType) {
        this.patternType = patternType;
    }

    public void bindPatternHolder(PatternViewHolder holder, int position){
        View rootView = holder.itemView;
        ((LinearLayout) rootView.findViewById(R.id.llPattern)).removeAllViews();
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.tvPatternTitle);
        titleView.setText(this.contentList.get(position).getTitle());
        // Blue is the default and stays in place for Free and None.
        int resId = R.drawable.icon_circle_blue;
        // A switch on a null patternType throws NullPointerException.
        switch (this.patternType) {
            case Free:
                break;
            case Student:
                resId = R.drawable.icon_circle_orange;
                break;
            case Hour:
                resId = R.drawable.icon_circle_pink;
                break;
            case Group:
                resId = R.drawable.icon_circle_purple;
                break;
            case ImBark:
                resId = R.drawable.icon_circle_skyblue;
                break;
            case Intern:
                resId = R.drawable.icon_circle_green;
                break;
            case None:
                break;
        }

        View iconParent = holder.itemView;
        ((ImageView) iconParent.findViewById(R.id.iconIv)).setBackgroundResource(resId);
        ArrayList<String> desList = this.contentList.get(position).getList();

        // A null description list is treated as empty, so the card shows only its title and icon.
        if (desList == null) {
            desList = new ArrayList<>();
        }
        int i = 0;
        int j = desList.size();

        while (i < j) {
            String description = desList.get(i);
            ++i;
            // i is incremented first, so numbering starts at 1: three lines get "1. ", "2. " and
            // "3. ".
            String prefix = String.valueOf(i) + ". ";
            // A single description is shown without a number.
            if (desList.size() == 1) {
                prefix = "";
            }

            TextView descView = new TextView(this.context);
            // The trailing newline leaves a blank gap below each line.
            descView.setText(prefix + description + "\n");
            View rowParent = holder.itemView;
            ((LinearLayout) rowParent.findViewById(R.id.llPattern)).addView(descView);
        }

    }

    public final void setContentList(ArrayList<PatternContentModel> contentList) {
        this.contentList = contentList;
    }

    public PatternViewHolder createPatternHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pattern_viewholder, parent, false);
        return new PatternViewHolder(view);
    }



}
