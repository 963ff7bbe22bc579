/*
 * Shows the user's saved jobs in a pull-to-refresh list with a title bar, and lets the user
 * unsave, re-save or clear them through network tasks. onViewCreated calls setupTitle, which wires
 * the title bar and the list and then builds the adapter. That order matters because onResume
 * calls loadCollectList, which fills the lateinit adapter. Each fetch replaces collectList, and
 * row clicks use their position to look up jobs in that list. Every request reports success only
 * when errNo is 0; otherwise the server's errMsg, or a fixed failure text, is shown as a toast.
 */
package com.evrario.workservice.pages.collect

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.lib_dialog.ButtonMessage
import com.evrario.lib_dialog.ButtonStatus
import com.evrario.lib_dialog.DialogManager
import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView
import com.evrario.lib_recyclerview_adapter.PullToRefreshView
import com.evrario.lib_recyclerview_adapter.adapter.RecyclerAdapter
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt
import com.evrario.network.RequestManager2
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseTitleFragment
import com.evrario.workservice.input.DateFormatKt.formatRelativeDate
import com.evrario.workservice.input.ViewUtilsKt.getColor3
import com.evrario.workservice.model.CollectList
import com.evrario.workservice.model.Job
import com.evrario.workservice.network.task.CollectCancelAllTask
import com.evrario.workservice.network.task.CollectCancelTask
import com.evrario.workservice.network.task.CollectTask
import com.evrario.workservice.network.task.GetCollectTask
import com.evrario.workservice.pages.jobdetail.JobDetailActivity

class CollectFragment: BaseTitleFragment() {

    /**
     * Holds the most recent successful fetch, and CollectActions reads jobs from it by index. It
     * stays null until the first load succeeds, and a failed load leaves the previous value in
     * place.
     */
    private var collectList: CollectList? = null

    private fun addCollect(job: Job?) {
        // Returns early only when the job is already saved. A null job or a null flag still sends
        // a request, with an empty jobId when the job is null.
        if (job?.has_collect == true) return
        val jobId = job?.jobId ?: ""
        RequestManager2.instance.findHolder(this@CollectFragment).execute(CollectTask.Parameters(jobId),
                CollectTask::class.java) {
            if (it.response?.errNo == 0) {
                job?.has_collect = true
                // The flag is set on the Job object itself, so the whole list is rebound to redraw
                // its icon.
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), (it.response)?.errMsg ?: "网络请求失败")
            }
        }
    }

    private fun removeCollect(job: Job?) {
        // Returns early only when the flag is explicitly false. A null flag or a null job still
        // sends the cancel request.
        if (job?.has_collect == false) return
        val jobId = job?.jobId ?: ""
        RequestManager2.instance.findHolder(this@CollectFragment).execute(CollectCancelTask.Parameters(jobId),
                CollectCancelTask::class.java) {
            if (it.response?.errNo == 0) {
                job?.has_collect = false
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), (it.response)?.errMsg ?: "网络请求失败")
            }
        }
    }

    private fun setupTitle() {
        // The clear-all text button starts hidden, and only loadCollectList makes it visible
        // again.
        titleView.setTitle("我的收藏")
        (titleView.findCachedView(R.id.naviRightTv) as TextView).text = "清空"
        (titleView.findCachedView(R.id.naviRightTv) as TextView).visibility = View.GONE
        (titleView.findCachedView(R.id.naviRightTv) as TextView).setTextColor(getColor3(R.color.color_000000))
        (titleView.findCachedView(R.id.naviRightTv) as TextView).setOnClickListener {
            // Asks for confirmation first. Cancel only closes the dialog, while confirm closes it
            // and then starts the clear-all request.
            DialogManager.instance.createDialogBuilder(supportActivity)
                    .title("清空收藏")
                    .content("清空收藏后列表将不可恢复，是否清空？")
                    .addButton(ButtonMessage("取消", ButtonStatus.BlackStatus.instance, DismissDialogAction))
                    .addButton(ButtonMessage("确定", ButtonStatus.ThemeStatus.instance) { dialog ->
                        dialog.dismiss()
                        requestClearAll()
                    })
                    .build()
                    .show()
        }
        (titleView.findCachedView(R.id.naviBackIv) as ImageView).setOnClickListener {
            activity?.finish()
        }

        // Pull-down refresh is enabled but load-more is not, so the full list comes back in one
        // request and onLoadMore stays empty.
        view!!.findViewById<PullToRefreshRecyclerView>(R.id.rvCollect)!!.setAllowRefresh(true)
        view!!.findViewById<PullToRefreshRecyclerView>(R.id.rvCollect)!!.setAllowLoad(false)
        view!!.findViewById<PullToRefreshRecyclerView>(R.id.rvCollect)!!.setOnRefreshListener(object : PullToRefreshView.OnRefreshListener {
            override fun onLoadMore(refreshView: PullToRefreshView) {
            }

            override fun onRefresh(refreshView: PullToRefreshView) {
                loadCollectList()
            }
        })
        // The adapter is built here, after the list view is found, so that it exists before
        // onResume triggers the first load.
        setupAdapter()
    }


    lateinit var adapter: RecyclerAdapter<Job>

    private fun setupAdapter() {
        adapter = object : RecyclerAdapter<Job>(supportActivity) {
            override fun onBindData(holder: ViewHolderKt, data: Job, viewType: Int, position: Int, adapterPosition: Int) {
                super.onBindData(holder, data, viewType, position, adapterPosition)
                // The shared row layout has an apply label that this screen hides.
                holder.itemView.findViewById<TextView>(R.id.apply_tv)!!.visibility = View.GONE
                // Both click handlers capture the bind-time position and look the job up in
                // collectList rather than using data.
                holder.itemView.setOnClickListener {
                    CollectActions().openJobDetail(position)
                }
                holder.itemView.findViewById<ImageView>(R.id.collect_iv)!!.setOnClickListener {
                    CollectActions().toggleCollect(position)
                }
                holder.itemView.findViewById<ImageView>(R.id.collect_iv)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.title_tv)!!.text = data.jobName
                holder.itemView.findViewById<TextView>(R.id.salary_tv)!!.text = data.salary_range
                holder.itemView.findViewById<TextView>(R.id.area_tv)!!.text = data.work_city
                holder.itemView.findViewById<TextView>(R.id.experience_tv)!!.text = data.work_experience
                holder.itemView.findViewById<TextView>(R.id.edu_tv)!!.text = data.education
                holder.itemView.findViewById<TextView>(R.id.company_tv)!!.text = data.company_short_name
                // A null publish_time leaves the text empty.
                holder.itemView.findViewById<TextView>(R.id.time_tv)!!.text = data.publish_time?.let { formatRelativeDate(it) }
                // Only a true flag shows the saved icon; false or null shows the unsaved one.
                if (data.has_collect == true) holder.itemView.findViewById<ImageView>(R.id.collect_iv)!!.setImageResource(
                        R.drawable.icon_collection_detail)
                else holder.itemView.findViewById<ImageView>(R.id.collect_iv)!!.setImageResource(
                        R.drawable.icon_collection_canceled_detail)
            }
        }
        // The factory returns one row layout for every index.
        adapter.setItemViewFactory(CollectItemFactory())
        view!!.findViewById<PullToRefreshRecyclerView>(R.id.rvCollect)!!.setAdapter(adapter)
        adapter.setEmptyLayout(R.layout.layout_collect_empty)
    }

    private fun loadCollectList() {
        // The callback hides the loading indicator and ends the refresh animation before it checks
        // the result, so both are cleared on failure too.
        showLoading()
        RequestManager2.instance.findHolder(this).execute(GetCollectTask.Parameters(),
                GetCollectTask::class.java) {
            hideLoading()
            view!!.findViewById<PullToRefreshRecyclerView>(R.id.rvCollect)!!.finishRefresh(0)
            if (it.response?.errNo == 0) {
                this.collectList = it.response?.data
                // A null jobList gives the adapter an empty list.
                adapter.setData(this.collectList?.jobList ?: arrayListOf())
                // The clear-all action is hidden only when a job list was returned and it is empty
                if (collectList?.jobList?.isEmpty() == true) {
                    (titleView.findCachedView(R.id.naviRightTv) as TextView).visibility = View.GONE
                } else {
                    (titleView.findCachedView(R.id.naviRightTv) as TextView).visibility = View.VISIBLE
                }
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), (it.response)?.errMsg ?: "网络请求失败")
            }
        }
    }

    private fun requestClearAll() {
        RequestManager2.instance.findHolder(this@CollectFragment).execute(CollectCancelAllTask.Parameters(),
                CollectCancelAllTask::class.java) {
            if (it.response?.errNo == 0) {
                // On success it fetches the list again instead of clearing it locally, so the
                // screen and the button's visibility follow the server's answer.
                loadCollectList()
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), (it.response)?.errMsg ?: "网络请求失败")
            }
        }
    }

    inner class CollectActions {
        fun toggleCollect(index: Int) {
            // get(index) throws if the position no longer exists in collectList. A null
            // collectList yields a null job, which toggleCollect passes on to addCollect.
            val job = collectList?.jobList?.get(index)
            if (job?.has_collect == true) {
                removeCollect(job)
            } else {
                addCollect(job)
            }
        }

        fun openJobDetail(index: Int) {
            val job = collectList?.jobList?.get(index)
            // Missing job fields are passed to the detail screen as empty strings.
            JobDetailActivity.start(supportActivity as AppCompatActivity,
                    job?.jobId ?: "",
                    job?.work_city ?: "",
                    job?.city_id ?: "",
                    job?.district_id ?: "")
        }
    }

    override fun createContentView(inflater: LayoutInflater,
                                   container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_collect, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded every time the fragment resumes, for example after returning from a
        // job detail screen where saved state may have changed.
        loadCollectList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupTitle dereferences view with !!, so it has to run here, once the view exists.
        setupTitle()
    }
}
