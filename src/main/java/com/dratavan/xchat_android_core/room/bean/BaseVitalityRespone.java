/*
 * Serializable wrapper around a single VitalityMsg; serializing it with a non-null field also
 * needs VitalityMsg to be serializable.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

public class BaseVitalityRespone implements Serializable {

    private VitalityMsg vitalityMsg;

    public VitalityMsg getVitalityMsg() {
        return vitalityMsg;
    }

    public void setVitalityMsg(VitalityMsg vitalityMsg) {
        this.vitalityMsg = vitalityMsg;
    }
}
