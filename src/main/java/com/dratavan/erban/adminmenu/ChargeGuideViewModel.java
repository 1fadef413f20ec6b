/*
 * ViewModel holding two Boolean LiveData fields that survive configuration changes; each getter
 * hands out one of the two, and onCleared adds nothing beyond the superclass.
 */
package com.dratavan.erban.adminmenu;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class ChargeGuideViewModel extends ViewModel {

    private final MutableLiveData<Boolean> chargeVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> guideVisible = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<Boolean> getChargeVisible() {
        return guideVisible;
    }

    public MutableLiveData<Boolean> getGuideVisible() {
        return chargeVisible;
    }
}
