package com.dratavan.xchat_android_core.share.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A page shared to a social app: title, text, image and the link it opens. Setters chain.
 */
@Getter
@Setter
@Accessors(chain = true)
public class ShareCommonInfo {

    private String title;
    private String content;
    private String imageUrl;
    private String siteUrl;
}
