package com.qiyukf.unicorn;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.config.FaqTipsConfig;
import com.qiyukf.unicorn.evaluation.EvaluationDialog;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Qiyu customer-service SDK's runtime state (the SDK is not served), in memory:
 * the host app's options, each session's server state and the rating in progress. This app never
 * starts the SDK, so the options are empty and no session has server state.
 */
public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    private static final YSFOptions options = new YSFOptions();
    private static final SessionManager sessionManager = new SessionManager();
    private static String appKey;

    private final EvaluationManager evaluationManager = new EvaluationManager();
    private final Map<String, FaqTipsConfig> faqTipsConfigs = new HashMap<>();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    public static String getAppKey() {
        return appKey;
    }

    public EvaluationManager getEvaluationManager() {
        return evaluationManager;
    }

    public synchronized FaqTipsConfig getFaqTipsConfig(String sessionId) {
        return faqTipsConfigs.get(sessionId);
    }

    public long getSessionId(String sessionId) {
        return sessionManager.getSessionId(sessionId);
    }

    /**
     * The server's view of each session: its numeric id and bot id (0 while there is none) and
     * whether the user is a VIP.
     */
    public static final class SessionManager {
        private final Map<String, Long> sessionIds = new HashMap<>();
        private final Map<String, Long> botIds = new HashMap<>();
        private boolean vip;

        public synchronized long getSessionId(String sessionId) {
            Long id = sessionIds.get(sessionId);
            return id == null ? 0 : id;
        }

        public synchronized long getBotId(String sessionId) {
            Long id = botIds.get(sessionId);
            return id == null ? 0 : id;
        }

        public synchronized boolean isVip() {
            return vip;
        }
    }

    /**
     * The rating dialog on screen, and the sending of ratings. The customer-service server is not
     * reachable here, so a rating ends with code 415.
     */
    public static final class EvaluationManager {
        private static final int CODE_UNREACHABLE = 415;

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private EvaluationDialog evaluationDialog;

        public void setEvaluationDialog(EvaluationDialog dialog) {
            evaluationDialog = dialog;
        }

        public void submitEvaluation(String sessionId, int score, String remark, List<String> tags,
                                     RequestCallbackWrapper callback) {
            if (callback != null) {
                mainHandler.post(() -> callback.onResult(CODE_UNREACHABLE, null,
                        new IllegalStateException("customer-service server unreachable")));
            }
        }
    }
}
