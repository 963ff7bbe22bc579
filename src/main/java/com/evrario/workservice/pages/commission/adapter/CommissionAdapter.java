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

/**
 * Shows one header row followed by one row per commission item. Tapping an item toggles its fold
 * state and then redraws through refreshCallback.
 */
public final class CommissionAdapter extends RecyclerView.Adapter<CommissionViewHolder> {
    private final Function0<Unit> alertCallback;
    private CommissionModel commission;
    private final Context context;
    private final Function0<Unit> refreshCallback;

    /**
     * The model may be null. In that case the list has no rows at all, not even the header.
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
        // Position 0 is always the header (type 0), and every later position is an item (type 1).
        // These types must match the two layouts inflated in onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    public final Function0<Unit> getAlertCallback() {
        return this.alertCallback;
    }

    public final Function0<Unit> getRefreshCallback() {
        return this.refreshCallback;
    }

    /**
     * Only swaps the model. Row count and views change once the adapter is notified.
     */
    public final void setCommission(CommissionModel commissionModel) {
        this.commission = commissionModel;
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        if (type == 0) {
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commission_header, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) headerView, "view");
            return new HeaderViewHolder(headerView);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commission_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "view");
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null model gives 0 rows, so the header disappears too. A model with a null item list
        // still shows the header alone, a count of 1.
        CommissionModel commissionModel = this.commission;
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
        // The detail area stays hidden unless the row is unfolded and has details or tips.
        int detailVisibility = 8;
        if (position == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            View view = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "header.itemView");
            TextView textView = (TextView) view.findViewById(R.id.tvCount);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "header.itemView.tvCount");
            CommissionModel commissionModel = this.commission;
            textView.setText(commissionModel != null ? commissionModel.getAmount() : null);
            CommissionModel commissionModel2 = this.commission;
            // Work mode "1" shows the alternate label and the icon, and makes the area run
            // alertCallback. Any other value, including a null model, takes the branch below.
            if (Intrinsics.areEqual(commissionModel2 != null ? commissionModel2.getWorkMode() : null, "1")) {
                View view2 = headerViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view2, "header.itemView");
                TextView textView2 = (TextView) view2.findViewById(R.id.tvCountDetail);
                Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "header.itemView.tvCountDetail");
                textView2.setText("服务结算费用(元)");
                View view3 = headerViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view3, "header.itemView");
                ImageView imageView = (ImageView) view3.findViewById(R.id.ivCountDetail);
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "header.itemView.ivCountDetail");
                imageView.setVisibility(View.VISIBLE);
                View view4 = headerViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view4, "header.itemView");
                ((LinearLayout) view4.findViewById(R.id.llCountDetail)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        CommissionAdapter.this.getAlertCallback().invoke();
                    }
                });
                // Returning here keeps the header from falling into the item binding code.
                return;
            }
            // Header holders are reused, so this branch must undo the icon and click action set
            // for mode "1".
            View view5 = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view5, "header.itemView");
            TextView textView3 = (TextView) view5.findViewById(R.id.tvCountDetail);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "header.itemView.tvCountDetail");
            textView3.setText("实发总计(元)");
            View view6 = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view6, "header.itemView");
            ImageView imageView2 = (ImageView) view6.findViewById(R.id.ivCountDetail);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView2, "header.itemView.ivCountDetail");
            imageView2.setVisibility(View.GONE);
            View view7 = headerViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view7, "header.itemView");
            ((LinearLayout) view7.findViewById(R.id.llCountDetail)).setOnClickListener(EmptyClickListener.INSTANCE);
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        CommissionModel commissionModel3 = this.commission;
        // Items are offset by one for the header, so position 3 reads item index 2.
        final CommissionItemModel commissionItemModel = (commissionModel3 == null || commissionModel3.getCommissionItem() == null) ? null : commissionModel3.getCommissionItem().get(position - 1);
        View view8 = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view8, "itemHolder.itemView");
        TextView textView4 = (TextView) view8.findViewById(R.id.tvCommissionTitle);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView4, "itemHolder.itemView.tvCommissionTitle");
        textView4.setText(commissionItemModel != null ? commissionItemModel.getTitle() : null);
        View view9 = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view9, "itemHolder.itemView");
        TextView textView5 = (TextView) view9.findViewById(R.id.tvCommissionCount);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView5, "itemHolder.itemView.tvCommissionCount");
        textView5.setText(commissionItemModel != null ? commissionItemModel.getAmount() : null);
        String itemAmount;
        boolean isEmpty = false;
        // negative amounts are highlighted
        if (commissionItemModel != null && (itemAmount = commissionItemModel.getAmount()) != null && StringsKt.startsWith(itemAmount, "-", false)) {
            View view10 = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view10, "itemHolder.itemView");
            ((TextView) view10.findViewById(R.id.tvCommissionCount)).setTextColor(ViewUtilsKt.getColor3(R.color.color_FF5900));
        } else {
            // The colour is set in both branches because a recycled view may still carry the
            // highlight colour.
            View view11 = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view11, "itemHolder.itemView");
            ((TextView) view11.findViewById(R.id.tvCommissionCount)).setTextColor(ViewUtilsKt.getColor3(R.color.color_333333));
        }
        View view12 = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view12, "itemHolder.itemView");
        ((RelativeLayout) view12.findViewById(R.id.clCommissionTitle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                if (commissionItemModel != null) {
                    // Null or false becomes true, and true becomes false.
                    commissionItemModel.setUnfold(!Intrinsics.areEqual(commissionItemModel != null ? commissionItemModel.isUnfold() : null, Boolean.valueOf(true)));
                }
                // A rebind is needed so the arrow and detail area follow the new fold state.
                CommissionAdapter.this.getRefreshCallback().invoke();
            }
        });
        // A row with neither details nor tips counts as empty. Null and zero-size lists are
        // treated alike.
        if (((commissionItemModel != null ? commissionItemModel.getDetail() : null) == null || commissionItemModel.getDetail().size() == 0)
                && ((commissionItemModel != null ? commissionItemModel.getTips() : null) == null || commissionItemModel.getTips().size() == 0)) {
            isEmpty = true;
        }
        // Empty rows hide the arrow, but tapping the title still toggles them.
        if (isEmpty) {
            View view13 = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view13, "itemHolder.itemView");
            ImageView imageView3 = (ImageView) view13.findViewById(R.id.ivCommissionArrow);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView3, "itemHolder.itemView.ivCommissionArrow");
            imageView3.setVisibility(View.GONE);
        } else {
            View view14 = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view14, "itemHolder.itemView");
            ImageView imageView4 = (ImageView) view14.findViewById(R.id.ivCommissionArrow);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView4, "itemHolder.itemView.ivCommissionArrow");
            imageView4.setVisibility(View.VISIBLE);
        }
        // Anything but an explicit true, including null, is drawn folded.
        if (!Intrinsics.areEqual(commissionItemModel != null ? commissionItemModel.isUnfold() : null, true)) {
            View view15 = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view15, "itemHolder.itemView");
            ImageView imageView5 = (ImageView) view15.findViewById(R.id.ivCommissionArrow);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView5, "itemHolder.itemView.ivCommissionArrow");
            imageView5.setBackground(ViewUtilsKt.getDrawable2(R.drawable.icon_commission_arrow_down));
            View view16 = itemViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view16, "itemHolder.itemView");
            LinearLayout linearLayout = (LinearLayout) view16.findViewById(R.id.llCommissionDetail);
            Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "itemHolder.itemView.llCommissionDetail");
            linearLayout.setVisibility(View.GONE);
            return;
        }
        View view17 = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view17, "itemHolder.itemView");
        ImageView imageView6 = (ImageView) view17.findViewById(R.id.ivCommissionArrow);
        Intrinsics.checkExpressionValueIsNotNull((Object) imageView6, "itemHolder.itemView.ivCommissionArrow");
        imageView6.setBackground(ViewUtilsKt.getDrawable2(R.drawable.icon_commission_arrow_up));
        View view18 = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view18, "itemHolder.itemView");
        LinearLayout linearLayout2 = (LinearLayout) view18.findViewById(R.id.llCommissionDetail);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout2, "itemHolder.itemView.llCommissionDetail");
        // An unfolded but empty row still keeps its detail area hidden.
        if (!isEmpty) {
            detailVisibility = 0;
        }
        linearLayout2.setVisibility(detailVisibility);
        View view19 = itemViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view19, "itemHolder.itemView");
        ((LinearLayout) view19.findViewById(R.id.llCommissionDetail)).removeAllViews();
        // Details are added before tips, so tips always appear at the bottom.
        if ((commissionItemModel != null ? commissionItemModel.getDetail() : null) != null) {
            Iterator<CommissionItemDetailModel> detailIterator = commissionItemModel.getDetail().iterator();
            while (detailIterator.hasNext()) {
                CommissionDetailItemView commissionDetailItemView = new CommissionDetailItemView(this.context, null, 0, 6, null);
                CommissionItemDetailModel commissionItemDetailModel = detailIterator.next();
                String title = commissionItemDetailModel.getTitle();
                // A missing title or amount is shown as an empty string rather than passed as
                // null.
                if (title == null) {
                    title = "";
                }
                String amount = commissionItemDetailModel.getAmount();
                if (amount == null) {
                    amount = "";
                }
                commissionDetailItemView.setKeyValue(title, amount);
                View view20 = itemViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view20, "itemHolder.itemView");
                ((LinearLayout) view20.findViewById(R.id.llCommissionDetail)).addView(commissionDetailItemView);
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
                // Only the first tip gets the "*" marker, and later tips get two spaces so the
                // text lines up. Three tips give "*1. a", "  2. b" and "  3. c", while a single
                // tip gives "*a".
                sb.append(index == 0 ? "*" : "  ");
                sb.append(numbered ? String.valueOf(index + 1) + ". " + next : next);
                commissionDetailItemView2.setKeyValue(sb.toString(), "");
                View view21 = itemViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull((Object) view21, "itemHolder.itemView");
                ((LinearLayout) view21.findViewById(R.id.llCommissionDetail)).addView(commissionDetailItemView2);
                index++;
            }
        }
    }
}
