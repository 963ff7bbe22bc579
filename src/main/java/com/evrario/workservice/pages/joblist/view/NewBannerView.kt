/*
 * Shows a swipeable image banner that loops over at most five items by giving the pager a large
 * virtual page count and mapping each page back to an item with a modulo. The banner also advances
 * on a timer, keeps a row of indicator dots in step, and opens a destination when an image is
 * tapped. setData fills the items and dots, refreshes the adapter, jumps near the middle of the
 * virtual range and starts the timer. The page listener updates currentPosition and the dots, and
 * jumps back to the middle when the pager nears either end. The timer Runnable reposts itself; it
 * is restarted on attach and on drag, and removed on detach. Height is derived from width and
 * aspectRatio.
 */
package com.evrario.workservice.pages.joblist.view

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.network.RequestManager2
import com.evrario.workservice.R
import com.evrario.workservice.base.WebViewActivity
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.media.WeChatShare.Companion as WeChatShare
import com.evrario.workservice.model.BannerDataItem
import com.evrario.workservice.network.task.LogEventTask
import com.evrario.workservice.pages.jobcategory.JobCategoryActivity.Companion as JobCategoryActivity

class NewBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Virtual page count (500) the adapter reports when there is more than one item, so there is
     * room to swipe either way before an end is reached.
     */
    val maxVirtualCount = 5 * 100
    val loopMinCount = 1

    private val defaultInterval = 5000
    private val defaultAspectRatio = 2f

    private var aspectRatio = defaultAspectRatio
    private var interval = defaultInterval

    /**
     * Virtual page index that the auto-scroll advances from; it stays -1 until setData or a page
     * selection sets it.
     */
    private var currentPosition = -1

    private val items = ArrayList<BannerDataItem>()


    private var viewPager: ViewPager? = null
    private var dotContainer: LinearLayout? = null

    /**
     * Maps a virtual page to an item index, e.g. with 3 items page 251 gives item 2; items must
     * not be empty.
     */
    fun getRealPosition(position: Int): Int {
        return position % items.size
    }

    /**
     * With 3 items, start is 250 and 250 % 3 is 1, so pagerItem is 249, a multiple of 3 that shows
     * item 0; item 2 then lands on 251. The jump is not animated.
     */
    fun scrollToCenter(item: Int = 0) {
        //设置ViewPage应该滚动到的中间的某个位置
        //设置一个初始的位置
        val start = maxVirtualCount / 2
        //保证显示的页是指定数据对应的页
        //保证start%size-从0页开始也就是0 这样也就是从指定的位置开始
        val pagerItem = start - start % (items.size)
        //setCurrentItem方法是设置显示哪一项
        setCurrentItem(pagerItem + item, false)
    }

    fun setCurrentItem(position: Int, smooth: Boolean) {
        viewPager?.setCurrentItem(position, smooth)
    }

    //自动播放的实现
    private val autoScrollTask: Runnable= object : Runnable {
        override fun run() {
            //判断是否是多页，不是多页就不需要自定滑动
            if (items.size < loopMinCount) {
                //不用自动轮播
                return
            }
            //设置滚到当前页面
            currentPosition += 1
            setCurrentItem(currentPosition, true)
            //每xxxmm滑动一页
            postDelayed(this, interval.toLong())
        }
    }

    //自动滑动的设置
    private fun startAutoScroll() {
        //在自动移动的开始之前先去掉之前的消息发送-防止创建多次
        removeCallbacks(autoScrollTask)
        //自动轮播在多长时间滑动一次
        postDelayed(autoScrollTask, interval.toLong())
    }

    private fun stopAutoScroll() {
        removeCallbacks(autoScrollTask)
    }

    init {
        // Interval and aspect ratio are read from styleable indices 1 and 2, with fallbacks of
        // 5000 ms and 2.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewBannerView)
        interval = typedArray.getInt(1, defaultInterval)
        aspectRatio = typedArray.getFloat(2, defaultAspectRatio)
        typedArray.recycle()
        viewPager = ViewPager(context).also {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            addView(it)
        }
        // The dot row is added after the pager, so it draws on top of it at the bottom centre.
        dotContainer = LinearLayout(context).also {
            val lp = generateDefaultLayoutParams()
            lp.width = LayoutParams.WRAP_CONTENT
            lp.height = LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            lp.setMargins(0, 0, 0, 0)
            it.layoutParams = lp
            addView(it)

        }


        // Swapping in FixedDurationScroller makes every page change animate over 800 ms.
        replaceScroller(viewPager,FixedDurationScroller(context))
        // Each move event restarts the timer, so the banner waits a full interval after the user
        // drags. Returning false leaves the touch to the pager.
        viewPager?.setOnTouchListener{ v, event ->
            val action = event.action
            if(action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_MOVE){
                startAutoScroll()
            }
            false
        }


        viewPager?.adapter = object : PagerAdapter() {

            override fun getItemPosition(`object`: Any): Int {
                //没有这个方法，刷新数据是不起作用的
                return PagerAdapter.POSITION_NONE
            }

            // Each page is a padded frame holding a rounded-corner image loaded with Glide, with
            // header_image as placeholder and error image. The frame itself is the key object that
            // isViewFromObject compares and destroyItem removes.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = items[getRealPosition(position)]
                val view = FrameLayout(context)
                val imageView = ImageView(context).also {
                    it.scaleType = ImageView.ScaleType.FIT_XY
                }
                view.setPadding(dpToPx(15f), 0, dpToPx(15f), 0)
                val options = RequestOptions().placeholder(R.mipmap.header_image).error(R.mipmap.header_image).transform(RoundedCorners(dpToPx(4f)))
                Glide.with(context).load(item.img_url).apply(options).into(imageView)
                setJumpClickListener(item, imageView)
                view.addView(imageView)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            // A single item gives a count of 1, so the banner cannot scroll; an empty list gives
            // 0.
            override fun getCount(): Int {
                return if (items.size > loopMinCount) maxVirtualCount else items.size
            }
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // For example, with 3 items and position 498, 500 - 498 = 2 is less than 3, so
            // scrollToCenter(498 % 3 = 0) moves to page 249, which shows the same item. The user
            // sees no jump, and the new page is far from both ends.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                //因为进行了循环操作，所以不能简单对返回来的position进行mod,这样不能获得理想中的当前页位置
                val i = if (items.size <= loopMinCount) currentPosition else currentPosition % items.size
                updateDots(i)
                if (items.size <= loopMinCount) {
                    return
                }
                if (viewPager!!.adapter!!.count - position < items.size || position < items.size) {
                    //滑到下一轮返回中间的某个位置，让用户以为还是前面那一轮
                    scrollToCenter(i)
                }
            }
        })



    }

    /**
     * Replaces ViewPager's private mScroller field through reflection. If the field is missing or
     * cannot be set, the exception is swallowed and the default scroller stays.
     */
    private fun replaceScroller(viewpager: ViewPager?, newScroller: FixedDurationScroller) {
        try {
            //获取字节码对象
            val c = ViewPager::class.java
            //通过字节码对象得到ViewPager中的成员成员mScroller对应的Field对象f
            val f = c.getDeclaredField("mScroller")
            //因为mScroller这个变量在ViewPage中是私有的所以要设置访问
            f.isAccessible = true
            //通过修改f文件变量的值，实现对值的修改
            f.set(viewpager, newScroller)
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }

    }

    /**
     * Routes each tap by jump_info.type: a web page with the url or an empty string, a job
     * category screen with a fixed title and id chosen by page_type (this casts context to
     * AppCompatActivity), or a mini program page. Type 4 and unknown types return before the log
     * call. An app-page jump whose page_type matches no case still logs.
     */
    private fun setJumpClickListener(item: BannerDataItem, view: ImageView) {
        view.setOnClickListener {
            when (item.jump_info.type) {
                JumpType.JUMP_TO_NOTHING.value -> {
                    return@setOnClickListener
                }
                JumpType.JUMP_TO_URL.value -> {
                    WebViewActivity.start(context, item.jump_info.url ?: "", true)
                }
                JumpType.JUMP_TO_APP_PAGE.value -> {
                    when (item.jump_info.page_type) {
                        JobPageType.JUMP_TO_JOB_MILITARY.pageType -> {
                            JobCategoryActivity.start(context as AppCompatActivity, "军转专区", "8", "", "", null)
                        }
                        JobPageType.JUMP_TO_JOB_SCHOOL.pageType  -> {
                            JobCategoryActivity.start(context as AppCompatActivity, "校企专区", "9", "", "", null)
                        }
                        JobPageType.JUMP_TO_JOB_ALL.pageType -> {
                            JobCategoryActivity.start(context as AppCompatActivity, "职位列表", "", "", "", null)
                        }
                    }
                }
                JumpType.JUMP_TO_MP.value  -> {
                    WeChatShare.openMiniProgramPage(context, item.jump_info.orgin_id ?: "", item.jump_info.page ?: "")
                }
                else -> {
                    return@setOnClickListener
                }
            }
            sendLogEvent(1, item.banner_id)
        }
    }

    /**
     * Sends the jump type and banner id through LogEventTask. errNo 0 logs the returned data; any
     * other result shows a toast with the server message or a fallback text.
     */
    private fun sendLogEvent(jumpType: Int, id: String) {
        val parameter = LogEventTask.Parameters(jumpType, id)
        RequestManager2.findHolder(context)
            .execute(parameter, LogEventTask::class.java) { task ->
                if (task.response?.errNo == 0 && task.response != null) {
                    Log.e("upload", task.response?.data.toString())
                } else {
                    ToastUtils.showToast(DefaultDialogConfig(), task.response?.errMsg ?: "网络上传失败")
                }
            }
    }

    /**
     * Marks the dot at index i as selected and all other dots as normal; with no dots it does
     * nothing.
     */
    private fun updateDots(i: Int) {
        dotContainer?.let {
            val childCount = it.childCount
            for (index in 0 until childCount) {
                val view = it.getChildAt(index) as ImageView
                if (i == index) {
                    view.setImageResource(R.drawable.dot_selected)
                } else {
                    view.setImageResource(R.drawable.dot_normal)
                }
            }
        }
    }

    /**
     * An empty list returns at once and keeps the previous banner. The caller's list is trimmed in
     * place to its first five entries, e.g. 7 becomes 5.
     */
    fun setData(mutableList: MutableList<BannerDataItem>?) {
        if (mutableList!!.isEmpty()) {
            return
        }
        while (mutableList.size > 5) {
            mutableList.removeAt(mutableList.lastIndex)
        }
        // The timer is stopped before items change, so a pending run cannot page through a
        // half-built list.
        removeCallbacks(autoScrollTask)
        items.clear()
        dotContainer?.removeAllViews()
        for (index in 0 until mutableList.size) {
            items.add(mutableList[index])
            val lp = LinearLayout.LayoutParams(dpToPx(6f), dpToPx(6f)).also {
                it.setMargins(dpToPx(4f), 0, 0, dpToPx(6f))
            }
            val imageView = ImageView(context).also {
                it.setImageResource(R.drawable.dot_normal)
                it.layoutParams = lp
            }
            dotContainer?.addView(imageView)
        }
        // A single banner gets no dots.
        if (items.size == 0 || items.size == 1) {
            dotContainer?.removeAllViews()
        }
        // The adapter is refreshed before moving, so getCount and the pages reflect the new items.
        viewPager?.adapter?.notifyDataSetChanged()
        currentPosition = 0
        updateDots(0)
        if (items.size > loopMinCount) {
            scrollToCenter()
        } else {
            setCurrentItem(0, false)
        }
        // The pager's real index is read back, e.g. 249 after scrollToCenter, so the timer
        // advances from the shown page rather than from 0.
        currentPosition = viewPager?.currentItem ?: 0
        startAutoScroll()
    }


    /**
     * Both startScroll overloads ignore any requested duration and always use 800 ms.
     */
    class FixedDurationScroller(context: Context) : Scroller(context) {

        private val duration = 800

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    /**
     * The timer runs only while the view is attached; detaching removes the pending run.
     */
    override fun onAttachedToWindow() {
        startAutoScroll()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    /**
     * The height is (width - horizontal padding) / aspectRatio, rounded. For example, 1080 px with
     * no padding and ratio 2 gives 540. The pager is measured to exactly that size, while the dot
     * row is measured normally. A ratio of 0 keeps the size from the height spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expectSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var expectHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        /*按宽高比计算高度*/
        if (aspectRatio != 0f) {
            expectHeight = ((expectSize - paddingLeft - paddingRight) / aspectRatio + .5f).toInt()
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager) {
                child.measure(View.MeasureSpec.makeMeasureSpec(expectSize, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(expectHeight, View.MeasureSpec.EXACTLY))
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
        super.setMeasuredDimension(expectSize, expectHeight)
    }

    /**
     * The values are matched against jump_info.type in setJumpClickListener.
     */
    enum class JumpType(private val type: Int) {
        JUMP_TO_URL(1),
        JUMP_TO_APP_PAGE(2),
        JUMP_TO_NOTHING(4),
        JUMP_TO_MP(5);

        val value: Int
            get() = type
    }

    /**
     * The values are matched against jump_info.page_type when the jump targets an app page.
     */
    enum class JobPageType(val pageType: Int?) {
        JUMP_TO_JOB_ALL(1),
        JUMP_TO_JOB_MILITARY(2),
        JUMP_TO_JOB_SCHOOL(3)
    }
}
