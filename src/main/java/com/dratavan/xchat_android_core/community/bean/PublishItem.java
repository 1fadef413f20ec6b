package com.dratavan.xchat_android_core.community.bean;

import lombok.Data;

/**
 * A tile of the publish grid: buttonType 1 is the add tile, 2 a chosen picture; fileTag 1 marks
 * a gif.
 */
@Data
public class PublishItem {

    private long id;
    private int buttonType;
    private String path;
    private int fileTag;

    public PublishItem(long id, int buttonType, String path, int fileTag) {
        this.id = id;
        this.buttonType = buttonType;
        this.path = path;
        this.fileTag = fileTag;
    }

    public boolean isAddItem() {
        return buttonType == 1;
    }
}
