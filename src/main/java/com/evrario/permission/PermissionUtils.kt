package com.evrario.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/**
 * Asks the user for runtime permissions and reports which were granted and which denied. Those
 * already held are granted at once; the rest are asked through a fragment without a view that
 * removes itself once the answer is in.
 */
object PermissionUtils {
    private const val REQUEST_CODE = 0x7e1

    fun requestPermissions(activity: FragmentActivity, permissions: List<String>, callback: (PermissionResult) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback(PermissionResult(permissions, emptyList()))
            return
        }
        val fragment = RequestFragment()
        fragment.granted = permissions - missing
        fragment.asked = missing
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment::class.java.name).commit()
    }

    /** Opens the system page of this app, where the user can grant what was denied. */
    fun openAppSettings(activity: FragmentActivity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)))
    }

    class RequestFragment : Fragment() {
        var granted: List<String> = emptyList()
        var asked: List<String> = emptyList()
        var callback: ((PermissionResult) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
            requestPermissions(asked.toTypedArray(), REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val answers = permissions.zip(grantResults.toList())
            val denied = answers.filter { it.second != PackageManager.PERMISSION_GRANTED }.map { it.first }
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            callback?.invoke(PermissionResult(granted + answers.map { it.first } - denied, denied))
        }
    }
}
