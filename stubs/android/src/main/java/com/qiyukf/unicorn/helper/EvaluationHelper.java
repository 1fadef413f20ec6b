package com.qiyukf.unicorn.helper;

import com.qiyukf.unicorn.model.attachment.config.EvaluationConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Qiyu customer-service SDK's EvaluationHelper (the SDK is not served): the
 * rating form the server sent for each session, kept in memory; null before one came.
 */
public final class EvaluationHelper {
    private static final Map<String, EvaluationConfig> configs = new HashMap<>();

    public static synchronized EvaluationConfig findConfig(String sessionId) {
        return configs.get(sessionId);
    }
}
