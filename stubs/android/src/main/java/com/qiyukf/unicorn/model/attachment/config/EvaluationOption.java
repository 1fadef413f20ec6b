package com.qiyukf.unicorn.model.attachment.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK's EvaluationOption (the SDK is not served): one
 * rating level, its score, its tags and whether a tag or a remark must go with it (1 = required).
 */
public class EvaluationOption {
    private String name;
    private int value;
    private List<String> tags = new ArrayList<>();
    private int tagRequired;
    private int remarkRequired;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getTagRequired() {
        return tagRequired;
    }

    public int getRemarkRequired() {
        return remarkRequired;
    }
}
