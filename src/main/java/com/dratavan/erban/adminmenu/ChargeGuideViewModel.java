package com.dratavan.erban.adminmenu;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

/**
 * Holds two Boolean flags for the charge guide view. Nothing extra is released when it is cleared.
 */
public class ChargeGuideViewModel extends ViewModel {

    private final p<Boolean> chargeVisible = new p<>();
    private final p<Boolean> guideVisible = new p<>();

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public p<Boolean> getChargeVisible() {
        return guideVisible;
    }

    public p<Boolean> getGuideVisible() {
        return chargeVisible;
    }
}
