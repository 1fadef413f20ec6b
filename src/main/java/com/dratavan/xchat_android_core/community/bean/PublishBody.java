/*
 * Request body for publishing a post; Lombok @Data generates the accessors, and media entries are
 * added one at a time.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PublishBody {

    private long uid;
    /**
     * Boxed Long, so it can stay null.
     */
    private Long worldId;
    private int type;

    private String content;

    private List<DynamicMedia> resList;
    private WorkOrderInfo workOrder;

    /**
     * Creates the list on first use, so resList stays null if nothing is added.
     */
    public void addDynamicMedia(DynamicMedia media) {
        if (resList == null) {
            resList = new ArrayList<>();
        }
        resList.add(media);
    }

}
