/*
 * Supplies a pager with one coupon fragment for unused coupons and one for overdue coupons, titled
 * from the array given to the constructor. The page count follows the title array's length, while
 * getItem maps position 1 to the overdue fragment and every other position to the unused one.
 */
package com.evrario.workservice.pages.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrario.workservice.pages.usercenter.CouponFragment;

public final class CouponPagerAdapter extends FragmentPagerAdapter {
    private final String[] tabTitles;
    private final CouponFragment notUseFragment;
    private final CouponFragment overdueFragment;

    public CouponPagerAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        this.tabTitles = tabTitle;
        // Both fragments are created once, here. getItem and the getters always return these same
        // instances.
        this.notUseFragment = new CouponFragment(CouponType.COUPON_NOT_USE);
        this.overdueFragment = new CouponFragment(CouponType.COUPON_OVERDUE);
    }

    @Override
    public Fragment getItem(int position) {
        CouponFragment fragment;
        // Example: position 0 gives notUseFragment, 1 gives overdueFragment, and 2 would also give
        // notUseFragment.
        switch (position) {
        case 1:
            fragment = overdueFragment;
            break;
        default:
            fragment = notUseFragment;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside the title array.
        return tabTitles[position];
    }

    public final CouponFragment getNotUseFragment() {
        return this.notUseFragment;
    }

    public final CouponFragment getOverdueFragment() {
        return this.overdueFragment;
    }

    public enum CouponType {
        COUPON_NOT_USE,
        COUPON_OVERDUE
    }
}
