/*
 * A custom relative layout that inflates the apply-contact layout into itself and fills its city,
 * address and phone text views from a contact model. Child views are found through a lazily built
 * id cache.
 */
package com.evrario.workservice.pages.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.model.ContactInfoModel;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ContactInfoView extends RelativeLayout {
    private HashMap viewCache;

    /**
     * Returns the cached child for the id, or looks it up and stores it on a miss. A null lookup
     * is cached but retried on the next call.
     */
    public View getCachedView(int viewId) {
        View cachedView;
        if ((this.viewCache == null)) {
            this.viewCache = new HashMap();
            cachedView = null;
        } else {
            cachedView = (View)(this.viewCache.get(Integer.valueOf(viewId)));
        }
        if ((cachedView == null)) {
            cachedView = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), cachedView);
        }
        return cachedView;
    }

    public ContactInfoView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as root, so the layout's children are attached directly to it.
        RelativeLayout.inflate(context, R.layout.view_apply_contact, this);
    }

    // Bits 2 and 4 of the mask select the default attrs and defStyleAttr.
    public ContactInfoView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 yields (context, null, 0), and mask 0 passes both arguments through
        // unchanged.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Expects a non-null model; each getter's value goes straight into its text view.
     */
    public final void setData(ContactInfoModel data) {
        TextView tvCity = (TextView) this.getCachedView(R.id.tvCity);
        tvCity.setText(data.getCityName());
        TextView tvAddress = (TextView) this.getCachedView(R.id.tvAddress);
        tvAddress.setText(data.getAddress());
        TextView tvPhone = (TextView) this.getCachedView(R.id.tvPhone);
        tvPhone.setText(data.getUserPhone());
    }

}
