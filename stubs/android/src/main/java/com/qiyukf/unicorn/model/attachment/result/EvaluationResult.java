package com.qiyukf.unicorn.model.attachment.result;

import com.qiyukf.unicorn.model.attachment.config.EvaluationConfig;

/**
 * Stand-in for the Qiyu customer-service SDK's EvaluationResult (the SDK is not served): an
 * earlier rating, its score (0 = none), remark and form.
 */
public class EvaluationResult {
    private int score;
    private String remark;
    private EvaluationConfig config;

    public int getScore() {
        return score;
    }

    public String getRemark() {
        return remark;
    }

    public EvaluationConfig getConfig() {
        return config;
    }
}
