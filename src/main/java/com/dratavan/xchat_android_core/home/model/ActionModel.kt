/*
 * A Kotlin object, so one shared instance serves the call; getActions returns the raw
 * ServiceResult Single and leaves schedulers and result handling to the caller.
 */
package com.dratavan.xchat_android_core.home.model

import com.dratavan.xchat_android_core.bean.response.ServiceResult
import com.dratavan.xchat_android_core.home.IActionModel
import com.dratavan.xchat_android_core.home.bean.BannerInfo
import com.dratavan.xchat_android_library.net.service.ServiceFactory
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The banners of the activity center.
 */
object ActionModel : IActionModel {

    /**
     * by lazy builds the Api on first use, and the default synchronized lazy mode makes that
     * creation happen only once.
     */
    private val api: Api by lazy { ServiceFactory.create(Api::class.java) }

    override fun getActions(): Single<ServiceResult<List<BannerInfo>>> = api.getActions()

    private interface Api {
        @GET("/activity/list")
        fun getActions(): Single<ServiceResult<List<BannerInfo>>>
    }
}
