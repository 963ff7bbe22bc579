/*
 * Shows a read-only info card. On setup it sends a GetImBarkTask request. When the reply has error
 * number 0 and a data payload, it stores that model in info and copies its fields into six text
 * views. The empty view starts hidden and is shown only when bindInfo runs with no model. A failed
 * reply leaves the screen as it was and shows a toast.
 */
package com.evrario.workservice.pages.service.imbark;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.network.RequestManager2;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;
import com.evrario.workservice.model.ImBarkInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.GetImBarkTask;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class ImBarkInfoActivity extends BaseTitleActivity {
    /**
     * Map from view id to view, created on first use by findViewCached.
     */
    private HashMap viewCache50;
    private ImBarkInfoModel info;
    /**
     * Turns a millisecond timestamp into year.month.day digits for the license time field. It is
     * kept as a field so one formatter serves every bind.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    @Override
    public View findViewCached(int id) {
        if(this.viewCache50 == null) {
            this.viewCache50 = new HashMap();
        }

        View view;
        if((view = (View)this.viewCache50.get(Integer.valueOf(id))) == null) {
            view = this.findViewById(id);
            this.viewCache50.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_bark_info;
    }

    /**
     * A hidden empty view is GONE, so it takes no layout space.
     */
    private final void setEmptyViewHidden(boolean hidden) {
        View emptyView = this.findViewCached(R.id.emptyView);
        Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
        emptyView.setVisibility(hidden? View.GONE : View.VISIBLE);
    }

    @Override
    public void initViews() {
        // Sets the fixed title, then stretches the status bar spacer to the device's status bar
        // height so the content sits below it.
        this.getTitleView().setTitle("创业信息");
        View statusBar = this.findViewCached(R.id.statusBarBgView);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "statusBarBgView");
        statusBar.getLayoutParams().height = com.c.util.ScreenUtil.getStatusBarHeight((Context)this);
        // The back arrow closes the screen.
        this.getTitleView().setLeftClickListener((kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                ImBarkInfoActivity.this.finish();
                return Unit.INSTANCE;
            }
        }));
        // Starts the request whose callback fills the views. The empty view is kept hidden until a
        // reply runs bindInfo.
        this.initTitleBar();
        this.setEmptyViewHidden(true);
    }

    /**
     * Sends a GetImBarkTask through the request executor found for this activity and handles its
     * result in the callback below.
     */
    private final void initTitleBar() {
        RequestManager2.instance.findHolder((Context)this).execute(new GetImBarkTask.Parameters(), GetImBarkTask.class, (kotlin.jvm.functions.Function1)(new kotlin.jvm.functions.Function1() {
            public final void onResult(GetImBarkTask task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                // The loading indicator is cleared on every reply, success or failure.
                ImBarkInfoActivity.this.hideLoading();
                BaseResponseModel<ImBarkInfoModel> response = (BaseResponseModel)task.getResponse();
                // Only error number 0 with non-null data counts as success. A null response and a
                // null payload both fall through to the toast.
                if(response != null && response.getErrNo() == 0) {
                    BaseResponseModel<ImBarkInfoModel> body = (BaseResponseModel)task.getResponse();
                    if((body != null ? body.getData() : null) != null) {
                        BaseResponseModel<ImBarkInfoModel> result = (BaseResponseModel)task.getResponse();
                        ImBarkInfoActivity.this.setInfo(result != null ? result.getData() : null);
                        ImBarkInfoActivity.this.bindInfo();
                        return;
                    }
                }

                // On failure, info and the views keep their earlier state.
                ToastUtils.showToast$default(ToastUtils.INSTANCE, (DialogConfig)(new DefaultDialogConfig()), "网络请求失败，请重试", 0, 4, null);
            }

            @Override
            public Object invoke(Object result) {
                onResult((GetImBarkTask)result);
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * With no model, shows the empty view and leaves the text fields untouched. Otherwise it hides
     * the empty view and writes each field, using "" wherever a getter returns null.
     */
    private final void bindInfo() {
        if(this.info == null) {
            this.setEmptyViewHidden(false);
        } else {
            this.setEmptyViewHidden(true);
            TextView textView = (TextView)this.findViewCached(R.id.tvLicenseName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvLicenseName");
            ImBarkInfoModel model = this.info;
            String text;
            if(model == null || (text = model.getLicenseName()) == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView)this.findViewCached(R.id.tvSupplierId);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvSupplierId");
            model = this.info;
            if(model == null || (text = model.getSupplierId()) == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView)this.findViewCached(R.id.tvUserName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvUserName");
            model = this.info;
            if(model == null || (text = model.getUserName()) == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView)this.findViewCached(R.id.tvAddress);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvAddress");
            model = this.info;
            if(model == null || (text = model.getAddress()) == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView)this.findViewCached(R.id.tvLicenseRegisterId);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvLicenseRegisterId");
            model = this.info;
            if(model == null || (text = model.getLicenseRegisterId()) == null) {
                text = "";
            }

            textView.setText(text);
            textView = (TextView)this.findViewCached(R.id.tvLicenseTime);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvLicenseTime");
            SimpleDateFormat format = this.dateFormat;
            // the license time comes in seconds; unparsable values fall back to 0
            int seconds = 0;
            model = this.info;
            if(model != null && (text = model.getLicenseTime()) != null) {
                // toIntOrNull gives null for text that is not a whole number or lies beyond the
                // int range. For example, "abc" and "3000000000" both leave seconds at 0, which
                // formats as the epoch start.
                Integer parsed = kotlin.text.StringsKt.toIntOrNull(text);
                if(parsed != null) {
                    seconds = parsed;
                }
            }

            // The long 1000L widens the product before multiplying. So an int such as 2000000000
            // becomes 2000000000000 ms without int overflow.
            textView.setText(format.format(Long.valueOf(seconds * 1000L)));
        }
    }

    /**
     * Only assigns the model; the caller runs bindInfo afterwards to refresh the views.
     */
    public final void setInfo(ImBarkInfoModel info) {
        this.info = info;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Needs only the calling activity, which must not be null; no extras are passed.
         */
        public final void start(AppCompatActivity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            activity.startActivity(new Intent((Context)activity, ImBarkInfoActivity.class));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
