/*
 * Shows a contract PDF from the URL set through setPdfUrl. When the view is created it sets up the
 * back button and calls loadPdf. loadPdf does nothing for an empty URL. Otherwise it prepares a
 * contract directory under external storage, opens an existing contract.pdf in the PDFView, or
 * downloads the file with FileDownloadTask and opens it on success. A failed download hides the
 * loading indicator and shows a preview-failure toast.
 */
package com.evrario.workservice.pages.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.github.barteksc.pdfviewer.PDFView;
import com.evrario.toast.FallbackDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.upgrade.network.download.FileDownloadTask;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleFragment;
import com.evrario.workservice.media.DeviceInfo;

import java.io.File;
import java.util.HashMap;

/**
 * 合同界面
 */
public final class PdfContractFragment extends BaseTitleFragment {
    private HashMap viewCache;
    /**
     * Appended to the external storage path to form the download directory.
     */
    private final String contractDir = "/examplecorp/workservice/contract";
    /**
     * Empty until setPdfUrl is called; loadPdf returns without doing anything while it is empty.
     */
    private String pdfUrl = "";

    private final void loadPdf() {
        // The ternary gives 1 for an empty URL, so the body runs only when the URL has at least
        // one character.
        if ((this.pdfUrl.length() == 0 ? 1 : 0) == 0) {
            StringBuilder sb = new StringBuilder();
            DeviceInfo instance = DeviceInfo.INSTANCE;
            sb.append(instance.getExternalStoragePath());
            sb.append(this.contractDir);
            String dirPath = sb.toString();
            File file = new File(dirPath);
            // A missing directory is created. An existing one has its files deleted, which removes
            // a previously downloaded contract.pdf before the check below.
            if (!file.exists()) {
                file.mkdirs();
            } else {
                deleteRecursively(file);
            }
            final File pdfFile = new File(dirPath + "/contract.pdf");
            if (pdfFile.exists()) {
                ((PDFView) findViewCached(R.id.pdfView)).fromFile(pdfFile).load();
                return;
            }
            // Both download callbacks call hideLoading, so the indicator is dismissed whether the
            // download succeeds or fails.
            showLoading();
            new FileDownloadTask(this.pdfUrl, pdfFile, new FileDownloadTask.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess() {
                    PdfContractFragment.this.hideLoading();
                    // The view can be destroyed before the download finishes. findViewCached then
                    // returns null and the load is skipped.
                    PDFView pdfView = (PDFView) PdfContractFragment.this.findViewCached(R.id.pdfView);
                    if (pdfView != null) {
                        pdfView.fromFile(pdfFile).load();
                    }
                }

                @Override
                public void onFailure(Exception exc) {
                    Intrinsics.checkParameterIsNotNull(exc, "e");
                    PdfContractFragment.this.hideLoading();
                    ToastUtils.showToast$default(ToastUtils.INSTANCE, new FallbackDialogConfig(), "文件预览失败", 0, 4, null);
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * Deletes every file under the directory and recurses into subdirectories, but leaves the
     * directories themselves in place. A null, missing or non-directory argument does nothing.
     */
    private final void deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File item : file.listFiles()) {
                Intrinsics.checkExpressionValueIsNotNull(item, "item");
                if (item.isFile()) {
                    item.delete();
                } else if (item.isDirectory()) {
                    deleteRecursively(item);
                }
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_pdf_contract, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…ontract, container,false)");
        return inflate;
    }

    public final void setPdfUrl(String pdfUrl) {
        // The Kotlin null check rejects null, so callers without a URL pass an empty string, as
        // ContractDetailFragment does.
        Intrinsics.checkParameterIsNotNull(pdfUrl, "<set-?>");
        this.pdfUrl = pdfUrl;
    }

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed makes later lookups, such as a late download
        // callback, return null instead of a view from the old tree.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((ImageView) getTitleView().findCachedView(R.id.naviBackIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PdfContractFragment.this.navigateBack();
            }
        });
        // Runs after super.onViewCreated so the PDFView lookup finds the newly created view.
        loadPdf();
    }
}
