/*
 * Lombok @Data generates accessors, equals, hashCode and toString for a list of per-uid items,
 * each carrying a noNeedConnect flag.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.util.List;

import lombok.Data;

@Data
public class ChargeGuideBean {

    private List<Item> cache;

    @Data
    public static class Item {
        private long uid;
        private boolean noNeedConnect;
    }
}
