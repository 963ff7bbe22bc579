/*
 * Pairs an optional bitmap with an error message; both fields are mutable.
 */
package com.evrario.pass.core.model.response

import android.graphics.Bitmap

data class RemoteBitmapModel(var bitmap: Bitmap?, var errorMessage: String)
