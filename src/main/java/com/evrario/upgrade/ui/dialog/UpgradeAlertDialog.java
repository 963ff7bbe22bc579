/*
 * Builds a modal upgrade prompt and moves it among four visual states: confirm, downloading, error
 * and install. The constructor inflates the layout, sizes the window and looks up every view. It
 * then calls setupListeners, which picks the starting state from UpgradeManager.isApkReady and
 * wires the buttons, and bindContent, which fills in the title and body from the Upgrade. Each
 * button listener runs one of the caller's optional callbacks with this dialog, then either
 * switches state or dismisses. The public show*State methods and setProgress let outside code
 * drive the dialog as a download moves on.
 */
package com.evrario.upgrade.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.evrario.upgrade.R;
import com.evrario.upgrade.UpgradeManager;
import com.evrario.upgrade.network.model.Upgrade;

public final class UpgradeAlertDialog {

    public static final Companion companion = new Companion();
    private final Activity activity;
    /**
     * The four callbacks may each be null; every listener checks for null before invoking one.
     */
    private final Function1<UpgradeAlertDialog, Unit> backgroundCallback;
    private final TextView cancelButton;
    private final Function1<UpgradeAlertDialog, Unit> cancelCallback;
    private final ImageView closeButton;
    private final TextView contentView;
    /**
     * Visible only in the confirm state; every other state hides it.
     */
    private final LinearLayout buttonWrapper;
    /**
     * Holds the progress bar and percentage text, and is visible only in the downloading and error
     * states.
     */
    private final ConstraintLayout progressWrapper;
    private final TextView downloadBackgroundButton;
    private final Dialog dialog;
    private final TextView installButton;
    private final Function1<UpgradeAlertDialog, Unit> installCallback;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final TextView retryButton;
    private final TextView titleView;
    private final Function1<UpgradeAlertDialog, Unit> upgradeCallback;
    private final Upgrade upgrade;
    private final TextView upgradeNowButton;
    private final View verticalLine;

    public UpgradeAlertDialog(Activity context, Upgrade upgrade, Function1<? super UpgradeAlertDialog, Unit> cancelCallback, Function1<? super UpgradeAlertDialog, Unit> upgradeCallback, Function1<? super UpgradeAlertDialog, Unit> backgroundCallback, Function1<? super UpgradeAlertDialog, Unit> installCallback) {
        this.activity = context;
        this.upgrade = upgrade;
        // A function that accepts a supertype of UpgradeAlertDialog can always be called with this
        // dialog, so narrowing the wildcard type here does not change what can be passed to
        // invoke.
        this.cancelCallback = (Function1<UpgradeAlertDialog, Unit>) cancelCallback;
        this.upgradeCallback = (Function1<UpgradeAlertDialog, Unit>) upgradeCallback;
        this.backgroundCallback = (Function1<UpgradeAlertDialog, Unit>) backgroundCallback;
        this.installCallback = (Function1<UpgradeAlertDialog, Unit>) installCallback;
        // Inflated without a parent, so the view is attached only through setContentView below.
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_upgrade_alert, null, false);
        this.dialog = new Dialog(this.activity, R.style.Dialog);
        this.dialog.setContentView(contentView);
        Window dialogWindow = this.dialog.getWindow();
        WindowManager windowManager = this.activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog spans 76% of the screen width
        p.width = (int) (d.getWidth() * 0.76f);
        // The width change takes effect only once the attributes are written back. For example, a
        // 1080-pixel-wide display gives 1080 * 0.76 = 820.8, which the int cast cuts to 820.
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.upgradeDialogAnim);
        // With both outside touches and the back key ignored, the dialog closes only through
        // dismiss(), which the cancel, close and background-download buttons call.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        // Each id must exist in the layout with the view type cast to here, or construction fails
        // with an exception.
        View findViewById = contentView.findViewById(R.id.tvTitle);
        this.titleView = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.tvContent);
        this.contentView = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.viewVerticalLine);
        this.verticalLine = findViewById;
        findViewById = contentView.findViewById(R.id.btnCancel);
        this.cancelButton = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.btnUpgradeNow);
        this.upgradeNowButton = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.tvProgress);
        this.progressText = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) findViewById;
        findViewById = contentView.findViewById(R.id.btnDownloadBackground);
        this.downloadBackgroundButton = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.clBtnWrapper);
        this.buttonWrapper = (LinearLayout) findViewById;
        findViewById = contentView.findViewById(R.id.clProgressWrapper);
        this.progressWrapper = (ConstraintLayout) findViewById;
        findViewById = contentView.findViewById(R.id.btnRetry);
        this.retryButton = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.btnInstall);
        this.installButton = (TextView) findViewById;
        findViewById = contentView.findViewById(R.id.btnClose);
        this.closeButton = (ImageView) findViewById;
        // Runs after every view field is assigned, because both calls read those fields.
        setupListeners();
        bindContent();
    }

    /**
     * Fills the title and the body from the Upgrade and hides each one that has no text.
     */
    private final void bindContent() {
        // The title and content are hidden when null or empty.
        this.contentView.setVisibility(this.upgrade.getR_content() == null || this.upgrade.getR_content().length() == 0 ? View.GONE : View.VISIBLE);
        this.titleView.setVisibility(this.upgrade.getR_title() == null || this.upgrade.getR_title().length() == 0 ? View.GONE : View.VISIBLE);
        this.titleView.setText(this.upgrade.getR_title());
        // The content is parsed as HTML, so markup in it renders as styled text. Null is skipped,
        // and in that case the view is already hidden.
        if (this.upgrade.getR_content() != null) {
            this.contentView.setText(Html.fromHtml(this.upgrade.getR_content()));
        }
    }

    private final void setupListeners() {
        this.progressWrapper.setVisibility(View.GONE);
        // If the package is already downloaded, the dialog opens straight into the install state
        // and skips the confirm step.
        if (UpgradeManager.INSTANCE.isApkReady()) {
            showInstallState();
        } else {
            showConfirmState();
        }
        // getThemeColor is passed to getResources().getColor, so it must return a color resource
        // id, not a color value.
        this.upgradeNowButton.setTextColor(this.activity.getResources().getColor(UpgradeManager.INSTANCE.getThemeColor()));
        this.downloadBackgroundButton.setTextColor(this.activity.getResources().getColor(UpgradeManager.INSTANCE.getThemeColor()));
        // The cancel and close buttons both lead to cancelCallback and then dismiss.
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.upgradeNowButton.setOnClickListener(new UpgradeNowClickListener(this));
        this.downloadBackgroundButton.setOnClickListener(new DownloadBackgroundClickListener(this));
        this.installButton.setOnClickListener(new InstallClickListener(this));
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.retryButton.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * When the upgrade is forced, the close button is hidden as well, so no button in this state
     * dismisses the dialog.
     */
    public final void showInstallState() {
        this.buttonWrapper.setVisibility(View.GONE);
        this.progressWrapper.setVisibility(View.GONE);
        this.installButton.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.GONE);
        this.closeButton.setVisibility(this.upgrade.isForce() ? View.GONE : View.VISIBLE);
    }

    /**
     * For example, 42 shows the text "42%" and sets the bar to 42. The bar's range comes from the
     * layout.
     */
    @SuppressLint({"SetTextI18n"})
    public final void setProgress(int progress) {
        this.progressText.setText(progress + "%");
        this.progressBar.setProgress(progress);
    }

    /**
     * For a forced upgrade this hides the cancel button and its divider line.
     */
    public final void showConfirmState() {
        this.buttonWrapper.setVisibility(View.VISIBLE);
        this.progressWrapper.setVisibility(View.GONE);
        this.installButton.setVisibility(View.GONE);
        this.verticalLine.setVisibility(this.upgrade.isForce() ? View.GONE : View.VISIBLE);
        this.cancelButton.setVisibility(this.upgrade.isForce() ? View.GONE : View.VISIBLE);
        this.retryButton.setVisibility(View.GONE);
    }

    /**
     * This resets the progress drawable and text color to the normal style, undoing what
     * showErrorState set, so a retry goes back to the normal look.
     */
    public final void showDownloadingState() {
        this.buttonWrapper.setVisibility(View.GONE);
        this.progressWrapper.setVisibility(View.VISIBLE);
        this.installButton.setVisibility(View.GONE);
        // For a forced upgrade the background option is hidden, so the dialog cannot be sent away
        // during the download.
        this.downloadBackgroundButton.setVisibility(this.upgrade.isForce() ? View.GONE : View.VISIBLE);
        this.retryButton.setVisibility(View.GONE);
        this.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progress_normal_style));
        this.progressText.setTextColor(this.activity.getResources().getColor(R.color.color_progress_bar));
    }

    /**
     * Keeps the progress area visible with its last value, switches it to the error colors, and
     * shows only the retry button.
     */
    public final void showErrorState() {
        this.buttonWrapper.setVisibility(View.GONE);
        this.progressWrapper.setVisibility(View.VISIBLE);
        this.installButton.setVisibility(View.GONE);
        this.downloadBackgroundButton.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.VISIBLE);
        this.progressBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.progress_err_style));
        this.progressText.setTextColor(this.activity.getResources().getColor(R.color.color_progress_error));
    }

    /**
     * Both guards make show and dismiss no-ops when called twice in a row.
     */
    public final void show() {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public final void dismiss() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * An empty holder with no members. The public static instance above is its only use here.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    private static final class CancelClickListener implements View.OnClickListener {
        private final UpgradeAlertDialog alertDialog;

        CancelClickListener(UpgradeAlertDialog upgradeAlertDialog) {
            this.alertDialog = upgradeAlertDialog;
        }

        /**
         * The callback runs before dismissal, so it still sees the dialog while it is showing.
         */
        @Override
        public final void onClick(View view) {
            Function1 cb = this.alertDialog.cancelCallback;
            if (cb != null) {
                cb.invoke(this.alertDialog);
            }
            this.alertDialog.dismiss();
        }
    }

    private static final class UpgradeNowClickListener implements View.OnClickListener {
        private final UpgradeAlertDialog alertDialog;

        UpgradeNowClickListener(UpgradeAlertDialog upgradeAlertDialog) {
            this.alertDialog = upgradeAlertDialog;
        }

        /**
         * The dialog stays open and switches to the downloading state after the callback returns.
         */
        @Override
        public final void onClick(View view) {
            Function1 cb = this.alertDialog.upgradeCallback;
            if (cb != null) {
                cb.invoke(this.alertDialog);
            }
            this.alertDialog.showDownloadingState();
        }
    }

    private static final class DownloadBackgroundClickListener implements View.OnClickListener {
        private final UpgradeAlertDialog alertDialog;

        DownloadBackgroundClickListener(UpgradeAlertDialog upgradeAlertDialog) {
            this.alertDialog = upgradeAlertDialog;
        }

        /**
         * The callback runs first, and then the dialog is dismissed.
         */
        @Override
        public final void onClick(View view) {
            Function1 cb = this.alertDialog.backgroundCallback;
            if (cb != null) {
                cb.invoke(this.alertDialog);
            }
            this.alertDialog.dismiss();
        }
    }

    private static final class InstallClickListener implements View.OnClickListener {
        private final UpgradeAlertDialog alertDialog;

        InstallClickListener(UpgradeAlertDialog upgradeAlertDialog) {
            this.alertDialog = upgradeAlertDialog;
        }

        /**
         * This listener does not dismiss or change state. The dialog stays in the install state
         * after the callback.
         */
        @Override
        public final void onClick(View view) {
            Function1 cb = this.alertDialog.installCallback;
            if (cb != null) {
                cb.invoke(this.alertDialog);
            }
        }
    }

    private static final class CloseClickListener implements View.OnClickListener {
        private final UpgradeAlertDialog alertDialog;

        CloseClickListener(UpgradeAlertDialog upgradeAlertDialog) {
            this.alertDialog = upgradeAlertDialog;
        }

        /**
         * This shares cancelCallback with the cancel button, so the callback cannot tell which of
         * the two was pressed.
         */
        @Override
        public final void onClick(View view) {
            Function1 cb = this.alertDialog.cancelCallback;
            if (cb != null) {
                cb.invoke(this.alertDialog);
            }
            this.alertDialog.dismiss();
        }
    }

    private static final class RetryClickListener implements View.OnClickListener {
        private final UpgradeAlertDialog alertDialog;

        RetryClickListener(UpgradeAlertDialog upgradeAlertDialog) {
            this.alertDialog = upgradeAlertDialog;
        }

        /**
         * Sends a broadcast that carries only the action string and no extras. The dialog then
         * switches to the downloading state at once, without waiting for any reply.
         */
        @Override
        public final void onClick(View view) {
            Intent intent = new Intent();
            intent.setAction("DOWNLOAD_RETRY");
            this.alertDialog.activity.sendBroadcast(intent);
            this.alertDialog.showDownloadingState();
        }
    }
}
