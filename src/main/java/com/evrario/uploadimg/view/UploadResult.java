/*
 * Carries the URL of a finished upload.
 */
package com.evrario.uploadimg.view;

public interface UploadResult {
    public String getUrl();
}
