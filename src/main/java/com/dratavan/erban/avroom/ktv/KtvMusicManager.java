/*
 * Keeps one process-wide copy of the KTV room's song queue (mData) and the song being sung
 * (currMusic), kept in step with the room by KtvEvents from the event bus. reset() must run first:
 * it subscribes handleKtvEvent and loads the queue from the server through initData and setData.
 * Each handled event changes the queue and then posts a MusicCountEvent with the new size. When a
 * SWITCH_MUSIC event names the current user's song, startMv plays it on this device and polls
 * progress until switchSong moves the room on. The server calls return Singles that callers must
 * subscribe to.
 */
package com.dratavan.erban.avroom.ktv;

import com.coorchice.library.utils.LogUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum KtvMusicManager {
    INSTANCE;
    /**
     * The song queue; getMusicList hands out this same object.
     */
    private final ArrayList<MusicInfo> mData = new ArrayList<>();
    /**
     * Null when nothing is being sung; getCurrMusic hides that from callers.
     */
    private MusicInfo currMusic;
    /**
     * Each disposable is disposed before it is reassigned, so at most one subscription of each
     * kind is alive.
     */
    private Disposable ktvDisposable;
    private Disposable dataDisposable;
    private Disposable switchDisposable;
    /**
     * Last play position seen by the polling in startMv; -1 means no tick has been read yet.
     */
    private double currPlayPos;
    private Disposable startDisposable;

    public Single<String> addMusic(MusicInfo info) {
        return KtvModel.get().chooseMusic(info.getMusicId(), SessionInfoUtil.getCurrentUid(), SessionInfoUtil.getRoomOwnerUid());
    }

    private void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public Single<String> deleteRoomAllChooseMusic() {
        return KtvModel.get().deleteRoomAllChooseMusic(SessionInfoUtil.getRoomOwnerUid());
    }

    public Single<String> deleteUserAllChooseMusic() {
        // Passes the room owner uid as onMicUid to the overload below.
        return deleteUserAllChooseMusic(SessionInfoUtil.getRoomOwnerUid());
    }

    public Single<String> deleteUserAllChooseMusic(long onMicUid) {
        return KtvModel.get().deleteUserAllChooseMusic(SessionInfoUtil.getCurrentUid(), onMicUid)
                .doOnSuccess(s -> {
                    // The room message is sent only after the server delete succeeds, and the
                    // local DELETE_USER_ALL_MUSIC event is posted only after that message is sent;
                    // send errors are ignored.
                    KtvHelper.sendMusicMessage(273, null)
                            .subscribe(message -> EventBus.getDefault().post(KtvEvent.newInstance(KtvEvent.DELETE_USER_ALL_MUSIC, null)), throwable -> {
                            });
                });
    }

    public Single<String> deleteUserChooseMusic(MusicInfo info) {
        return KtvModel.get().deleteUserChooseMusic(info.getMusicId(), info.getUid(), SessionInfoUtil.getRoomOwnerUid());
    }

    private void handleKtvEvent(KtvEvent event) {
        LogUtils.e(event.toString());
        MusicInfo eventMusic = event.getMusicInfo();
        switch (event.getType()) {
            case KtvEvent.CLOSE_KTV_MODEL:
            case KtvEvent.NO_MUSIC:
                // Stops pushing, leaves live mode and empties both the queue and the current song.
                RtcEngineManager.get().stopPush();
                RtcEngineManager.get().setLive(false);
                mData.clear();
                currMusic = null;
                break;
            case KtvEvent.SWITCH_MUSIC:
                // The outgoing song is removed from the queue before the event's song becomes
                // current; list removal uses MusicInfo equality.
                if (currMusic != null) {
                    mData.remove(currMusic);
                }
                currMusic = eventMusic;
                RtcEngineManager.get().stopPush();
                // Called even when eventMusic is null or belongs to someone else; startMv returns
                // early in those cases.
                startMv(eventMusic);
                break;
            case KtvEvent.POP_MUSIC:
                if (eventMusic != null) {
                    mData.remove(eventMusic);
                }
                break;
            case KtvEvent.ADD_MUSIC:
                if (eventMusic != null) {
                    mData.add(eventMusic);
                }
                break;
            case KtvEvent.DELETE_USER_CHOOSE_MUSIC:
                if (eventMusic != null) {
                    mData.remove(eventMusic);
                }
                // falls through: the user's other songs are dropped as well
            case KtvEvent.DELETE_USER_ALL_MUSIC:
                // Removes every queued song whose uid matches the event song's uid; when reached
                // by fall-through, this runs after the single removal above.
                if (eventMusic != null) {
                    Iterator<MusicInfo> iterator = mData.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getUid() == eventMusic.getUid()) {
                            iterator.remove();
                        }
                    }
                }
                break;
            case KtvEvent.MUSIC_COMPLETE:
                LogUtils.e("MUSIC_COMPLETE");
                break;
        }
        // Posted after every event type, including MUSIC_COMPLETE and types no case handles.
        EventBus.getDefault().post(new MusicCountEvent(mData.size()));
    }

    public MusicInfo getCurrMusic() {
        // Never returns null: with nothing being sung, callers get a new empty MusicInfo, so uid
        // comparisons against it do not throw.
        return currMusic == null ? new MusicInfo() : currMusic;
    }

    private void initData() {
        dispose(dataDisposable);
        // Loads the room's songs and hands them to setData. Then, only if the owner is not on mic
        // and the queue is non-empty, it looks for the first queued song chosen by the current
        // user and, if one exists, deletes all of that user's choices. When no song matches,
        // firstElement is empty and toSingle signals an error, which the empty error consumer
        // absorbs.
        dataDisposable = KtvModel.get().getRoomMusic(SessionInfoUtil.getRoomOwnerUid())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(this::setData)
                .filter((Predicate<RoomMusicInfo>) roomMusicInfo -> !AvRoomDataManager.get().isOwnerOnMic() && !CollectionUtils.isEmpty(roomMusicInfo.getUserChooseMusicVos()))
                .toObservable()
                .flatMap((Function) ((Function<RoomMusicInfo, ObservableSource>) roomMusicInfo -> Observable.fromIterable(roomMusicInfo.getUserChooseMusicVos())))
                .filter((Predicate<MusicInfo>) musicInfo -> musicInfo.getUid() == SessionInfoUtil.getCurrentUid())
                .firstElement()
                .toSingle()
                .flatMap((Function) ((Function<MusicInfo, SingleSource>) musicInfo -> deleteUserAllChooseMusic()))
                .subscribe(s -> {
                }, throwable -> {
                });
    }

    public List<MusicInfo> getMusicList() {
        // Returns the live list, not a copy, so callers see later event changes and any edit they
        // make changes the queue.
        return mData;
    }

    /**
     * After a 2 second delay the MV starts only if KtvView.isPreparing is still true and the
     * current user still owns the current song; otherwise takeWhile ends the stream before
     * anything plays. Polling then runs on the main thread every second and skips ticks while the
     * engine reports it is pushing.
     */
    private void startMv(MusicInfo mv) {
        if (mv == null) return;
        // Only the singer's device drives playback.
        if (SessionInfoUtil.getCurrentUid() != mv.getUid()) return;
        dispose(startDisposable);
        // A tick switches when the position is above 0.99, or when it is above 0.94 while playing
        // and unchanged since the previous tick. For example, readings of 0.95 on two ticks in a
        // row mean a stall and trigger switchSong(false). Starting at -1 stops the first tick from
        // counting as a stall, and take(1) ensures only one switch per song.
        currPlayPos = -1;
        // starts the singer's MV, then polls the play position every second and switches songs once playback is over
        startDisposable = Observable.just(Integer.valueOf(0))
                .subscribeOn(Schedulers.io())
                .delay(2L, TimeUnit.SECONDS)
                .takeWhile((Predicate<Integer>) o -> KtvView.isPreparing && SessionInfoUtil.getCurrentUid() == getCurrMusic().getUid())
                .doOnNext((Consumer<Integer>) o -> RtcEngineManager.get().startMv(mv.getMusicUrl()))
                .flatMap((Function) ((Function<Integer, ObservableSource>) index -> Observable.interval(0L, 1L, TimeUnit.SECONDS)))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Long>) aLong -> !RtcEngineManager.get().isPush())
                .filter((Predicate<Long>) aLong -> RtcEngineManager.get().getPlayPos() > 0.99 || RtcEngineManager.get().getPlayPos() > 0.94 && RtcEngineManager.get().isPlaying() && currPlayPos == (currPlayPos = RtcEngineManager.get().getPlayPos()))
                .take(1L)
                .subscribe((Consumer<Long>) aLong ->
                        switchSong(false)
                );
    }

    public void setData(RoomMusicInfo data) {
        // Replaces the whole queue with the server snapshot; currMusic becomes the singing song,
        // which may be null.
        mData.clear();
        currMusic = data.getSingingMusicVo();
        if (!CollectionUtils.isEmpty(data.getUserChooseMusicVos())) {
            mData.addAll(data.getUserChooseMusicVos());
        }
        // MUSIC_UPDATE goes out with no music attached, followed by the new count.
        EventBus.getDefault().post(KtvEvent.newInstance(KtvEvent.MUSIC_UPDATE, null));
        EventBus.getDefault().post(new MusicCountEvent(mData.size()));
    }

    public Single<String> musicError(int keyCode, String json) {
        return KtvModel.get().musicError(keyCode, SessionInfoUtil.getCurrentUid(), json);
    }

    public Single<String> popMusic(MusicInfo info) {
        return KtvModel.get().popMusic(info.getMusicId(), info.getUid(), SessionInfoUtil.getRoomOwnerUid());
    }

    public void reset() {
        // The old subscription is disposed first so that calling reset again does not handle each
        // event twice.
        dispose(ktvDisposable);
        ktvDisposable = EventBus.getDefault().observe(KtvEvent.class).subscribe((Consumer<KtvEvent>) this::handleKtvEvent);
        initData();
    }

    public Single<Boolean> switchMusic() {
        return KtvModel.get().switchMusic(SessionInfoUtil.getRoomOwnerUid());
    }

    public void switchSong(boolean send) {
        // The song is captured before the switch request, so the message describes the song being
        // ended.
        MusicInfo info = getCurrMusic();
        dispose(switchDisposable);
        // The message code passed to sendMusicMessage is chosen by send, and the sent message is
        // added to the local message list; errors are ignored.
        switchDisposable = INSTANCE.switchMusic()
                .flatMap((Function) ((Function<Boolean, SingleSource>) aBoolean -> KtvHelper.sendMusicMessage(send ? 279 : 2710, info)))
                .subscribe((Consumer<ChatRoomMessage>) message -> IMNetEaseManager.get().addMessages(message), throwable -> {
                });
    }

}
