/*
 * Gets the logged-in user a room and hands its uid to the caller. createRoom shows a progress
 * dialog and gets user info from the cache or the network. checkCertification then either moves on
 * to the room lookup or shows a real-name prompt. The lookup reuses a valid room or falls through
 * to openRoom, and an open that answers code 1500 runs quitRoom and then openRoom again. One
 * DialogManager and one RoomCallback are passed through every step, and each ending branch shown
 * here dismisses the progress dialog, with onRoomReady fired only on success.
 */
package com.dratavan.erban.utils

import android.content.Context
import android.util.Log
import com.xinyue.bandianplanet.R
import com.dratavan.erban.Navigator
import com.dratavan.erban.common.widget.dialog.DialogManager
import com.dratavan.xchat_android_core.auth.AuthModel
import com.dratavan.xchat_android_core.certification.CertificationModel
import com.dratavan.xchat_android_core.room.bean.RoomInfo
import com.dratavan.xchat_android_core.room.bean.RoomResult
import com.dratavan.xchat_android_core.room.model.AvRoomModel
import com.dratavan.xchat_android_core.user.UserModel
import com.dratavan.xchat_android_core.user.bean.UserInfo
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2
import com.dratavan.xchat_android_library.utils.ToastUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class RoomHelper {

    /**
     * Receives the uid of the room to enter. It fires at most once per createRoom flow, and only
     * after the progress dialog has been dismissed.
     */
    interface RoomCallback {
        fun onRoomReady(roomUid: Long)
    }

    companion object {

        /**
         * The callback may be null, in which case the whole flow still runs but success has no
         * visible effect beyond closing the dialog.
         */
        fun createRoom(context: Context, dialogManger: DialogManager, callback: RoomCallback?) {
            dialogManger.showProgressDialog(context, "请稍后...")
            // A cached user skips the network. Without one, the user is fetched by the current
            // auth uid.
            val userInfo = UserModel.get().cacheLoginUserInfo
            if (userInfo != null) {
                checkCertification(userInfo, context, dialogManger, callback)
            } else {
                val uid = AuthModel.get().currentUid
                // A uid of zero or below stops the flow before any request, and the progress
                // dialog is closed so it is not left on screen.
                if (uid <= 0L) {
                    dialogManger.dismissDialog()
                    ToastUtils.showToast("登陆异常,请退出重新登陆后再进房间!")
                    return
                }
                Log.i("RoomHelper", "createRoom")
                // The subscription is not kept, because UserInfoCallback ignores its Disposable,
                // so this request cannot be cancelled from here.
                UserModel.get().getUserInfo(uid)
                    .subscribe(UserInfoCallback(context, dialogManger, callback))
            }
        }

        private fun checkCertification(
            userInfo: UserInfo,
            context: Context,
            dialog: DialogManager,
            callback: RoomCallback?
        ) {
            // 是否实名认证
            val certificationType = CertificationModel.get().certificationType
            Log.i(
                "RoomHelper",
                "createRoom isCertified: " + userInfo.isCertified + ", certificateType: " + certificationType
            )
            // Certified users go straight to the lookup. Otherwise certificationType decides: 0
            // and any unlisted value proceed, 1 shows a prompt whose only action opens the
            // real-name screen, and 2 shows the same prompt but lets cancel continue the lookup.
            if (userInfo.isCertified) {
                requestRoomInfo(userInfo.uid, dialog, callback)
            } else {
                when (certificationType) {
                    0 -> requestRoomInfo(
                        userInfo.uid,
                        dialog,
                        callback
                    )
                    1 -> {
                        // The progress dialog is closed before the prompt appears, so any step
                        // that resumes the flow must show it again, as CertificationCancelListener
                        // does.
                        dialog.dismissDialog()
                        dialog.showOkCancelDialog("根据国家法律要求，需要实名认证才可以创建语音房间", context.getString(R.string.go_to_certification),
                            CertificationDialogListener(context)
                        )
                    }
                    2 -> {
                        dialog.dismissDialog()
                        dialog.showOkCancelDialog("根据国家法律要求，需要实名认证才可以创建语音房间", context.getString(R.string.go_to_certification),
                            CertificationCancelListener(dialog, context, userInfo, callback)
                        )
                    }
                    else -> requestRoomInfo(userInfo.uid, dialog, callback)
                }
            }
        }

        private fun requestRoomInfo(
            uid: Long,
            dialog: DialogManager,
            callback: RoomCallback?
        ) {
            Log.i("RoomHelper", "createRoom requestRoomInfoFromService")
            // The uid is sent as a string, and RoomInfoCallback decides between reusing the result
            // and opening a room.
            AvRoomModel.get().requestRoomInfoFromService(
                uid.toString(),
                RoomInfoCallback(dialog, callback)
            )
        }

        private fun openRoom(
            dialog: DialogManager,
            callback: RoomCallback?
        ) {
            Log.i("RoomHelper", "openRoom")
            // Uses AuthModel's current uid rather than the uid carried through the lookup. The
            // value 3 and the four empty strings are passed as fixed arguments.
            AvRoomModel.get().openRoom(AuthModel.get().currentUid, 3, "", "", "", "")
                .subscribe(OpenRoomCallback(dialog, callback))
        }

        private fun quitRoom(
            dialog: DialogManager,
            callback: RoomCallback?
        ) {
            Log.i("RoomHelper", "quitRoom")
            // When the quit succeeds, QuitRoomCallback calls openRoom again with the same dialog
            // and callback.
            AvRoomModel.get().quitRoomForOurService(QuitRoomCallback(dialog, callback))
        }

        class UserInfoCallback(
            private val context: Context,
            private val dialog: DialogManager,
            private val callback: RoomCallback?
        ) : SingleObserver<UserInfo> {
            override fun onSuccess(userInfo: UserInfo) {
                Log.i("RoomHelper", "createRoom getUserInfo onSuccess")
                checkCertification(userInfo, context, dialog, callback)
            }

            override fun onError(e: Throwable) {
                dialog.dismissDialog()
                Log.e("RoomHelper", "createRoom onError err: " + e.message)
                ToastUtils.showToast("网络异常(-4), 请重试")
            }

            override fun onSubscribe(d: Disposable) {}
        }

        class CertificationCancelListener(
            private val dialog: DialogManager,
            private val context: Context,
            private val userInfo: UserInfo,
            private val callback: RoomCallback?
        ) : DialogManager.OnOkListener() {
            /**
             * Re-shows the progress dialog that checkCertification dismissed before continuing to
             * the room lookup.
             */
            override fun onCancel() {
                dialog.showProgressDialog(context, "请稍后...")
                requestRoomInfo(userInfo.uid, dialog, callback)
            }

            /**
             * Opens the real-name screen and ends the flow. The callback is never invoked on this
             * path.
             */
            override fun onOk() {
                Navigator.openRealName(context)
            }
        }

        class CertificationDialogListener(private val context: Context) :
            DialogManager.OnOkListener() {
            override fun onOk() {
                Navigator.openRealName(context)
            }
        }

        class RoomInfoCallback(
            private val dialog: DialogManager,
            private val callback: RoomCallback?
        ) : RequestCallback2<RoomInfo> {
            override fun onSuccess(data: RoomInfo) {
                Log.i("RoomHelper", "createRoom requestRoomInfoFromService onSuccess data.isValid: " + data.isValid)
                // A valid existing room is reported at once. Otherwise a new room is opened while
                // the progress dialog stays up.
                if (data.isValid) {
                    dialog.dismissDialog()
                    callback?.onRoomReady(data.uid)
                    return
                }
                openRoom(dialog, callback)
            }

            override fun onFail(code: Int, error: String) {
                dialog.dismissDialog()
                ToastUtils.showToast(error)
                Log.e(
                    "RoomHelper",
                    "createRoom requestRoomInfoFromService onFail code: $code, error: $error"
                )
            }
        }

        class OpenRoomCallback(
            private val dialog: DialogManager,
            private val callback: RoomCallback?
        ) : SingleObserver<RoomResult> {
            override fun onSuccess(roomResult: RoomResult) {
                Log.i("RoomHelper", "openRoom onSuccess roomResult: " + roomResult.code)
                // Both the success flag and non-null data are required. A success with null data
                // reaches the unknown-error toast unless its code is 1500.
                if (roomResult.isSuccess && roomResult.data != null) {
                    dialog.dismissDialog()
                    callback?.onRoomReady(roomResult.data.uid)
                    return
                }
                // Code 1500 leads to quit and then a fresh open, and this cycle repeats for as
                // long as the open keeps answering 1500.
                if (roomResult.code == 1500) {
                    quitRoom(dialog, callback)
                    return
                }
                dialog.dismissDialog()
                ToastUtils.showToast("未知错误")
            }

            override fun onError(e: Throwable) {
                dialog.dismissDialog()
                // The exception message is shown as is, even when it is null.
                ToastUtils.showToast(e.message)
                Log.e("RoomHelper", "openRoom onSuccess onError err: " + e.message)
            }

            override fun onSubscribe(d: Disposable) {}
        }

        class QuitRoomCallback(
            private val dialog: DialogManager,
            private val callback: RoomCallback?
        ) : RequestCallback2<String> {
            /**
             * The returned string is ignored, because only the fact that the quit succeeded
             * matters for reopening.
             */
            override fun onSuccess(data: String?) {
                Log.i("RoomHelper", "quitRoom onSuccess")
                openRoom(dialog, callback)
            }

            override fun onFail(code: Int, error: String) {
                dialog.dismissDialog()
                ToastUtils.showToast(error)
                Log.i("RoomHelper", "quitRoom onFail code :$code, error: $error")
            }
        }
    }
}
