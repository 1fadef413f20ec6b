/*
 * Publishes a post and reports on it. publish fills a new PublishBody, then checkEmptyDelayed
 * starts uploadPhotos, which uploads the copied paths one at a time, adds each result to the body
 * and removes that path from the shared list. A 500 ms poll waits for the list to become empty and
 * then lets PublishModel.publish send the body. An upload error stops the poll, so the post is
 * never sent. body, noCompress and timerDisposable are written by publish and read by the upload
 * chain. chooseInfo holds the chosen world and decides which statistics event reportPublishEvent
 * sends; loadMiniWorlds fills the view's list of worlds.
 */
package com.dratavan.erban.community.publish.presenter;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.community.publish.view.MiniWorldChooseView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorkOrderInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.file.FileUtil;
import com.dratavan.xchat_android_library.utils.image.ImageCompressor;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PublishPresenter extends BaseMvpPresenter<MiniWorldChooseView> {

    /**
     * Built fresh by each publish call; upload callbacks add media to it before it is sent.
     */
    private PublishBody body;
    /**
     * Non-null at first, but setChooseInfo can set null, which is why every reader checks it.
     */
    private MiniWorldChooseInfo chooseInfo = new MiniWorldChooseInfo();

    /**
     * Polling subscription; it is disposed when the list empties or when an upload fails.
     */
    private Disposable timerDisposable;
    /**
     * Taken from the last publish call and read when each photo is prepared.
     */
    private boolean noCompress;

    /**
     * 先上传照片，然后每500毫秒检测照片列表是否已清空（全部上传完），清空后发出结果
     */
    private Single<String> checkEmptyDelayed(final List<String> paths) {
        // Uploads start when this method is called, not when the returned Single is subscribed;
        // only the polling waits for subscription.
        uploadPhotos(paths);
        return Single.create(emitter -> timerDisposable =
                Observable.interval(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter((Predicate<Long>) aLong -> (paths != null && paths.size() == 0))
                        .subscribe((Consumer<Long>) aLong -> {
                            // The empty string only signals completion; disposing right after
                            // stops further ticks, so success is emitted once.
                            emitter.onSuccess("");
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                            }
                        }));
    }

    public void loadMiniWorlds() {
        PublishModel.get()
                .squareWorld((byte) 2, 1, 5)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<MiniWorldChooseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<MiniWorldChooseInfo> infoList) {
                        // A null list gives the "暂无数据" toast; an empty but non-null list is still
                        // passed to the view.
                        if (infoList != null) {
                            if (mMvpView != null) {
                                mMvpView.showMiniWorlds(infoList);
                            }
                        } else {
                            if (mMvpView != null) {
                                mMvpView.showToast("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showToast(e.getMessage());
                        }
                    }
                });
    }

    public void publish(List<String> photoList, long worldId, String content, boolean noCompress, WorkOrderInfo workOrderInfo) {
        body = new PublishBody();
        // Copied so that removing uploaded paths does not change the caller's list.
        ArrayList<String> paths = new ArrayList<>(photoList);
        //当前动态类型，2：图片
        int type = CollectionUtils.isEmpty(paths) ? 0 : 2;

        body.setType(type);
        body.setUid(AuthModel.get().getCurrentUid());
        body.setContent(content);
        // A worldId of 0 or less leaves the body's world unset.
        if (worldId > 0) {
            body.setWorldId(worldId);
        }
        this.noCompress = noCompress;
        //接单
        body.setWorkOrder(workOrderInfo);
        // After the uploads finish the body is sent; success calls showEmpty on the view and an
        // error goes to onRequestFailed.
        checkEmptyDelayed(paths)
                .flatMap((Function<String, SingleSource<String>>) result -> PublishModel.get().publish(body))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void acceptThrowable(String response, Throwable throwable) {
                        super.acceptThrowable(response, throwable);
                        // Errors that reach here come from the publish request; upload errors are
                        // shown by uploadPhotos and never reach this point.
                        if (throwable != null) {
                            showError(throwable);
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showEmpty();
                            }
                        }
                    }
                });
    }

    public boolean isInWorld() {
        // False when no choice is held.
        return chooseInfo != null && chooseInfo.isInWorld();
    }

    public void reportPublishEvent(boolean orderSuccess) {
        // With worldId 12 the success event label ends in "-12"; orderSuccess adds a second event
        // with the same world split.
        if (chooseInfo != null && chooseInfo.getWorldId() > 0) {
            long worldId = chooseInfo.getWorldId();
            StatisticManager
                    .Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_SUCCEED,
                    "动态-成功发布-区分小世界-" + worldId);
            if (orderSuccess) {
                StatisticManager
                        .Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_ORDER_SUCCESS,
                        "成功发布_接单信息_" + worldId);
            }
        } else {
            StatisticManager
                    .Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_SUCCEED,
                    "动态-成功发布-无小世界");
            if (orderSuccess) {
                StatisticManager
                        .Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_ORDER_SUCCESS,
                        "成功发布_接单信息_无小世界");
            }
        }
    }

    /**
     * 递归上传照片，上传成功后，将照片addDynamicMedia到body中去。
     */
    private void uploadPhotos(final List<String> paths) {
        // Base case of the recursion: a null or empty list ends the uploads.
        if (paths == null || paths.size() == 0) {
            return;
        }
        // The head stays in the list until its upload succeeds, so the poll sees an empty list
        // only after the last upload.
        final String path = paths.get(0);
        Single.create((SingleOnSubscribe<String>) emitter -> {
            String resultPath = null;
            long size = FileUtil.getFileSize(path);

            LogUtil.print("文件大小:" + size);
            // Compression runs only when allowed and the file is larger than 2 * 1024 * 1024 =
            // 2,097,152 bytes; the output goes to the dynamic directory under a time-stamped name.
            if (!noCompress && size > 2 * 1024 * 1024) {
                resultPath = ImageCompressor.compress(path,
                        DirectoryHelper.get().getDynamicDir(),
                        "dynamic_" + System.currentTimeMillis() + ".jpg",
                        1000,
                        500*1024);
                LogUtil.print("压缩后:" + resultPath);
            }
            // Prefers the compressed file, falls back to the original path, and fails only when
            // both are empty.
            if (!TextUtils.isEmpty(resultPath)) {
                emitter.onSuccess(resultPath);
            } else if (!TextUtils.isEmpty(path)) {
                emitter.onSuccess(path);
            } else {
                emitter.onError(new Throwable("有文件不存在，请重新选图"));
            }
        })
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<String, SingleSource<DynamicMedia>>) resultPath -> FileModel.get().upLoadDynamicPhoto(resultPath, IFileModel.BusType.TYPE_USER_DYNAMIC))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<DynamicMedia>() {
                    @Override
                    public void acceptThrowable(DynamicMedia dynamicMedia, Throwable throwable) {
                        super.acceptThrowable(dynamicMedia, throwable);
                        if (throwable != null) {
                            // Stops the poll so the post is never sent; the remaining paths stay
                            // in the list.
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                            }
                            showError(throwable);
                        } else {
                            LogUtil.print("上传成功:", dynamicMedia);
                            // Uploads run one after another, so media are added in the same order
                            // as the paths.
                            body.addDynamicMedia(dynamicMedia);
                            paths.remove(0);
                            uploadPhotos(paths);
                        }
                    }
                });
    }

    private void showError(Throwable throwable) {
        // When no view is attached the error is dropped.
        if (getMvpView() != null) {
            getMvpView().onRequestFailed(throwable);
        }
    }

    public void setWorldId(long worldId) {
        // Does nothing when setChooseInfo has set null.
        if (chooseInfo != null) {
            chooseInfo.setWorldId(worldId);
        }
    }

    public void setInWorld(boolean inWorld) {
        if (chooseInfo != null) {
            chooseInfo.setInWorld(inWorld);
        }
    }

    public void setChooseInfo(MiniWorldChooseInfo chooseInfo) {
        this.chooseInfo = chooseInfo;
    }

    public long getWorldId() {
        // Returns 0 when no choice is held, the same value reportPublishEvent treats as no world.
        return chooseInfo != null ? chooseInfo.getWorldId() : 0;
    }
}
