/*
 * Gives the list tests a shared way to build things. adapter() makes a string adapter whose
 * delegate sorts items into two layouts by a leading "#", and list() puts a
 * PullToRefreshRecyclerView into a new activity and lays it out. layout() measures and places any
 * view at a fixed 480x800, and tests call it again after data changes so the rows are bound.
 */
package com.evrario.lib_recyclerview_adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ItemViewDelegate;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;

import org.robolectric.Robolectric;

/** A list of strings as the app builds one: rows starting with '#' are titles (checked rows). */
final class ListTestSupport {
    /**
     * Both layouts have a TextView with id text1, so bindData can fill either kind of row the same
     * way.
     */
    static final int ROW = android.R.layout.simple_list_item_1;
    static final int TITLE = android.R.layout.simple_list_item_checked;

    static PullToRefreshRecyclerView list(BaseRecyclerAdapter<String> adapter) {
        // Each list gets its own activity, separate from the one passed to adapter().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView list = new PullToRefreshRecyclerView(activity, null);
        activity.setContentView(list);
        list.setAdapter(adapter);
        // An explicit layout pass, so the rows exist as children as soon as this method returns.
        layout(list);
        return list;
    }

    static BaseRecyclerAdapter<String> adapter(Activity activity) {
        // bindData writes the item into text1 whatever the view type, because both layouts have
        // that id.
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(activity, null, null, 6, null) {
            @Override
            public void bindData(ViewHolderKt holder, String data, int viewType, int position, int adapterPosition) {
                ((TextView) holder.getView(android.R.id.text1)).setText(data);
            }
        };
        adapter.setItemViewDelegate(new ItemViewDelegate() {
            @Override
            public int getItemType(Object data) {
                // Example: "#Jobs" gives type 1, which maps to TITLE, and "cook" gives type 0,
                // which maps to ROW.
                return ((String) data).startsWith("#") ? 1 : 0;
            }

            @Override
            public View createItemView(int viewType, ViewGroup parent) {
                // Calls the Kotlin interface's default body through its DefaultImpls class,
                // because Java does not inherit Kotlin interface defaults.
                return ItemViewDelegate.DefaultImpls.createItemView(this, viewType, parent);
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? TITLE : ROW;
            }
        });
        return adapter;
    }

    static void layout(View view) {
        // EXACTLY specs force the size to 480x800 whatever the view asks for, so every test sees
        // the same viewport.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private ListTestSupport() {
    }
}
