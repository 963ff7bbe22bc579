/*
 * Shows a commission model as a RecyclerView list with one header row at position 0 and one row
 * per commission item after it, so item position p reads list index p - 1. The header shows the
 * total amount and a label chosen by the work mode; only work mode "1" shows an icon and makes the
 * header's detail area call alertCallback. Tapping an item's title flips that item's unfold flag
 * inside the model and then calls refreshCallback, so the expanded state lives in the data rather
 * than in the holders. An expanded item rebuilds its detail area from the item's detail entries
 * and tips on each bind. The adapter never calls any notify method itself, so new data from
 * setCommission, or a toggled flag, reaches the screen only when the list is rebound from outside.
 */
package com.evrario.workservice.pages.commission.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.evrario.workservice.R;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.CommissionItemDetailModel;
import com.evrario.workservice.model.CommissionItemModel;
import com.evrario.workservice.model.CommissionModel;
import com.evrario.workservice.pages.commission.item.CommissionDetailItemView;

import java.util.ArrayList;
import java.util.Iterator;

public final class CommissionAdapter extends RecyclerView.Adapter<CommissionViewHolder> {
    /**
     * Run when the header's detail area is tapped; the listener calling it is set only when the
     * work mode equals "1".
     */
    private final Function0<Unit> alertCallback;
    /**
     * May be null; getItemCount then returns 0, so not even the header is shown.
     */
    private CommissionModel commission;
    private final Context context;
    /**
     * Run after each tap on an item's title, once the unfold flag has been flipped, so the toggled
     * state can be shown by rebinding the list.
     */
    private final Function0<Unit> refreshCallback;

    /**
     * The model may be null; the context is used only to build the detail and tip views of
     * expanded rows.
     */
    public CommissionAdapter(Context context, CommissionModel model, Function0<Unit> alertCallback, Function0<Unit> refreshCallback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(alertCallback, "alertCallback");
        Intrinsics.checkParameterIsNotNull(refreshCallback, "refreshCallback");
        this.context = context;
        this.commission = model;
        this.alertCallback = alertCallback;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the single header; every other position gets type 1, which
        // onCreateViewHolder turns into an item row.
        return position == 0 ? 0 : 1;
    }

    public final Function0<Unit> getAlertCallback() {
        return this.alertCallback;
    }

    public final Function0<Unit> getRefreshCallback() {
        return this.refreshCallback;
    }

    /**
     * Replaces the reference only; the list shows the new data after the caller notifies the
     * RecyclerView.
     */
    public final void setCommission(CommissionModel commissionModel) {
        this.commission = commissionModel;
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Any type other than 0 falls through to the item layout.
        if (type == 0) {
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commission_header, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(headerView, "view");
            return new HeaderViewHolder(headerView);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commission_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        CommissionModel commissionModel = this.commission;
        // A null model gives 0 rows; a model whose item list is null gives 1 (header only); a list
        // of 3 items gives 4.
        if (commissionModel == null) {
            return 0;
        }
        int count = 0;
        ArrayList<CommissionItemModel> commissionItem = commissionModel.getCommissionItem();
        if (commissionItem != null) {
            count = commissionItem.size();
        }
        // one extra row for the header
        return 1 + count;
    }

    @Override
    public void onBindViewHolder(CommissionViewHolder viewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        // 8 is View.GONE; it becomes 0 (View.VISIBLE) only for an unfolded item that has at least
        // one detail or tip.
        int detailVisibility = 8;
        if (position == 0) {
            // The cast relies on getItemViewType giving position 0 type 0, so its holder was
            // created as a HeaderViewHolder.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            View totalHeader = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(totalHeader, "header.itemView");
            TextView totalText = (TextView) totalHeader.findViewById(R.id.tvCount);
            Intrinsics.checkExpressionValueIsNotNull(totalText, "header.itemView.tvCount");
            CommissionModel commissionModel = this.commission;
            // The amount string is shown as given; a null model clears the text.
            totalText.setText(commissionModel != null ? commissionModel.getAmount() : null);
            CommissionModel commissionModel2 = this.commission;
            // The comparison handles nulls, so a null model or null work mode takes the else
            // branch.
            if (Intrinsics.areEqual(commissionModel2 != null ? commissionModel2.getWorkMode() : null, "1")) {
                View labelHeader = headerViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(labelHeader, "header.itemView");
                TextView countDetailLabel = (TextView) labelHeader.findViewById(R.id.tvCountDetail);
                Intrinsics.checkExpressionValueIsNotNull(countDetailLabel, "header.itemView.tvCountDetail");
                countDetailLabel.setText("服务结算费用(元)");
                View iconHeader = headerViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(iconHeader, "header.itemView");
                ImageView countDetailIcon = (ImageView) iconHeader.findViewById(R.id.ivCountDetail);
                Intrinsics.checkExpressionValueIsNotNull(countDetailIcon, "header.itemView.ivCountDetail");
                countDetailIcon.setVisibility(View.VISIBLE);
                View clickHeader = headerViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(clickHeader, "header.itemView");
                ((LinearLayout) clickHeader.findViewById(R.id.llCountDetail)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        CommissionAdapter.this.getAlertCallback().invoke();
                    }
                });
                return;
            }
            View labelHeader = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(labelHeader, "header.itemView");
            TextView countDetailLabel = (TextView) labelHeader.findViewById(R.id.tvCountDetail);
            Intrinsics.checkExpressionValueIsNotNull(countDetailLabel, "header.itemView.tvCountDetail");
            countDetailLabel.setText("实发总计(元)");
            View iconHeader = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(iconHeader, "header.itemView");
            ImageView countDetailIcon = (ImageView) iconHeader.findViewById(R.id.ivCountDetail);
            Intrinsics.checkExpressionValueIsNotNull(countDetailIcon, "header.itemView.ivCountDetail");
            countDetailIcon.setVisibility(View.GONE);
            View clickHeader = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(clickHeader, "header.itemView");
            ((LinearLayout) clickHeader.findViewById(R.id.llCountDetail)).setOnClickListener(EmptyClickListener.INSTANCE);
            return;
        }
        // The cast relies on every position other than 0 having type 1, so its holder is an
        // ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        CommissionModel commissionModel3 = this.commission;
        // Position 1 reads index 0. A null model or item list leaves the item null, and the row is
        // bound with empty title and amount.
        final CommissionItemModel commissionItemModel = (commissionModel3 == null || commissionModel3.getCommissionItem() == null) ? null : commissionModel3.getCommissionItem().get(position - 1);
        View titleRow = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(titleRow, "itemHolder.itemView");
        TextView titleText = (TextView) titleRow.findViewById(R.id.tvCommissionTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleText, "itemHolder.itemView.tvCommissionTitle");
        titleText.setText(commissionItemModel != null ? commissionItemModel.getTitle() : null);
        View countRow = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(countRow, "itemHolder.itemView");
        TextView countText = (TextView) countRow.findViewById(R.id.tvCommissionCount);
        Intrinsics.checkExpressionValueIsNotNull(countText, "itemHolder.itemView.tvCommissionCount");
        countText.setText(commissionItemModel != null ? commissionItemModel.getAmount() : null);
        String itemAmount;
        boolean isEmpty = false;
        // negative amounts are highlighted
        if (commissionItemModel != null && (itemAmount = commissionItemModel.getAmount()) != null && StringsKt.startsWith(itemAmount, "-", false)) {
            View colorRow = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(colorRow, "itemHolder.itemView");
            ((TextView) colorRow.findViewById(R.id.tvCommissionCount)).setTextColor(ViewUtilsKt.getColor3(R.color.color_FF5900));
        } else {
            View colorRow = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(colorRow, "itemHolder.itemView");
            ((TextView) colorRow.findViewById(R.id.tvCommissionCount)).setTextColor(ViewUtilsKt.getColor3(R.color.color_333333));
        }
        View clickRow = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(clickRow, "itemHolder.itemView");
        ((RelativeLayout) clickRow.findViewById(R.id.clCommissionTitle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                if (commissionItemModel != null) {
                    // Null or false becomes true and true becomes false, so a fresh item opens on
                    // its first tap.
                    commissionItemModel.setUnfold(!Intrinsics.areEqual(commissionItemModel != null ? commissionItemModel.isUnfold() : null, Boolean.valueOf(true)));
                }
                // Runs even when the item is null, though then nothing was toggled.
                CommissionAdapter.this.getRefreshCallback().invoke();
            }
        });
        // isEmpty is true when both the detail list and the tips list are null or empty; such a
        // row hides its arrow and never opens its detail area.
        if (((commissionItemModel != null ? commissionItemModel.getDetail() : null) == null || commissionItemModel.getDetail().size() == 0)
                && ((commissionItemModel != null ? commissionItemModel.getTips() : null) == null || commissionItemModel.getTips().size() == 0)) {
            isEmpty = true;
        }
        if (isEmpty) {
            View arrowRow = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(arrowRow, "itemHolder.itemView");
            ImageView arrowIcon = (ImageView) arrowRow.findViewById(R.id.ivCommissionArrow);
            Intrinsics.checkExpressionValueIsNotNull(arrowIcon, "itemHolder.itemView.ivCommissionArrow");
            arrowIcon.setVisibility(View.GONE);
        } else {
            View arrowRow = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(arrowRow, "itemHolder.itemView");
            ImageView arrowIcon = (ImageView) arrowRow.findViewById(R.id.ivCommissionArrow);
            Intrinsics.checkExpressionValueIsNotNull(arrowIcon, "itemHolder.itemView.ivCommissionArrow");
            arrowIcon.setVisibility(View.VISIBLE);
        }
        // Anything but exactly true, null included, counts as folded: down arrow and hidden detail
        // area, with old child views left in place but unseen.
        if (!Intrinsics.areEqual(commissionItemModel != null ? commissionItemModel.isUnfold() : null, true)) {
            View arrowRow = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(arrowRow, "itemHolder.itemView");
            ImageView arrowIcon = (ImageView) arrowRow.findViewById(R.id.ivCommissionArrow);
            Intrinsics.checkExpressionValueIsNotNull(arrowIcon, "itemHolder.itemView.ivCommissionArrow");
            arrowIcon.setBackground(ViewUtilsKt.getDrawable2(R.drawable.icon_commission_arrow_down));
            View detailRow = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(detailRow, "itemHolder.itemView");
            LinearLayout detailArea = (LinearLayout) detailRow.findViewById(R.id.llCommissionDetail);
            Intrinsics.checkExpressionValueIsNotNull(detailArea, "itemHolder.itemView.llCommissionDetail");
            detailArea.setVisibility(View.GONE);
            return;
        }
        View arrowRow = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(arrowRow, "itemHolder.itemView");
        ImageView arrowIcon = (ImageView) arrowRow.findViewById(R.id.ivCommissionArrow);
        Intrinsics.checkExpressionValueIsNotNull(arrowIcon, "itemHolder.itemView.ivCommissionArrow");
        arrowIcon.setBackground(ViewUtilsKt.getDrawable2(R.drawable.icon_commission_arrow_up));
        View detailRow = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(detailRow, "itemHolder.itemView");
        LinearLayout detailArea = (LinearLayout) detailRow.findViewById(R.id.llCommissionDetail);
        Intrinsics.checkExpressionValueIsNotNull(detailArea, "itemHolder.itemView.llCommissionDetail");
        // An unfolded item with no details and no tips keeps the area GONE.
        if (!isEmpty) {
            detailVisibility = 0;
        }
        detailArea.setVisibility(detailVisibility);
        View clearRow = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(clearRow, "itemHolder.itemView");
        ((LinearLayout) clearRow.findViewById(R.id.llCommissionDetail)).removeAllViews();
        if ((commissionItemModel != null ? commissionItemModel.getDetail() : null) != null) {
            Iterator<CommissionItemDetailModel> detailIterator = commissionItemModel.getDetail().iterator();
            while (detailIterator.hasNext()) {
                CommissionDetailItemView commissionDetailItemView = new CommissionDetailItemView(this.context, null, 0, 6, null);
                CommissionItemDetailModel commissionItemDetailModel = detailIterator.next();
                String title = commissionItemDetailModel.getTitle();
                // A missing title or amount is shown as an empty string, not skipped.
                if (title == null) {
                    title = "";
                }
                String amount = commissionItemDetailModel.getAmount();
                if (amount == null) {
                    amount = "";
                }
                commissionDetailItemView.setKeyValue(title, amount);
                View detailAddRow = itemViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(detailAddRow, "itemHolder.itemView");
                ((LinearLayout) detailAddRow.findViewById(R.id.llCommissionDetail)).addView(commissionDetailItemView);
            }
        }
        if (!(commissionItemModel == null || commissionItemModel.getTips() == null)) {
            // tips are numbered unless there is exactly one
            boolean numbered = commissionItemModel.getTips().size() != 1;
            Iterator<String> tipIterator = commissionItemModel.getTips().iterator();
            int index = 0;
            while (tipIterator.hasNext()) {
                String next = tipIterator.next();
                CommissionDetailItemView commissionDetailItemView2 = new CommissionDetailItemView(this.context, null, 0, 6, null);
                StringBuilder sb = new StringBuilder();
                // Only the first tip carries the "*" mark; later ones get two spaces in its place.
                sb.append(index == 0 ? "*" : "  ");
                sb.append(numbered ? String.valueOf(index + 1) + ". " + next : next);
                // The value side is left empty, so the tip text fills the key side alone.
                commissionDetailItemView2.setKeyValue(sb.toString(), "");
                View tipAddRow = itemViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(tipAddRow, "itemHolder.itemView");
                ((LinearLayout) tipAddRow.findViewById(R.id.llCommissionDetail)).addView(commissionDetailItemView2);
                index++;
            }
        }
    }
}
