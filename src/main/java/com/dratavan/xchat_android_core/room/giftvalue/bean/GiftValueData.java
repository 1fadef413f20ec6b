/*
 * Gift value state for one mic: two LiveData, one for visibility and one for the value, plus the
 * observers a view hooked onto them. Observers stored through the setters are the ones
 * removeObserver later detaches, so a view that does not store them cannot have them removed here.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * 一个麦位的礼物值：是否显示、当前值，和界面挂在上面的观察者（下次绑定前用 removeObserver 取下）
 */
public class GiftValueData {
    private final MutableLiveData<Boolean> ldShow = new MutableLiveData<>();
    private final MutableLiveData<Long> ldValue = new MutableLiveData<>();
    private Observer<Boolean> showObserver;
    private Observer<Long> valueObserver;

    public MutableLiveData<Boolean> getLdShow() {
        return ldShow;
    }

    public MutableLiveData<Long> getLdValue() {
        return ldValue;
    }

    public void setShowObserver(Observer<Boolean> showObserver) {
        this.showObserver = showObserver;
    }

    public void setValueObserver(Observer<Long> valueObserver) {
        this.valueObserver = valueObserver;
    }

    /**
     * Each observer is removed only if one is set, then cleared, so calling this twice is
     * harmless.
     */
    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
    }
}
