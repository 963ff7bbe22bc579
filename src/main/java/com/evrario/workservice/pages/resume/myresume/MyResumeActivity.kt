package com.evrario.workservice.pages.resume.myresume

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.evrario.workservice.base.BaseActivity

/**
 * "My resume" screen from the user center: MyResumeFragment in its editable Normal mode, whose
 * section editors open over it in the same container.
 */
class MyResumeActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, MyResumeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, MyResumeFragment.newInstance(MyResumeFragment.PageType.Normal, null))
        }
    }
}
