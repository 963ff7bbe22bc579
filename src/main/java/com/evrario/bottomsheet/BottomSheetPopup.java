/*
 * Shows a full-screen popup holding a RecyclerView list and a cancel text, with a backdrop that
 * fades and a bottom section that slides. The constructor inflates the layout and configures the
 * window. Callers then supply rows through setAdapter and display the sheet with showAtLocation. A
 * tap on the backdrop or on the cancel text goes through the overridden dismiss, which hands
 * closing to the animation helpers of AnimatedPopupWindow.
 */
package com.evrario.bottomsheet;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 仿IOS选择器
 */
public final class BottomSheetPopup extends AnimatedPopupWindow {
    private final Context context;
    private LinearLayoutManager layoutManager;
    private View parentView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;
    private LinearLayout bottomLayout;
    private TextView cancelText;

    /**
     * initViews must run before initWindow and before any setAdapter call, because it creates the
     * views those steps use and sets them as the content view.
     */
    public BottomSheetPopup(Context mContext) {
        super(mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        context = mContext;
        initViews();
        initWindow();
    }

    private void initViews() {
        parentView = View.inflate(context, ResourceIds.Layout.popup_bottmo_sheet_action_layout, null);
        // The root view fills the whole window, so a tap on any area whose child does not take the
        // click itself lands here and closes the sheet.
        parentView.setOnClickListener(new View.OnClickListener() { //点击空白区取消
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        layoutManager = new LinearLayoutManager(context);

        recyclerView = parentView.findViewById(ResourceIds.Id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        bottomLayout = parentView.findViewById(ResourceIds.Id.llBottom);

        cancelText = parentView.findViewById(ResourceIds.Id.tvCancel);
        cancelText.setOnClickListener(new View.OnClickListener() { //设置点击取消
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });

        setContentView(parentView);
    }

    private void initWindow() {
        // PopupWindow routes outside touches and the back key to dismissal only when it is
        // focusable and, on older platform versions, has a non-null background drawable, so these
        // three calls work together.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // MATCH_PARENT in both directions makes the root cover the screen, and disabling clipping
        // lets it extend past the normal window bounds, so the backdrop can catch taps anywhere.
        setHeight(RecyclerView.LayoutParams.MATCH_PARENT);
        setWidth(RecyclerView.LayoutParams.MATCH_PARENT);

        setClippingEnabled(false);
    }

    /**
     * This returns the popup so calls can be chained. recyclerView always exists by now because
     * the constructor already ran initViews.
     */
    public final BottomSheetPopup setAdapter(RecyclerView.Adapter<?> adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        return this;
    }

    /**
     * The fade-out on the root and the slide-out on the bottom section start together.
     * super.dismiss() is not called here, so actual removal of the window depends on
     * fadeOutAndDismiss.
     */
    @Override
    public void dismiss() {
        fadeOutAndDismiss(parentView);
        slideOutToBottom(bottomLayout);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The window is shown first so that the views are attached before the fade-in and slide-in
        // animations start on them.
        super.showAtLocation(parent, gravity, x, y);
        fadeIn(parentView);
        slideInFromBottom(bottomLayout);
    }
}
