/*
 * Builds a city picker panel with a located-city entry, optional title rows and a list of tappable
 * city items. showCityList sets visibility, then calls refreshPosEntry and bindCities. Tapping the
 * location entry runs locateIfPermitted, which either requests location permission or starts a fix
 * that is reverse geocoded into a city name. The panel listens on the event bus only while
 * attached, and event 110 restarts locating. The listener passed to bindCities is kept and reused
 * when a cached city or a tapped item is applied.
 */
package com.evrario.workservice.pages.joblist.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.c.b.location.LocationCallback
import com.c.b.location.LocationError
import com.c.b.location.LocationInfo
import com.c.b.location.LocationTracker
import com.evrario.permission.PermissionUtils
import com.evrario.toast.PatternViewHolder
import com.evrario.toast.ToastUtils
import com.evrario.lib_ui_view_menulayout.MenuLayout
import com.evrario.workservice.R
import com.evrario.workservice.event.EventBean
import com.evrario.workservice.event.EventBusHelper.INSTANCE as EventBusHelper
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.input.ViewUtilsKt.getColor3
import com.evrario.workservice.media.CacheManager.INSTANCE as CacheManager
import com.evrario.workservice.model.CityInfoModel
import org.greenrobot.eventbus.Subscribe

class CityListShowView : LinearLayout {

    /**
     * Checked before locating. requestLocationPermission builds its own list of the same two
     * permissions.
     */
    private val locationPermissions = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

    private var posTitleTv: TextView
    private var hotTitleTv: TextView
    private var cityMenuLayout: MenuLayout
    private var containerLayout: LinearLayout
    private lateinit var posIcon: ImageView
    private var posNameTv: TextView
    private var posLayout: LinearLayout


    /**
     * Stored by bindCities and called by applyCachedCity and by each item tap.
     */
    private var citySelectedListener: ((CityInfoModel) -> Unit)? = null
    /**
     * Compared with each model id in bindCities to style the selected item, and updated on each
     * tap.
     */
    var curSelectCityId: String? = null

    /**
     * Inflates the layout into this view and binds each child. A missing id throws here through
     * the !! checks.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_city_list_show, this, true)
        posTitleTv = view.findViewById(R.id.tv_city_list_postitle)!!
        hotTitleTv = view.findViewById(R.id.tv_city_list_hot_title)!!
        cityMenuLayout = view.findViewById(R.id.ml_city_list)!!
        posLayout = view.findViewById(R.id.ll_city_list_pos)!!
        posIcon = view.findViewById(R.id.iv_city_list_pos)!!
        posNameTv = view.findViewById(R.id.tv_city_list_posname)!!
        containerLayout = view.findViewById(R.id.ll_city_list_container)!!
    }

    /**
     * Registration lasts only while attached, so onReceiveMsg receives events only in that window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        EventBusHelper.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Below API 23 this returns true without checking. Otherwise it returns false at the first
     * permission not granted, and true for an empty array.
     */
    private fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.forEach { p ->
                val result = ContextCompat.checkSelfPermission(context, p)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * If no city is cached or no listener is set, the safe call yields null and the code falls
     * back to locating. A set listener returns Unit, which is not null.
     */
    private fun applyCachedCity() {
        val model = CacheManager.getCurrentCity()
        if (model != null && citySelectedListener?.invoke(model) != null) {
        } else {
            locateIfPermitted()
        }
    }

    /**
     * Below API 23 hasPermissions is always true, so the request branch only runs on API 23 and
     * up.
     */
    private fun locateIfPermitted() {
        if (hasPermissions(context, locationPermissions)) {
            EventBusHelper.postType(112)
            posNameTv.text = "定位中..."
            startLocation()  //开始定位
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(context, locationPermissions)) {
                requestLocationPermission()
            }
        }
    }

    /**
     * On a fix, saves the coordinates as strings and reverse geocodes them. errNo 0 shows the
     * matched city name. Any failure shows a retry label. Every outcome, including onError,
     * re-arms the location entry to call locateIfPermitted again.
     */
    private fun startLocation() {
        LocationTracker.getInstance().requestLocation(object : LocationCallback {
            override fun onLocation(location: LocationInfo) {
                CacheManager.saveLastLocationLng(location.longitude.toString())
                CacheManager.saveLastLocationLat(location.latitude.toString())
                CacheManager.reverseGeocode(context, location.latitude, location.longitude) {
                    val response = it.response
                    if (response?.errNo == 0) {
                        EventBusHelper.postType(112)
                        // A missing name is passed to findCityName as an empty string.
                        posNameTv.text = CacheManager.findCityName(response.data?.name ?: "")
                        posLayout.setOnClickListener {
                            locateIfPermitted()
                        }
                        // A panel set to GONE only updates its label and does not push a city to
                        // the listener.
                        if (this@CityListShowView.visibility != View.GONE) {
                            applyCachedCity()
                        }
                    } else {
                        ToastUtils.showToast(PatternViewHolder(), response?.errMsg
                                ?: "网络连接错误")
                        posNameTv.text = "定位失败,重新定位"
                        posLayout.setOnClickListener {
                            locateIfPermitted()
                        }
                    }
                }
            }

            override fun onError(type: LocationError, msg: String) {
                // 定位失败 点击重新定位
                posNameTv.text = "定位失败,重新定位"
                posLayout.setOnClickListener {
                    locateIfPermitted()
                }
            }
        })
    }

    /**
     * Casts the context to AppCompatActivity, so the panel must sit in one. Event 110 is posted
     * only when neither permission is denied and both are granted. Any denial shows a toast, and a
     * result that lists neither does nothing.
     */
    private fun requestLocationPermission() {
        val permissions = arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PermissionUtils.requestPermissions(context as AppCompatActivity, permissions) {
            if (!it.denied.contains(Manifest.permission.ACCESS_FINE_LOCATION) && !it.denied.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (it.granted.contains(Manifest.permission.ACCESS_FINE_LOCATION) && it.granted.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // 同意定位权限
                    EventBusHelper.postType(110)
                }
            } else {
                // 不同意定位权限
                Toast.makeText(context, "请打开位置权限!", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shows the cached city's name, or the retry label when none is cached. In both cases it makes
     * the entry tappable to relocate.
     */
    fun refreshPosEntry() {
        if (CacheManager.getCurrentCity() != null) {
            posNameTv.text = CacheManager.getCurrentCity()?.name
                    ?: ""
        }else{
            posNameTv.text = "定位失败,重新定位"
        }
        posLayout.setOnClickListener {
            locateIfPermitted()
        }
    }

    /**
     * Removes and rebuilds every item. The listener is stored before the items so that taps and
     * applyCachedCity use the newest one.
     */
    fun bindCities(context: Context,
                   cityInfoModelList: List<CityInfoModel>,
                   listener: ((CityInfoModel) -> Unit)?) {
        cityMenuLayout.removeAllViews()
        citySelectedListener = listener

        cityInfoModelList.forEach { model ->
            val cityTv = TextView(context)
            // Width -1 is MATCH_PARENT; the height is 35dp converted to pixels.
            cityTv.layoutParams = LinearLayout.LayoutParams(-1, dpToPx(35f))
            cityTv.gravity = Gravity.CENTER
            cityTv.text = model.name
            val fontColorId: Int
            // Example: with curSelectCityId "2", only the item whose id is "2" gets the selected
            // background and blue text.
            if (curSelectCityId == model.id) {
                cityTv.setBackgroundResource(R.drawable.bg_item_selected)
                fontColorId = R.color.app_theme_blue
            } else {
                cityTv.setBackgroundResource(R.drawable.bg_item_unselected)
                fontColorId = R.color.black
            }
            cityTv.setTextColor(getColor3(fontColorId))
            // A tap posts event 111, records the id, calls the listener, then rebinds the same
            // list so the highlight moves to the tapped city.
            cityTv.setOnClickListener {
                EventBusHelper.postType(111)
                curSelectCityId = model.id

                citySelectedListener?.invoke(model)
                // Rebinds with the list and listener captured when this item was built.
                bindCities(context, cityInfoModelList, listener)
            }
            cityMenuLayout.addView(cityTv)
        }
    }

    fun showCityList(context: Context,
                    showPosAndHot: Boolean,
                    cityInfoModelList: List<CityInfoModel>,
                    listener: ((CityInfoModel) -> Unit)?) {

        if (showPosAndHot) {
            posTitleTv.visibility = View.VISIBLE
            hotTitleTv.visibility = View.VISIBLE
            posLayout.visibility = View.VISIBLE
            // This placeholder is replaced straight away by refreshPosEntry below.
            posNameTv.text = "定位城市"
        } else {
            posTitleTv.visibility = View.GONE
            hotTitleTv.visibility = View.GONE
            posLayout.visibility = View.GONE
        }
        // Runs in both branches, so the entry's label and tap action update even while the entry
        // is hidden.
        refreshPosEntry()
        visibility = View.VISIBLE
        bindCities(context, cityInfoModelList, listener)
    }

    /**
     * Only event type 110 triggers locating; any other type is ignored.
     */
    @Subscribe
    fun onReceiveMsg(eventBean: EventBean) {
        if (eventBean.type == 110) {
            //位置有权限;;调用定位
            locateIfPermitted()
        }
    }
}
