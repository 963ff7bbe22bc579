/*
 * Reports an upload's outcome on its picture view. A result with a non-empty URL marks the view
 * SUCCESS and shows that URL. A null result, or a null or empty URL, marks it FAIL. In both cases
 * progress is reset to 0.
 */
package com.evrario.uploadimg.view;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.evrario.uploadimg.UploadImageView;
import com.evrario.uploadimg.UploadImageView.UploadStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UploadResultSetter extends Lambda implements Function2 {
    public static final UploadResultSetter INSTANCE = new UploadResultSetter();

    public void invoke(@NotNull UploadImageView picview, @Nullable UploadResult uploadResult) {
        Intrinsics.checkParameterIsNotNull(picview, "picview");
        String url = uploadResult != null ? uploadResult.getUrl() : null;
        if (url != null && url.length() != 0) {
            picview.updateProgress(0, UploadStatus.SUCCESS);
            picview.setImageUrl(uploadResult.getUrl());
        } else {
            picview.updateProgress(0, UploadStatus.FAIL);
        }

    }

    @Override
    public Object invoke(Object p1, Object p2) {
        this.invoke((UploadImageView) p1, (UploadResult) p2);
        return Unit.INSTANCE;
    }

    UploadResultSetter() {
        super(2);
    }
}
