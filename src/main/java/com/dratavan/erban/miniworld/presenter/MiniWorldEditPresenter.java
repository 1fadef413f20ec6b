/*
 * Collects a world's editable fields through setters and sends them in one update when save is
 * called. setWorldInfo must come before save so that worldId is set. Any string never set goes out
 * as null, and limited goes out as false.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.mvp.MiniWorldDetailView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

/**
 * Holds the owner's edits of a world and saves them together.
 */
public class MiniWorldEditPresenter extends BaseMvpPresenter<MiniWorldDetailView> {

    private long worldId;
    private long ownerUid;
    private String name;
    private String description;
    private String notice;
    private String cover;
    private String classifyId;
    private boolean limited;

    /**
     * Must be called before save. Otherwise worldId stays 0 in the update.
     */
    public void setWorldInfo(long worldId, long ownerUid) {
        this.worldId = worldId;
        this.ownerUid = ownerUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    /**
     * Sends every held field at once. A field left unset is sent as null or false, not skipped.
     */
    public void save() {
        if (getMvpView() != null) {
            // The refresh indicator goes on before the request and off in the callback on both
            // outcomes.
            getMvpView().setRefreshing(true);
        }
        // The uid sent is the logged-in user's, read at the moment save runs.
        MiniWorldModel.getInstance()
                .updateWorld(worldId, AuthModel.get().getCurrentUid(), name, description, notice, cover, classifyId, limited)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((s, throwable) -> {
                    // If the view has detached, the result is dropped and neither the indicator
                    // nor onFinish is touched.
                    if (getMvpView() == null) {
                        return;
                    }
                    // Cleared before the branch, so success and failure both stop the indicator.
                    getMvpView().setRefreshing(false);
                    if (throwable != null) {
                        getMvpView().showMessage(throwable.getMessage());
                    } else {
                        // Success ends the edit screen through onFinish. Failure keeps it open and
                        // shows the error message.
                        getMvpView().onFinish();
                    }
                });
    }
}
