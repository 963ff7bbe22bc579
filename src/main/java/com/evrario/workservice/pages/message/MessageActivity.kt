/*
 * Keeps the loaded messages, the server's total and the last loaded page, and hands them to
 * MessageAdapter as lambdas, so the adapter always reads the current values. initViews wires the
 * title button, the list and pull-to-refresh, and loads page 0 behind the loading dialog. loadData
 * merges each answer and allows load-more while fewer than totalNum messages are shown. read and
 * readAll set isRead to "1" locally only on errNo 0.
 */
package com.evrario.workservice.pages.message

import com.evrario.lib_recyclerview_adapter.PullToRefreshLayout
import com.evrario.network.RequestManager2
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseTitleActivity
import com.evrario.workservice.input.ViewUtilsKt.openUrl
import com.evrario.workservice.network.task.MessageItemModel
import com.evrario.workservice.network.task.MessageListTask
import com.evrario.workservice.network.task.ReadAllMessageTask
import com.evrario.workservice.network.task.ReadMessageTask
import kotlinx.android.synthetic.main.activity_message.*

/**
 * 站内信: the user's messages, ten a page, the next page loading at the list's end. Tapping one
 * marks it read and opens its redirect; "全部已读" marks every message read.
 */
class MessageActivity : BaseTitleActivity() {

    private val messages = ArrayList<MessageItemModel>()
    private var totalNum = 0
    private var page = 0
    // Stays false until the first successful answer, so the empty view does not appear before any
    // data has arrived.
    private var loaded = false
    private lateinit var adapter: MessageAdapter

    override fun getLayoutId() = R.layout.activity_message

    override fun initViews() {
        titleView.setTitle("我的消息")
        titleView.setRightText("全部已读")
        titleView.setRightClickListener { readAll() }
        adapter = MessageAdapter({ totalNum }, { messages }, { read(messages[it]) },
                { loaded && messages.isEmpty() }, layoutInflater.inflate(R.layout.layout_message_empty, rvMessage, false))
        rvMessage.setAdapter(adapter)
        rvMessage.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(layout: PullToRefreshLayout?) = loadData(0)

            // Load-more asks for the page after the last successful one. A failed answer leaves
            // page unchanged, so the same page is asked for again.
            override fun onLoadMore(layout: PullToRefreshLayout?) = loadData(page + 1)
        })
        showLoading()
        loadData(0)
    }

    private fun loadData(pageNo: Int) {
        RequestManager2.instance.findHolder(this).execute(MessageListTask.Parameters(pageNo, "10"),
                MessageListTask::class.java) {
            // Both the dialog and the pull indicator end on every answer, failures included.
            hideLoading()
            rvMessage.finishRefresh(0)
            val data = it.response?.data
            if (it.response?.errNo != 0 || data == null) {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
                return@execute
            }
            // A page-0 answer, whether from a pull or the first load, replaces the list; later
            // pages append.
            if (pageNo == 0) messages.clear()
            page = pageNo
            messages.addAll(data.messageList ?: emptyList())
            // A missing or non-numeric totalNum counts as 0, which turns off load-more, since
            // messages.size < 0 is never true.
            totalNum = data.totalNum?.toIntOrNull() ?: 0
            loaded = true
            // The next page loads at the end only while the server has more than is shown.
            rvMessage.setAllowLoad(messages.size < totalNum)
            adapter.notifyDataSetChanged()
        }
    }

    private fun read(message: MessageItemModel) {
        RequestManager2.instance.findHolder(this).execute(ReadMessageTask.Parameters(message.messageId),
                ReadMessageTask::class.java) {
            if (it.response?.errNo == 0) {
                message.isRead = "1"
                adapter.notifyDataSetChanged()
            }
        }
        // The redirect opens at once, without waiting for the read answer; a missing redirect is
        // passed as an empty string. If the read request fails, the message stays unread in the
        // list.
        openUrl(this, message.redirect ?: "")
    }

    private fun readAll() {
        RequestManager2.instance.findHolder(this).execute(ReadAllMessageTask.Parameters(),
                ReadAllMessageTask::class.java) {
            if (it.response?.errNo == 0) {
                messages.forEach { message -> message.isRead = "1" }
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), it.response?.errMsg ?: "网络请求失败")
            }
        }
    }
}
