/*
 * Fetches a captcha image and its token from the network and shows them, reloading on every tap of
 * the view. loadCaptcha shows a loading label and sends a CaptchaPicTask request through
 * RequestManager2. Its callback either stores the token, shows the bitmap and hides the label, or
 * routes an error message to onLoadFailed. onLoadFailed shows a failure label and a toast and
 * clears the token. Child views are found through getChildView's id-to-view cache.
 */
package com.evrario.pass.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrario.pass.core.model.request.GetCaptchaPicUrlRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.CaptchaPicTaskModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.CaptchaPicTask;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.prefs.InputHelpers;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CaptchaImageView extends FrameLayout implements View.OnClickListener {
    
    /**
     * Empty until a load succeeds and reset to empty on failure, so getCaptchaToken only returns a
     * token matching the image currently shown.
     */
    private String captchaToken = "";
    private HashMap viewCache;


	/**
	 * Replaces the loading text with the failure text, and clearing the token keeps a stale token
	 * from pairing with an image that failed to load.
	 */
	private final void onLoadFailed(final String msg) {
        final TextView mTvCaptcha = (TextView) getChildView(R.id.mTvCaptcha);
        if (mTvCaptcha == null) Intrinsics.throwNpe();
        mTvCaptcha.setVisibility(View.VISIBLE);
        TextView mTvCaptcha2 = (TextView) getChildView(R.id.mTvCaptcha);
        if (mTvCaptcha2 == null) Intrinsics.throwNpe();
        mTvCaptcha2.setText(getContext().getString(R.string.load_failed));

        final InputHelpers.InputChecker instance = InputHelpers.instance;
        instance.showToast(msg);
        this.captchaToken = "";
    }

    
    /**
     * Stores null when a child is missing, so the next call searches again; found children are
     * looked up once and reused.
     */
    public View getChildView(int id) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        View viewCache = (View) this.viewCache.get(id);
        if (viewCache == null) {
            viewCache = this.findViewById(id);
            this.viewCache.put(id, viewCache);
        }
        return viewCache;
    }

    /**
     * Makes the whole view visible and shows the loading label before the request, so the user
     * sees progress even while the old image is still displayed.
     */
    public final void loadCaptcha() {
        setVisibility(View.VISIBLE);
        final TextView mTvCaptcha = (TextView) getChildView(R.id.mTvCaptcha);
        if (mTvCaptcha == null) Intrinsics.throwNpe();
        mTvCaptcha.setVisibility(View.VISIBLE);
        final TextView mTvCaptcha2 = (TextView) getChildView(R.id.mTvCaptcha);
        if (mTvCaptcha2 == null) Intrinsics.throwNpe();
        mTvCaptcha2.setText(getContext().getString(R.string.loading));
        RequestManager2.INSTANCE.sendRequest(CaptchaPicTask.class, new GetCaptchaPicUrlRequestModel(), new Function1<CaptchaPicTask, Unit>() {
        	
            public void handleResult(CaptchaPicTask it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                final NetStatus status = it.getResponse().getStatus();
                // Three outcomes are handled: a network success whose model reports success shows
                // the image, a network success with an unsuccessful result passes its errmsg to
                // onLoadFailed, and NetStatusFailed passes its error message. Any other status
                // leaves the loading label as it is.
                if (Intrinsics.areEqual(status, NetStatusSuccess.INSTANCE)) {
                    Object jsonData = it.getResponse().getJsonData();
                    if (jsonData == null) Intrinsics.throwNpe();
                    BaseResponseModel model = (BaseResponseModel) jsonData;
                  
                    if (model.isResultSuccessful()) {
                        CaptchaPicTaskModel data = (CaptchaPicTaskModel) model.getData();
                        // A successful result without data or without a token throws via throwNpe
                        // rather than showing an image with no usable token.
                        String token = data != null ? data.getToken() : null;
                        if (token == null) Intrinsics.throwNpe();
                        setCaptchaToken(token);
                        final View vewMIvCaptcha = getChildView(R.id.mIvCaptcha);
                        if (vewMIvCaptcha != null) {
                            final ImageView imageView = (ImageView) vewMIvCaptcha;
                            Object imageData = model.getData();
                            if (imageData == null) Intrinsics.throwNpe();
                            imageView.setImageBitmap(((CaptchaPicTaskModel) imageData).getBitmap());
                        }
                        final View viewMIvCaptcha = getChildView(R.id.mIvCaptcha);
                        if (viewMIvCaptcha != null) {
                            viewMIvCaptcha.setVisibility(View.VISIBLE);
                        }
                        final View viewMTvCaptcha = getChildView(R.id.mTvCaptcha);
                        if (viewMTvCaptcha != null) {
                            viewMTvCaptcha.setVisibility(View.GONE);
                        }
                    }
                    else {
                        onLoadFailed(model.getErrmsg());
                    }
                }
                else if (status instanceof NetStatusFailed) {
                    onLoadFailed(((NetStatusFailed)status).getErrorMessage());
                }
            }

            // The Kotlin Function1 entry point that RequestManager2 calls; it forwards to
            // handleResult and returns Unit as the function type requires.
            @Override
            public Unit invoke(CaptchaPicTask it) {
                handleResult(it);
                return Unit.INSTANCE;
            }
        });
    }

    public CaptchaImageView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and sets defStyle to the default 0: (4 & 2) is 0, so attrs is passed
        // through, and (4 & 4) is non-zero, so defStyle becomes 0.
        this(context, attrs, 0, 4, null);
    }

    public CaptchaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The layout is inflated directly into this FrameLayout, so mTvCaptcha and mIvCaptcha
        // become its children and can be found by getChildView.
        inflate(context, R.layout.lib_pass_layout_captcha_image_view, this);
        this.setOnClickListener(this);
    }

    // Default-argument bridge: bits of mask select which parameters fall back to their defaults
    public CaptchaImageView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    @Override

	public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        loadCaptcha();
    }

    public final String getCaptchaToken() {
        return captchaToken;
    }

    public final void setCaptchaToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.captchaToken = token;
    }

}
