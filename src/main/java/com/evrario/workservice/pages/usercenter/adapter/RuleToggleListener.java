/*
 * Click handler that CouponAdapter attaches to an unused coupon's rule header. It flips the rule
 * block and its divider line together, based on the rule block's visibility at the moment of the
 * click.
 */
package com.evrario.workservice.pages.usercenter.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;

// Shows or hides the rules of an unused coupon together with its divider line
final class RuleToggleListener implements View.OnClickListener {
    final ViewHolderKt viewHolder;

    RuleToggleListener(ViewHolderKt aViewHolder) {
        this.viewHolder = aViewHolder;
    }

    @Override
    public final void onClick(View v) {
        int newVisibility;
        View lineView;
        // The comparison with 8 matches View.GONE, so a GONE block opens and a VISIBLE or
        // INVISIBLE one collapses to GONE.
        if (((LinearLayout) viewHolder.itemView.findViewById(R.id.rule_layout)).getVisibility() == 8) {
            newVisibility = View.VISIBLE;
            lineView = viewHolder.itemView.findViewById(R.id.coupon_item_line);
        } else {
            newVisibility = View.GONE;
            lineView = viewHolder.itemView.findViewById(R.id.coupon_item_line);
        }

        lineView.setVisibility(newVisibility);
        LinearLayout ruleLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.rule_layout);
        ruleLayout.setVisibility(newVisibility);
    }
}
