/*
 * Holder for the signer's name, ID and phone row at position 0.
 */
package com.evrario.workservice.pages.contract.adapter;

import android.view.View;

public final class UserInfoViewHolder extends DetailViewHolder {
	public UserInfoViewHolder(View itemView) {
		super(itemView);
	}
}
