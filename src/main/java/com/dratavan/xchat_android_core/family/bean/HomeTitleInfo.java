package com.dratavan.xchat_android_core.family.bean;

import java.util.List;

import lombok.Data;

/**
 * A home tab title. A title with options (opts) has a sub title per gender.
 */
@Data
public class HomeTitleInfo {
    private int tabId;
    private String name;
    private int gender;
    private List<HomeTitleInfo> opts;

    public boolean hasSubTitle() {
        return opts != null && !opts.isEmpty();
    }

    /**
     * The option for the gender, or null when the title has none.
     */
    public HomeTitleInfo getDefault(int gender) {
        if (!hasSubTitle()) {
            return null;
        }
        for (HomeTitleInfo opt : opts) {
            if (opt != null && opt.getGender() == gender) {
                return opt;
            }
        }
        return null;
    }
}
