package com.dratavan.erban.community.photo;

import com.zhihu.matisse.internal.entity.CustomItem;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * How the big-photo pager shows a photo: whether it may be deleted or saved, the page height, and
 * for one page its position and item. Setters chain.
 */
@Getter
@Setter
@Accessors(chain = true)
public class PagerOption implements Serializable {

    private boolean delete;
    private boolean save;
    private int layoutHeight;
    private int position;
    private CustomItem customItem;
}
