/*
 * Plays VAP animations in an AnimView and loads the bitmaps they need. loadAnimation downloads the
 * animation with Glide as a File and starts playback once it arrives. playRoomCarMp4 sets the loop
 * count and scaling, installs an IFetchResource that supplies the car owner's avatar and nickname
 * for the animation's tagged slots, and then calls loadAnimation. loadBitmap and loadBitmaps run
 * on an IO coroutine and report through BitmapLoadDoneListener; loadBitmaps chains one request per
 * URL.
 */
package com.dratavan.erban.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog
import com.netease.nim.uikit.support.glide.GlideApp
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ScaleType
import com.dratavan.erban.application.XChatApplication
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo
import com.dratavan.xchat_android_library.utils.CollectionUtils
import com.dratavan.xchat_android_library.utils.config.BasicConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File

/**
 * 播放 vap 动画
 */
fun AnimView.loadAnimation(url: String) {
    // Returns early for a missing context or a destroyed activity, because Glide.with throws on a
    // destroyed activity.
    if (context == null) return
    if (context is Activity && (context as Activity).isDestroyed) return
    Glide.with(this)
            .asFile()
            .load(url)
            .into(object : VapViewTarget(this) {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    // The super call only logs; playback starts with startPlay below.
                    super.onResourceReady(resource, transition)
                    AbsNimLog.e("VAP", "VAP onResourceReady start play")
                    this@loadAnimation.enableVersion1(true)
                    if (this@loadAnimation.visibility != this@loadAnimation.visibility) {
                        this@loadAnimation.visibility = this@loadAnimation.visibility
                    }
                    startPlay(resource)
                }

                // Nothing is played; the player is handed no file, so its listener gets onFailed
                // and the gift or car queue moves on.
                override fun onLoadFailed(drawable: Drawable?) {
                    AbsNimLog.e("VAP", "vap onLoadFailed")
                    super.onLoadFailed(drawable)
                    startPlay(File(""))
                }
            })
}

/**
 * 播放座驾
 */
fun AnimView.playRoomCarMp4(carInfo: CarInfo) {
    loop = carInfo.animPlayTimes
    scaleType = ScaleType.CENTER_CROP
    // The avatar bitmap is loaded first, and the animation starts only after it arrives. If the
    // avatar fails, nothing is played and the listener gets onFailed.
    if (carInfo.mp4NeedAvatar()) {
        loadBitmap(carInfo.avatar, object : BitmapLoadDoneListener {
            override fun onLoaded(bitmap: Bitmap) {
                setFetchResource(object : IFetchResource {
                    override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
                        // Only the image slot whose tag equals the avatar key gets the loaded
                        // bitmap; every other image slot gets null.
                        if (TextUtils.equals(resource.tag, carInfo.giftMp4Key.avatar)) {
                            result.invoke(bitmap)
                        } else {
                            result.invoke(null)
                        }
                    }

                    override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                        if (TextUtils.equals(resource.tag, carInfo.giftMp4Key.nick)) {
                            // Nicknames longer than five characters are cut and marked, so
                            // "abcdefgh" becomes "abcde...". The result is written back into
                            // carInfo.nick. A second pass gives the same string, since "abcde..."
                            // is again cut to "abcde" plus "...".
                            if ((carInfo.nick?.length ?: 0) > 5) {
                                carInfo.nick = carInfo.nick?.substring(0, 5) + "..."
                            }
                            result.invoke(carInfo.nick)
                        } else {
                            result.invoke(null)
                        }
                    }

                    override fun releaseResource(resources: List<Resource>) {

                    }
                })
                this@playRoomCarMp4.loadAnimation(carInfo.mp4Url)
            }

            override fun onLoadFailed() {
                this@playRoomCarMp4.startPlay(File(""))
            }
        })
    } else {
        // Without an avatar, every image slot gets null and only the nickname slot is filled, with
        // the same truncation as above.
        setFetchResource(object : IFetchResource {
            override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
                result.invoke(null)
            }

            override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                if (TextUtils.equals(resource.tag, carInfo.giftMp4Key.nick)) {
                    if ((carInfo.nick?.length ?: 0) > 5) {
                        carInfo.nick = carInfo.nick?.substring(0, 5) + "..."
                    }
                    result.invoke(carInfo.nick)
                } else {
                    result.invoke(null)
                }
            }

            override fun releaseResource(resources: List<Resource>) {

            }
        })
        this@playRoomCarMp4.loadAnimation(carInfo.mp4Url)
    }
}

/**
 * 加载多张图片
 */
fun loadBitmaps(list: MutableList<String>, bitmapLoadDoneListener: BitmapLoadDoneListener, bitmapList: MutableList<Bitmap?>) {
    // Each call starts a new IO coroutine and requests only list[0]; the success callback removes
    // that entry from the caller's list and calls loadBitmaps again. For ["a", "b"]: a is added
    // and list becomes ["b"], then b is added and list is empty, so onAllLoaded gets both bitmaps.
    CoroutineScope(Dispatchers.IO).launch {
        // An empty list makes no request and triggers no callback at all.
        if (!CollectionUtils.isEmpty(list)) {
            val simpleTarget = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmapList.add(resource)
                    if (list.isNotEmpty()) {
                        list.removeAt(0)
                    }
                    if (!CollectionUtils.isEmpty(list)) {
                        loadBitmaps(list, bitmapLoadDoneListener, bitmapList)
                    } else {
                        bitmapLoadDoneListener.onAllLoaded(bitmapList)
                    }
                }

                // A failure stops the chain: the remaining URLs stay in list, bitmapList keeps
                // what loaded before, and onAllLoaded is never called.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    bitmapLoadDoneListener.onLoadFailed()
                }
            }
            GlideApp.with(XChatApplication.getInstance())
                    .asBitmap()
                    .load(list[0])
                    .into(simpleTarget)
        }
    }
}

/**
 * 加载图片
 */
fun loadBitmap(url: String, bitmapLoadDoneListener: BitmapLoadDoneListener) {
    // The future returned by submit is not kept, so the result reaches the caller only through the
    // RequestListener callbacks.
    CoroutineScope(Dispatchers.IO).launch {
        GlideApp.with(BasicConfig.INSTANCE.appContext)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // A null bitmap calls neither onLoaded nor onLoadFailed.
                        resource?.let {
                            bitmapLoadDoneListener.onLoaded(it)
                        }
                        // Returning false lets Glide go on to deliver the result or failure to its
                        // target as usual.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        bitmapLoadDoneListener.onLoadFailed()
                        return false
                    }

                })
                .submit()
    }
}
