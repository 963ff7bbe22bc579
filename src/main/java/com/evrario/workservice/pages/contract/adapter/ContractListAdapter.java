/*
 * Lists contracts as RecyclerView cards, each with a status badge, company, sign date and contract
 * number, and passes taps on to the onItemClick callback as a contract number. onBindViewHolder
 * reads the model at the bound position from the shared finalItem list and sets the icon, label
 * and colour that depend on status. It then fills the texts, attaches a click listener and last
 * sets a negative top margin so that the cards overlap. setItems only replaces the list reference,
 * and getItemCount reads its size, so the list must never be null.
 */
package com.evrario.workservice.pages.contract.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.evrario.workservice.R;
import com.evrario.workservice.input.DateFormatKt;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.ContractModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class ContractListAdapter extends RecyclerView.Adapter<ContractViewHolder> {
    /**
     * The adapter keeps the caller's list reference rather than a copy, so getItemCount and the
     * next bind see whatever the caller has put in it.
     */
    private ArrayList<ContractModel> finalItem;
    private final Function1<String, Unit> onItemClick;

    /**
     * Only swaps the reference and notifies nothing, so the caller must trigger a refresh before
     * the new items show.
     */
    public final void setItems(ArrayList<ContractModel> finalItem) {
        this.finalItem = finalItem;
    }

    public final Function1<String, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    @Override
    public ContractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract, parent, false);
        return new ContractViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContractViewHolder holder, final int position) {
        final ContractModel model = this.finalItem.get(position);
        View view;
        View view2;
        // Only the exact string "1" counts as in effect, and a null or any other status gets the
        // expired styling. Both branches set the icon, the label and the colour, so a recycled
        // view never keeps the look of the previous card.
        if ("1".equals(model.getStatus())) {
            view = holder.itemView;
            ImageView imageView = (ImageView) view.findViewById(R.id.ivStatus);
            imageView.setBackground(ViewUtilsKt.getDrawable2((int) R.drawable.icon_contract_effective));
            view = holder.itemView;
            TextView textView = (TextView) view.findViewById(R.id.tvEffectiveStatus);
            textView.setText("生效中");
            view2 = holder.itemView;
            ((TextView) view2.findViewById(R.id.tvEffectiveStatus)).setTextColor(ViewUtilsKt.getColor3(R.color.color_557BFF));
        } else {
            view = holder.itemView;
            ImageView imageView = (ImageView) view.findViewById(R.id.ivStatus);
            imageView.setBackground(ViewUtilsKt.getDrawable2((int) R.drawable.icon_contract_ineffective));
            view = holder.itemView;
            TextView textView = (TextView) view.findViewById(R.id.tvEffectiveStatus);
            textView.setText("已失效");
            view2 = holder.itemView;
            ((TextView) view2.findViewById(R.id.tvEffectiveStatus)).setTextColor(ViewUtilsKt.getColor3(R.color.color_666666));
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        view2 = holder.itemView;
        TextView companyText = (TextView) view2.findViewById(R.id.tvCompany);
        companyText.setText(DateFormatKt.orDefault(model.getCompany(), "-"));
        CharSequence rawSignTime = model.getSignTime();
        // A null or empty sign time shows "-" and skips parsing.
        if (rawSignTime == null || rawSignTime.length() == 0) {
            view = holder.itemView;
            TextView dateText = (TextView) view.findViewById(R.id.tvDate);
            dateText.setText("-");
        } else {
            view = holder.itemView;
            TextView dateText = (TextView) view.findViewById(R.id.tvDate);
            // Example: "1600000000" is parsed and multiplied by 1000 to give 1600000000000
            // milliseconds, while a non-numeric string makes Long.parseLong throw
            // NumberFormatException at this point.
            String signTime = model.getSignTime();
            // Sign time is given in seconds
            dateText.setText(simpleDateFormat.format(Long.valueOf((signTime != null ? Long.parseLong(signTime) : 0) * 1000)));
        }
        view = holder.itemView;
        TextView codeText = (TextView) view.findViewById(R.id.tvCode);
        codeText.setText(DateFormatKt.orDefault(model.getContractNo(), "-"));
        // Each bind replaces the old listener with a new one that captures this model, so a
        // recycled view reports the contract it now shows, and a null contract number is passed on
        // as the empty string.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                String contractNo = model.getContractNo();
                ContractListAdapter.this.getOnItemClick().invoke(contractNo == null ? "" : contractNo);
            }
        });
        view2 = holder.itemView;
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        // Layout params of any other type are treated as absent, and then the margin step is
        // skipped.
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            layoutParams = null;
        }
        RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) layoutParams;
        // Negative top margin: the first item is pulled up less than the following ones
        if (position == 0) {
            if (layoutParams2 == null) {
                return;
            }
            // Example: position 0 is pulled up by 3 dp and every later card by 22 dp, both
            // converted through dpToPx. The margin is set on every bind, so a recycled view always
            // takes the value for its new position.
            layoutParams2.topMargin = -ViewUtilsKt.dpToPx(3.0f);
        } else if (layoutParams2 == null) {
            return;
        } else {
            layoutParams2.topMargin = -ViewUtilsKt.dpToPx(22.0f);
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if finalItem was set to null.
        return this.finalItem.size();
    }

    /**
     * The cast drops the wildcard: a function that accepts any supertype of String can be called
     * with a String, and a String is the only argument onItemClick ever receives.
     */
    @SuppressWarnings("unchecked")
    public ContractListAdapter(ArrayList<ContractModel> itemList, Function1<? super String, Unit> callback) {
        this.finalItem = itemList;
        this.onItemClick = (Function1<String, Unit>) callback;
    }
}
