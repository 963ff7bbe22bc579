/*
 * Click handler that CouponAdapter attaches to an overdue row's rule header. It reads the rule
 * block's current visibility through the held view holder at click time and flips it.
 */
package com.evrario.workservice.pages.usercenter.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;

// Shows or hides the rules of an overdue coupon together with its divider line
final class DueRuleToggleListener implements View.OnClickListener {

    final ViewHolderKt viewHolder;

    DueRuleToggleListener(ViewHolderKt aViewHolder) {
        this.viewHolder = aViewHolder;
    }

    @Override
    public final void onClick(View v) {
        View lineView;
        int newVisibility;
        // 8 is the value of View.GONE, so only a GONE rule block is made visible; any other state,
        // including INVISIBLE, leads to hiding.
        if (((LinearLayout) viewHolder.itemView.findViewById(R.id.rule_layout_due)).getVisibility() == 8) {
            newVisibility = View.VISIBLE;
            lineView = viewHolder.itemView.findViewById(R.id.coupon_item_line_due);
        } else {
            newVisibility = View.GONE;
            lineView = viewHolder.itemView.findViewById(R.id.coupon_item_line_due);
        }

        lineView.setVisibility(newVisibility);
        LinearLayout ruleLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.rule_layout_due);
        ruleLayout.setVisibility(newVisibility);
    }
}
