/*
 * Inflates one item row and binds a ContentModel to it: the index with a trailing separator, the
 * content text and, only when isEnter is true, a visible enter label whose click starts
 * WeChatCodeActivity.
 */
package com.evrario.workservice.pages.usercenter

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.evrario.workservice.R
import com.evrario.workservice.model.ContentModel
import kotlinx.android.synthetic.main.view_apply_detail_item_info.view.*

class ApplyDetailItemView : RelativeLayout {

	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

		View.inflate(context, R.layout.view_apply_detail_item_info, this)

	}

	fun bind(no: Int, content: ContentModel) {

		tvNo.text = "$no、"
		tvContent.text = content.content

		if (content.isEnter == true) {
			tvEnter.visibility = View.VISIBLE
			tvEnter.text = content.enterName
			tvEnter.setOnClickListener {
				// A null picUrl makes the click do nothing, and the cast requires the view's
				// context to be an Activity.
				content.picUrl?.let { WeChatCodeActivity.launcher.start(context as Activity, it) }
			}
		} else {
			tvEnter.visibility = View.GONE
		}

	}

}
