package com.qiyukf.unicorn.model.attachment.config;

import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK's EvaluationConfig (the SDK is not served): a
 * session's rating form. mode is the number of levels (2, 3 or 5), displayOrder 1 shows them
 * reversed.
 */
public class EvaluationConfig {
    private int mode;
    private int displayOrder;
    private boolean multiple;
    private List<EvaluationOption> options;

    public int getMode() {
        return mode;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public List<EvaluationOption> getOptions() {
        return options;
    }
}
