/*
 * A common holder type for both detail rows, so one adapter can return either.
 */
package com.evrario.workservice.pages.contract.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DetailViewHolder extends RecyclerView.ViewHolder {
	public DetailViewHolder(View itemView) {
		super(itemView);
	}
}
