/*
 * Holds the configured limits and option lists for an order: integer bounds for duration and
 * price, and string option lists for type and validity time. It is a plain serializable bean whose
 * getters and setters pass values straight through, with the nested MinMax pairing a lower and an
 * upper bound.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfigInfo implements Serializable {

    private MinMax duration;
    private MinMax price;
    /**
     * Both lists stay null until set, and the getters hand back the field reference itself, so
     * callers that edit a returned list change this object.
     */
    private ArrayList<String> typeList;
    private ArrayList<String> validTimeList;

    public MinMax getDuration() {
        return duration;
    }

    public MinMax getPrice() {
        return price;
    }

    public ArrayList<String> getTypeList() {
        return typeList;
    }

    public ArrayList<String> getValidTimeList() {
        return validTimeList;
    }

    public void setDuration(MinMax duration) {
        this.duration = duration;
    }

    public void setPrice(MinMax price) {
        this.price = price;
    }

    public void setTypeList(ArrayList<String> typeList) {
        this.typeList = typeList;
    }

    public void setValidTimeList(ArrayList<String> validTimeList) {
        this.validTimeList = validTimeList;
    }

    /**
     * Nothing checks that min is no greater than max, and unset bounds read as 0.
     */
    public static class MinMax implements Serializable {
        private int max;
        private int min;

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }

}
