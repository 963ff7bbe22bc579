/*
 * Builds a bottom-sheet dialog with two share actions for one job: share it to WeChat as a mini
 * program, or render a poster image and share that. onCreate sets up the window and binds the
 * buttons. Each button starts a request through RequestManager2, then loads an image with Glide,
 * and hands a Bitmap to a callback. That callback dismisses the progress dialog, calls WeChatShare
 * and closes this dialog. For the poster, the code inflates a layout into the host container,
 * fills it, waits 500 ms, draws it into a bitmap and removes it again.
 */
package com.evrario.workservice.pages.jobdetail.poster;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrario.network.RequestManager2;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.media.WeChatShare;
import com.evrario.workservice.model.Company;
import com.evrario.workservice.model.JobDetailModel;
import com.evrario.workservice.model.JobQRCode;
import com.evrario.workservice.model.JobShareInfoModel;
import com.evrario.workservice.network.task.JobQRCodeTask;
import com.evrario.workservice.network.task.JobShareInfoTask;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Poster分享在Dialog中的实现
 */
public final class PosterDialog extends Dialog {
    /**
     * Only showPoster sets this field; it holds the poster inflated most recently.
     */
    private View posterView;
    /**
     * Host view group: the poster is attached here for a while so it gets measured and laid out,
     * and captureJobList looks up the job list RecyclerView inside it.
     */
    private final ViewGroup container;
    private final JobDetailModel posterDetail;
    /**
     * Kept in a field because a different callback dismisses it later: the failure branches of
     * requestShareInfo, or the share lambda in bindClickListeners. Each click replaces it.
     */
    private ProgressDialog shareProgressDialog;
    private ProgressDialog qrProgressDialog;
    private final String jobId;
    private final String cityId;
    private final String districtId;

    public PosterDialog(@NonNull Context context, @NonNull ViewGroup container, @NonNull JobDetailModel posterDetail,
                        @NonNull String jobId, @NonNull String cityId, @NonNull String districtId) {
        super(context);
        this.container = container;
        this.posterDetail = posterDetail;
        this.jobId = jobId;
        this.cityId = cityId;
        this.districtId = districtId;
    }

    /**
     * Fills the poster layout from posterDetail and the optional QR drawable. After a delay it
     * snapshots the poster, detaches it and passes the bitmap to callback.
     */
    private void showPoster(Drawable qrIcon, BitmapCallback callback) {
        posterView = getLayoutInflater().inflate(R.layout.layout_poster, container, false);
        // The poster must be attached to the window hierarchy or it never gets a size, and
        // captureView would return null. It goes in as the first child, so it is drawn before its
        // siblings.
        container.addView(posterView, 0);
        LinearLayout ll = (LinearLayout) posterView.findViewById(R.id.poster_highlight);
        ArrayList<String> jobbenefits = posterDetail.getJobbenefits();
        // One to three benefits are all shown. With more, only the first three are shown plus a
        // "..." tag: 5 benefits give 4 tags. An empty list adds no tags.
        if (jobbenefits.size() > 0 && jobbenefits.size() <= 3) {
            for (String benefit : jobbenefits) {
                addBenefitTag(benefit, ll);
            }
        } else if (jobbenefits.size() > 3) {
            for(int i = 0; i <=2; i++) {
                String benefit=jobbenefits.get(i);
                addBenefitTag(benefit, ll);
            }
            addBenefitTag("...", ll);
        }
        // qrIcon is null when the QR image failed to load; the layout's own image then stays in
        // place.
        if (qrIcon != null) {
            ImageView qrCode = posterView.findViewById(R.id.poster_QRCode);
            qrCode.setImageDrawable(qrIcon);
        }

        // The same logo is both placeholder and error image, so a missing company or a null icon
        // URL still shows the logo.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_sf_logo)
                .error(R.drawable.icon_sf_logo);

        Glide.with(getContext().getApplicationContext())
                .load(posterDetail.getCompany() != null ? posterDetail.getCompany().getIcon() : null)
                .apply(options)
                .into((ImageView)posterView.findViewById(R.id.poster_company_icon));
        Company company = posterDetail.getCompany();
        String companyName = company != null ? company.getName() : null;
        ((TextView)posterView.findViewById(R.id.poster_company_name)).setText(
                companyName != null ? companyName : ""
        );
        ((TextView)posterView.findViewById(R.id.poster_title)).setText(posterDetail.getJobName() != null ? posterDetail.getJobName() : "");
        ((TextView)posterView.findViewById(R.id.poster_salary)).setText(posterDetail.getSalaryRange() != null ? posterDetail.getSalaryRange() : "");
        ((TextView)posterView.findViewById(R.id.poster_city)).setText(posterDetail.getWorkCity() != null ? posterDetail.getWorkCity() : "");
        ((TextView)posterView.findViewById(R.id.poster_exp)).setText(posterDetail.getWorkExperience() != null ? posterDetail.getWorkExperience() : "");
        ((TextView)posterView.findViewById(R.id.poster_graduation)).setText(posterDetail.getEducation() != null ? posterDetail.getEducation() : "");

        // Capture the poster once it has been laid out
        final View poster = posterView;
        // The 500 ms delay gives the layout pass time to run first. If the poster still has zero
        // width or height, captureView returns null and the callback gets a null bitmap. The
        // poster is removed either way.
        posterView.postDelayed(new Runnable(){
            public void run(){
                Bitmap b = captureView(poster, poster.getWidth(), poster.getHeight());
                container.removeView(poster);
                callback.onBitmapReady(b);
            }
        }, 500);
    }

    /**
     * Builds one benefit chip with a 6 dp right margin as spacing. setTextSize(13) uses scaled
     * pixels.
     */
    private void addBenefitTag(String text, LinearLayout parent) {
        TextView tagView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, ViewUtilsKt.dpToPx(6.0f), 0);
        tagView.setLayoutParams(lp);
        tagView.setText(text);
        tagView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_tv_poster_hl));
        tagView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        tagView.setTextSize(13);
        parent.addView(tagView);
    }

    /**
     * Used by the poster path; receives the captured poster, which can be null.
     */
    public interface BitmapCallback {
        public void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Used by the mini-program path; carries the share data together with its thumbnail bitmap.
     */
    public interface ShareInfoCallback {
        public void onShareInfoReady(JobShareInfoModel sharedJobInfo, Bitmap bitmap);
    }

    /**
     * The dialog cannot be cancelled, so it stays up until some code path dismisses it.
     */
    private ProgressDialog createProgressDialog(String message) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("正在分享");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Asks for the mini-program share info for this job. errNo 0 counts as success, and then the
     * returned img_url is loaded as the thumbnail. On success the progress dialog stays open; the
     * callback is expected to dismiss it.
     */
    private void requestShareInfo(String jobId, final ShareInfoCallback callback) {

        shareProgressDialog = createProgressDialog("正在组装小程序信息");
        shareProgressDialog.show();

        final JobShareInfoTask.Parameters param = new JobShareInfoTask.Parameters(jobId, cityId, districtId);
        RequestManager2.INSTANCE.findHolder(getContext()).execute(param, JobShareInfoTask.class, new Function1<JobShareInfoTask, Unit>(){
            @Override
            public Unit invoke(JobShareInfoTask shareInfoTask) {
                if (shareInfoTask.getResponse() != null && shareInfoTask.getResponse().getErrNo() == 0) {
                    final JobShareInfoModel sharedJobInfo = shareInfoTask.getResponse() != null ? shareInfoTask.getResponse().getData() : null;
                    // Even when errNo is 0, missing data is handled as a failure: a toast, then
                    // the progress dialog closes.
                    if (sharedJobInfo == null) {
                        ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "网络请求失败", 0, 4, null);
                        shareProgressDialog.dismiss();
                        return Unit.INSTANCE;
                    }

                    Glide.with(getContext().getApplicationContext())
                            .load(sharedJobInfo.getImg_url())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    // The thumbnail is drawn into a bitmap at the drawable's own
                                    // size.
                                    Bitmap b = toBitmap(resource);
                                    callback.onShareInfoReady(sharedJobInfo, b);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // If the thumbnail fails to load, a snapshot of the job list
                                    // is used instead, so sharing still goes ahead.
                                    Bitmap b = captureJobList();
                                    callback.onShareInfoReady(sharedJobInfo, b);
                                }
                            });

                } else {
                    DialogConfig config = new DefaultDialogConfig();
                    String errMsg = shareInfoTask.getResponse() != null ? shareInfoTask.getResponse().getErrMsg() : null;
                    ToastUtils.showToast(ToastUtils.INSTANCE, config, errMsg != null ? errMsg : "网络请求失败", 0, 4, null);
                    shareProgressDialog.dismiss();
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Draws the drawable at its intrinsic size. Opaque drawables use RGB_565 at 2 bytes per pixel
     * instead of 4: an opaque 300x240 image takes 144,000 bytes rather than 288,000. Other
     * drawables keep ARGB_8888 so their alpha survives.
     */
    private  Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when either dimension is 0. RGB_565 has no alpha channel, so the canvas is
     * filled with white first and transparent areas come out white. Content outside width x height
     * is cut off.
     */
    private Bitmap captureView(View view, int width, int height){
        if(width==0 || height==0)
            return null;
        // 1.构建Bitmap
        Bitmap bitmap= Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // 2.构建Canvas
        Canvas canvas = new Canvas(bitmap);

        //3.绘背景
        canvas.drawColor(Color.WHITE);
        Drawable bgDraw=view.getBackground();
        if(bgDraw!=null)
            bgDraw.draw(canvas);
        // 4.绘view中内容
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Asks for the job's QR code and loads its image. The poster is built whether or not the image
     * loads; with no QR it simply lacks that image. If the request fails, the result is a toast
     * and the progress dialog closes, and no poster is made.
     */
    private void requestQRCode(String jobId, final BitmapCallback callback) {

        qrProgressDialog = createProgressDialog("正在创建海报");
        qrProgressDialog.show();

        final JobQRCodeTask.Parameters param = new JobQRCodeTask.Parameters(jobId, cityId, districtId);
        RequestManager2.INSTANCE.findHolder(getContext()).execute(param, JobQRCodeTask.class, new Function1<JobQRCodeTask, Unit>() {
            @Override
            public Unit invoke(JobQRCodeTask jobQRCodeTask) {
                if (jobQRCodeTask.getResponse() != null && jobQRCodeTask.getResponse().getErrNo() == 0) {
                    JobQRCode qrCode = jobQRCodeTask.getResponse() != null ? jobQRCodeTask.getResponse().getData() : null;

                    Glide.with(getContext().getApplicationContext())
                            .load(qrCode != null ? qrCode.getImg_url() : null)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    showPoster(resource, callback);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    showPoster(null, callback);
                                }
                            });
                } else {
                    DialogConfig config = new DefaultDialogConfig();
                    String errMsg = jobQRCodeTask.getResponse() != null ? jobQRCodeTask.getResponse().getErrMsg() : null;
                    ToastUtils.showToast(ToastUtils.INSTANCE, config, errMsg != null ? errMsg : "网络请求失败", 0, 4, null);
                    qrProgressDialog.dismiss();
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Sets the content layout and turns the window into a full-width sheet anchored at the bottom.
     * The decor padding is cleared so MATCH_PARENT reaches the screen edges. Touching outside does
     * not close it.
     */
    private void configureWindow() {
        setContentView(R.layout.view_bottom_dialog);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundResource(R.drawable.bg_bottom_dialog);
    }

    /**
     * Both share callbacks do the same steps: dismiss their progress dialog, share through
     * WeChatShare, then close this dialog.
     */
    private void bindClickListeners() {
        ((TextView)findViewById(R.id.dismissDialog)).setOnClickListener(v -> dismiss());
        ((LinearLayout)findViewById(R.id.share_to_wechat_friend)).setOnClickListener(v -> {
            requestShareInfo(jobId, (sharedJobInfo, bitmap) -> {
                shareProgressDialog.dismiss();
                WeChatShare.Companion.shareMiniProgram(getContext(), sharedJobInfo, bitmap);
                PosterDialog.this.dismiss();
            });
        });
        ((LinearLayout)findViewById(R.id.createPoster)).setOnClickListener(v -> {
            // The bitmap passed here may be null if the poster was never laid out.
            requestQRCode(jobId, bitmap -> {
                qrProgressDialog.dismiss();
                WeChatShare.Companion.shareImage(getContext(), bitmap);
                PosterDialog.this.dismiss();
            });
        });
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * The order matters: configureWindow calls setContentView, and bindClickListeners relies on
     * it. Without it, findViewById would return null and setting the listeners would throw.
     */
    @Override
    protected void onCreate(Bundle saveInstance){
        super.onCreate(saveInstance);
        configureWindow();
        bindClickListeners();
    }

    /**
     * Snapshots the job list with a height of 4/5 of its width: a width of 1080 gives a 1080x864
     * bitmap showing the top of the list.
     */
    private Bitmap captureJobList(){
        RecyclerView view = container.findViewById(R.id.jobDetailRecycleView);
        return captureView(view, view.getWidth(), view.getWidth() * 4 / 5);
    }
}
