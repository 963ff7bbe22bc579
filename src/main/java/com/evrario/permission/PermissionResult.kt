package com.evrario.permission

/** The outcome of one PermissionUtils.requestPermissions call. */
data class PermissionResult(val granted: List<String>, val denied: List<String>)
