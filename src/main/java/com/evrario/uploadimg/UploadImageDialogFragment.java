package com.evrario.uploadimg;

import android.support.v4.app.DialogFragment;

/**
 * Dialog host of the picker pages; BaseUploadFragment.closeFragment dismisses it when the page
 * closing is its first one.
 */
public class UploadImageDialogFragment extends DialogFragment {
}
