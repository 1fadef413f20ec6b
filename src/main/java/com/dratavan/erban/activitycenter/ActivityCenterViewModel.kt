/*
 * Fetches the banner list from ActionModel on an IO thread and delivers the result on the main
 * thread. A successful ServiceResult goes to banners; a failed result or a thrown error goes to
 * errorMessage. Each call starts a new request.
 */
package com.dratavan.erban.activitycenter

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dratavan.xchat_android_core.home.bean.BannerInfo
import com.dratavan.xchat_android_core.home.model.ActionModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ActivityCenterViewModel(application: Application) : AndroidViewModel(application) {
    val banners = MutableLiveData<List<BannerInfo>>()

    val errorMessage = MutableLiveData<String>()

    @SuppressLint("CheckResult")
    fun loadActions() {
        ActionModel.getActions()
                .hide()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // If a successful result carries null data, banners becomes null, and the
                    // fragment treats that as no data.
                    if (it.isSuccess) {
                        banners.value = it.data
                    } else {
                        errorMessage.value = it.message
                    }
                }, { it ->
                    errorMessage.value = it.message
                })
    }
}
