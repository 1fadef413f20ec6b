/*
 * A contract for fetching the banner list as one asynchronous ServiceResult.
 */
package com.dratavan.xchat_android_core.home

import com.dratavan.xchat_android_core.bean.response.ServiceResult
import com.dratavan.xchat_android_core.home.bean.BannerInfo
import io.reactivex.Single

interface IActionModel {
    fun getActions(): Single<ServiceResult<List<BannerInfo>>>
}
