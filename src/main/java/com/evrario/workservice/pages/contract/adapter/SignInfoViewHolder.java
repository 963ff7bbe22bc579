/*
 * Holder for the sign-info row at position 1 of ContractDetailAdapter.
 */
package com.evrario.workservice.pages.contract.adapter;

import android.view.View;

public final class SignInfoViewHolder extends DetailViewHolder {
	public SignInfoViewHolder(View itemView) {
		super(itemView);
	}
}
