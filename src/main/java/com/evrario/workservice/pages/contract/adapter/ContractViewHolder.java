/*
 * Holds one inflated contract card, whose children ContractListAdapter finds through itemView.
 */
package com.evrario.workservice.pages.contract.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ContractViewHolder extends RecyclerView.ViewHolder {
    public ContractViewHolder(View itemView) {
        super(itemView);
    }
}
