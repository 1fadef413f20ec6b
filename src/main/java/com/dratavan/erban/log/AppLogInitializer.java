/*
 * Sets up AppLog with a FileLogger, no tag prefix and no write filter. singleEnv decides whether
 * debug output is on.
 */
package com.dratavan.erban.log;

import android.content.Context;

import com.dratavan.erban.log.impl.FileLogger;

public class AppLogInitializer extends AppLog {

    public static void init(Context context, Boolean singleEnv) {
        AppLog.init(context, new FileLogger(), singleEnv, null, null);
    }
}
