package com.evrario.uploadimg.view;

import b.d.a.c_2;
import b.d.b.m;
import b.d.b.n;
import b.g_2;

import com.evrario.uploadimg.UploadImageView;
import com.evrario.uploadimg.UploadImageView.UploadStatus;

import org.jetbrains.annotations.NotNull;

/**
 * Progress callback for the uploader; each report sets the view to UPLOADING with the given
 * progress.
 */
final class UploadingStatusSetter extends n implements c_2 {
    public static final UploadingStatusSetter INSTANCE = new UploadingStatusSetter();

    public void a(@NotNull UploadImageView picview, int progress) {
        m.b(picview, "picview");
        picview.updateProgress(progress, UploadStatus.UPLOADING);
    }

    @Override
    public Object a(Object p1, Object p2) {
        this.a((UploadImageView) p1, ((Number) p2).intValue());
        return g_2.a;
    }

    UploadingStatusSetter() {
        super(2);
    }
}
