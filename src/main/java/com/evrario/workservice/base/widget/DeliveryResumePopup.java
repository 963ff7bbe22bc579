/*
 * Full-screen popup with two tappable areas, each of which runs its optional callback and then
 * dismisses the popup, plus a close icon that only dismisses. The constructor does all the work:
 * it inflates the content layout, binds the child views, writes a formatted date line, sets up the
 * window and wires the click handlers. The title argument is not shown as a heading; it is passed
 * to formatDotDate and shown with a fixed suffix.
 */
package com.evrario.workservice.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.input.DateFormatKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DeliveryResumePopup extends PopupWindow {
    private final Context context;
    /**
     * May be null; then tapping the delivery view only dismisses.
     */
    private final Function0<Unit> deliverAction;
    private ImageView closeButton;
    private TextView deliveryView;
    private RelativeLayout resumeLayout;
    /**
     * May be null; then tapping the resume area only dismisses.
     */
    private final Function0<Unit> resumeAction;
    /**
     * Source date string for the update-time label; may be null.
     */
    private final String title;
    private TextView updateTimeView;

    public DeliveryResumePopup(Context context,
                               String title,
                               Function0<Unit> deliverAction,
                               Function0<Unit> resumeAction) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.title = title;
        this.deliverAction = deliverAction;
        this.resumeAction = resumeAction;
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // sizes it instead.
        View view = View.inflate(this.context, R.layout.layout_deliverd_resume, null);
        View myResumeRl = view.findViewById(R.id.myResumeRl);
        Intrinsics.checkExpressionValueIsNotNull(myResumeRl, "view.findViewById(R.id.myResumeRl)");
        this.resumeLayout = (RelativeLayout) myResumeRl;
        View updateTimeTv = view.findViewById(R.id.updateTimeTv);
        Intrinsics.checkExpressionValueIsNotNull(updateTimeTv, "view.findViewById(R.id.updateTimeTv)");
        this.updateTimeView = (TextView) updateTimeTv;
        View myResumeRlAgain = view.findViewById(R.id.myResumeRl);
        Intrinsics.checkExpressionValueIsNotNull(myResumeRlAgain, "view.findViewById(R.id.myResumeRl)");
        this.resumeLayout = (RelativeLayout) myResumeRlAgain;
        View deliveryTv = view.findViewById(R.id.deliveryTv);
        Intrinsics.checkExpressionValueIsNotNull(deliveryTv, "view.findViewById(R.id.deliveryTv)");
        this.deliveryView = (TextView) deliveryTv;
        View btnClose = view.findViewById(R.id.btn_close);
        Intrinsics.checkExpressionValueIsNotNull(btnClose, "view.findViewById(R.id.btn_close)");
        this.closeButton = (ImageView) btnClose;
        TextView textView = this.updateTimeView;
        StringBuilder sb = new StringBuilder();
        // A null title or a null formatting result both fall back to an empty string, so the label
        // then shows only the fixed suffix.
        String updateTime = this.title;
        if (updateTime != null) {
            String formattedDate = DateFormatKt.formatDotDate(updateTime);
            updateTime = formattedDate != null ? formattedDate : "";
        } else {
            updateTime = "";
        }

        sb.append(updateTime);
        sb.append("更新");
        textView.setText(sb.toString());
        setBackgroundDrawable(new ColorDrawable(-1342177280));
        setContentView(view);
        // -1 is MATCH_PARENT for both sizes, so the popup fills the window it is shown in.
        setWidth(-1);
        setHeight(-1);
        // Focusable lets the popup take key focus, which lets the back key dismiss it.
        setFocusable(true);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DeliveryResumePopup.this.dismiss();
            }
        });
        this.resumeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The callback runs before dismiss, so it fires while the popup is still showing.
                Function0<Unit> resumeAction = DeliveryResumePopup.this.resumeAction;
                if (resumeAction != null) {
                    resumeAction.invoke();
                }
                DeliveryResumePopup.this.dismiss();
            }
        });
        this.deliveryView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Same order as the resume handler: callback first, then dismiss.
                Function0<Unit> deliverAction = DeliveryResumePopup.this.deliverAction;
                if (deliverAction != null) {
                    deliverAction.invoke();
                }
                DeliveryResumePopup.this.dismiss();
            }
        });
    }
}
