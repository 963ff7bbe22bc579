/*
 * Passes upload progress to a picture view and sets its status to UPLOADING with each reported
 * value. One shared instance is handed to the Uploader.
 */
package com.evrario.uploadimg.view;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.evrario.uploadimg.UploadImageView;
import com.evrario.uploadimg.UploadImageView.UploadStatus;

import org.jetbrains.annotations.NotNull;

final class UploadingStatusSetter extends Lambda implements Function2 {
    public static final UploadingStatusSetter INSTANCE = new UploadingStatusSetter();

    public void invoke(@NotNull UploadImageView picview, int progress) {
        Intrinsics.checkParameterIsNotNull(picview, "picview");
        picview.updateProgress(progress, UploadStatus.UPLOADING);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The second argument must be a Number; it is converted to an int before being passed on.
        this.invoke((UploadImageView) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    UploadingStatusSetter() {
        super(2);
    }
}
