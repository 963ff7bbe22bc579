/*
 * Pushes a chosen city, or no city, into the job list fragment's state and views, then reloads the
 * first page of jobs. It reaches the fragment through the LocateRunnable that created it.
 */
package com.evrario.workservice.pages.joblist

import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.model.CityInfoModel
import com.evrario.workservice.pages.joblist.view.CitySelView
import com.evrario.workservice.pages.joblist.view.areafilter.JobAreaFilterView

class ApplyCityRunnable(
        private val locate: LocateRunnable,
        private val model: CityInfoModel?
) : Runnable {

    override fun run() {
        // A null model becomes an empty id, both here and for the city selector.
        this.locate.fragment.setCityLocated(false)
        locate.fragment.setCityId(model?.id ?: "")
        (locate.fragment.view?.findViewById<CitySelView>(R.id.csvCityList))?.setCurCityId(model?.id ?: "")
        locate.fragment.view!!.findViewById<JobAreaFilterView>(R.id.jobAreaFilter)!!.setCurrentCityModel(model)
        locate.fragment.view!!.findViewById<TextView>(R.id.cityFilterEntryTv)!!.text = model?.name
        locate.fragment.refreshJobList(isFirstPage = true, resetEmptyLayoutTag = true)
    }
}
