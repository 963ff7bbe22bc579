/*
 * Binds a list of coupons of a single kind, fixed at construction, into recycler rows. The kind
 * picks the row layout, the header and footer layouts, the view ids that get filled and which
 * rule-toggle listener is attached. The adapter registers itself as its own item view provider, so
 * the base adapter calls getLayoutId, createItemView and bindItem on it. Construction needs the
 * owning fragment to already have a context. Load-more is switched off, and a dedicated layout is
 * set for an empty list.
 */
package com.evrario.workservice.pages.usercenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.util.DateUtils;
import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ItemViewProvider;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;
import com.evrario.workservice.model.CouponDataItem;
import com.evrario.workservice.pages.usercenter.CouponFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

public final class CouponAdapter extends BaseRecyclerAdapter<CouponDataItem> implements ItemViewProvider {
    private final CouponFragment fragment;
    /**
     * Decides every layout and view-id choice below, and it never changes after construction.
     */
    private final CouponPagerAdapter.CouponType couponType;

    // The fragment has to be attached, its context is required
    private static Context contextOf(CouponFragment couponFragment) {
        Context context = couponFragment.getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        return context;
    }

    public CouponAdapter(CouponFragment fragment, CouponPagerAdapter.CouponType couponType) {
        // contextOf runs while the super arguments are evaluated, so a fragment without a context
        // throws NullPointerException before any field of this adapter is set.
        super(contextOf(fragment), null, null, 6, null);
        this.fragment = fragment;
        this.couponType = couponType;
        // Hands this object to the base adapter as the source of layouts and row binding, which
        // routes those calls to the overrides below.
        setItemViewProvider(this);
        setLoadMoreEnabled(false);
        // Unused coupons get one header layout and one footer layout, and overdue coupons get only
        // the footer; each is passed as a one-element list of layout ids.
        switch (couponType) {
            case COUPON_NOT_USE:
                ArrayList<Integer> header = new ArrayList();
                header.add(Integer.valueOf(R.layout.view_coupon_list_header));
                setHeaderLayouts(header);
                ArrayList<Integer> footer0 = new ArrayList();
                footer0.add(Integer.valueOf(R.layout.view_coupon_list_footer));
                setFooterLayouts(footer0);
                break;
            case COUPON_OVERDUE:
                ArrayList<Integer> footer1 = new ArrayList();
                footer1.add(Integer.valueOf(R.layout.view_coupon_list_footer));
                setFooterLayouts(footer1);
                break;
        }
        setEmptyLayout(R.layout.layout_coupon_empty);
    }

    /**
     * Fills one row from a coupon. The row's views come from the layout that getLayoutId returns
     * for the same coupon kind, so the ids looked up here must exist in that layout.
     */
    @Override
    @SuppressLint({"SetTextI18n"})
    public void bindItem(ViewHolderKt viewHolderKt, CouponDataItem couponDataItem, int position, int allCount, int nextPos) {
        Object toggleListener;
        // The whole row gets a listener that does nothing, so only the rule header below reacts to
        // taps.
        viewHolderKt.itemView.setOnClickListener(EmptyClickListener.INSTANCE);
        // A new toggle listener is created on every bind and replaces the one left from any
        // earlier binding of this recycled holder.
        switch (couponType) {
            case COUPON_NOT_USE: {
                LinearLayout useRuleShow = (LinearLayout) viewHolderKt.itemView.findViewById(R.id.use_rule_show);
                toggleListener = new RuleToggleListener(viewHolderKt);
                useRuleShow.setOnClickListener((View.OnClickListener) toggleListener);
                break;
            }
            case COUPON_OVERDUE: {
                LinearLayout useRuleShowDue = (LinearLayout) viewHolderKt.itemView.findViewById(R.id.use_rule_show_due);
                toggleListener = new DueRuleToggleListener(viewHolderKt);
                useRuleShowDue.setOnClickListener((View.OnClickListener) toggleListener);
                break;
            }
        }

        switch (couponType) {
            case COUPON_NOT_USE: {
                TextView moneyAmount0 = (TextView) viewHolderKt.itemView.findViewById(R.id.money_amount);
                moneyAmount0.setText(String.valueOf(couponDataItem.getValue()));
                TextView couponUnit0 = (TextView) viewHolderKt.itemView.findViewById(R.id.coupon_unit);
                couponUnit0.setText(couponDataItem.getUnit());
                TextView typeDesc0 = (TextView) viewHolderKt.itemView.findViewById(R.id.type_desc);
                typeDesc0.setText(couponDataItem.getType_desc());
                TextView couponName0 = (TextView) viewHolderKt.itemView.findViewById(R.id.coupon_name);
                couponName0.setText(couponDataItem.getName());
                TextView couponDate0 = (TextView) viewHolderKt.itemView.findViewById(R.id.coupon_date);
                // Both validity dates are strings holding numeric timestamps, and Long.parseLong
                // throws NumberFormatException if either is null or not a whole number. The text
                // reads as the begin date, a spaced dash, then the end date, each formatted as
                // year.month.day in the default locale.
                couponDate0.setText(DateUtils.formatTimestamp(Long.parseLong(couponDataItem.getValid_begin_date()), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())) + " - " + DateUtils.formatTimestamp(Long.parseLong(couponDataItem.getValid_end_date()), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())));
                TextView useRule0 = (TextView) viewHolderKt.itemView.findViewById(R.id.use_rule);
                useRule0.setText(couponDataItem.getRule());
                break;
            }
            case COUPON_OVERDUE: {
                TextView moneyAmount = (TextView) viewHolderKt.itemView.findViewById(R.id.money_amount_due);
                moneyAmount.setText(String.valueOf(couponDataItem.getValue()));
                TextView couponUnit = (TextView) viewHolderKt.itemView.findViewById(R.id.coupon_unit_due);
                couponUnit.setText(couponDataItem.getUnit());
                TextView typeDesc = (TextView) viewHolderKt.itemView.findViewById(R.id.type_desc_due);
                typeDesc.setText(couponDataItem.getType_desc());
                TextView couponName = (TextView) viewHolderKt.itemView.findViewById(R.id.coupon_name_due);
                couponName.setText(couponDataItem.getName());
                TextView couponDate = (TextView) viewHolderKt.itemView.findViewById(R.id.coupon_date_due);
                // Same text as the unused-coupon row, written into the overdue layout's own view
                // ids.
                couponDate.setText(DateUtils.formatTimestamp(Long.parseLong(couponDataItem.getValid_begin_date()), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())) + " - " + DateUtils.formatTimestamp(Long.parseLong(couponDataItem.getValid_end_date()), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())));
                TextView useRule = (TextView) viewHolderKt.itemView.findViewById(R.id.use_rule_due);
                useRule.setText(couponDataItem.getRule());
            }
        }

    }

    @Override
    public int getItemType(Object item) {
        // Uses the interface's default implementation; getLayoutId below ignores the type anyway.
        return ItemViewProvider.DefaultImpls.getItemType(this, item);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row of one adapter uses the same layout, picked by coupon kind; viewType plays no
        // part.
        int layoutId;
        switch (couponType) {
            case COUPON_NOT_USE:
                layoutId = R.layout.view_coupon_item_not_use;
                break;
            case COUPON_OVERDUE:
                layoutId = R.layout.view_coupon_item_over_due;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return layoutId;
    }

    @Override
    public View createItemView(int type, ViewGroup viewGroup) {
        return ItemViewProvider.DefaultImpls.createItemView(this, type, viewGroup);
    }
}
