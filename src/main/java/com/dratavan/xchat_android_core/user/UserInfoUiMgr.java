/*
 * Holds a user profile and a uid in two LiveData holders on one shared instance, so screens can
 * observe whichever one changes. Writers call setValue or setUid, and registered observers receive
 * the new value.
 */
package com.dratavan.xchat_android_core.user;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserInfoUiMgr {

    private MutableLiveData<UserInfo> ldUserInfo = new MutableLiveData<>();

    private MutableLiveData<Long> ldUid = new MutableLiveData<>();

    /**
     * Private, so get() hands out the only instance.
     */
    private UserInfoUiMgr() {
    }

    private static final class Helper {
        public static final UserInfoUiMgr INSTANCE = new UserInfoUiMgr();
    }

    public static UserInfoUiMgr get() {
        return Helper.INSTANCE;
    }


    public Long getUid(){
        return ldUid.getValue();
    }

    public UserInfo getValue() {
        return ldUserInfo.getValue();
    }

    public void register(LifecycleOwner owner, Observer<UserInfo> observer) {
        ldUserInfo.observe(owner, observer);
    }

    public void registerUid(LifecycleOwner owner, Observer<Long> observer) {
        ldUid.observe(owner, observer);
    }

    /**
     * observeForever ignores lifecycles, so each observer added here stays until unregister
     * removes it.
     */
    public void regiter(Observer<UserInfo> observer) {
        ldUserInfo.observeForever(observer);
    }

    /**
     * LiveData.setValue must run on the main thread, and setValue below has the same rule.
     */
    public void setUid(long uid){
        ldUid.setValue(uid);
    }

    public void setValue(UserInfo data) {
        // Null is dropped, so once a profile is stored this method cannot clear it.
        if (data != null) {
            this.ldUserInfo.setValue(data);
        }
    }

    public void unregister(Observer<UserInfo> observer) {
        ldUserInfo.removeObserver(observer);
    }

    public void unregisterUid(Observer<Long> observer){
        ldUid.removeObserver(observer);
    }

}
