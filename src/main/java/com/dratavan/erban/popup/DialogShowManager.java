/*
 * A process-wide queue of dialogs shown one at a time. The index points at the next DialogHelper,
 * and showHelper advances it before dispatching on getType. A step that cannot show is expected to
 * call showNext again to move on, as PopularityDialogHelper does. init must run first to supply
 * the Context every dialog uses, and showPendingDialogs restarts the walk from the first helper.
 */
package com.dratavan.erban.popup;

import android.content.Context;
import android.util.Log;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.radish.signin.SignInHelper;
import com.dratavan.erban.ui.patriarch.confirm.PatriarchModeManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DialogShowManager {

    private Context context;
    public boolean initialized = false;
    private int index = 0;
    private List<DialogHelper> helpers = new ArrayList<>();

    /**
     * The holder class creates the instance on the first getInstance call, relying on the JVM's
     * lazy, thread-safe class initialisation.
     */
    private static class SingletonHolder {
        public static DialogShowManager instance = new DialogShowManager();
    }

    public static DialogShowManager getInstance() {
        return DialogShowManager.SingletonHolder.instance;
    }

    /**
     * Stores the context used by every later dialog and opens the gate checked in
     * showPendingDialogs.
     */
    public void init(Context context, DialogManager dialogManager) {
        this.context = context;
        this.initialized = true;
    }

    private DialogShowManager() {
        // Order is fixed: the type-1 lambda runs first, then the patriarch-mode manager, whose own
        // getType picks its branch in showHelper.
        helpers.add(() -> 1); // 签到弹窗（showHelper 的 1）
        helpers.add(PatriarchModeManager.getInstance());
    }

    /**
     * 有弹窗等着显示（应用回到前台时由 ActivityLifecycleTracker 处理）
     */
    private boolean pending = false;

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * 有等着的弹窗时，从第一个起重新显示
     */
    public void showPendingDialogs() {
        if (!pending || !initialized) {
            return;
        }
        resetIndex();
        showNext(false);
    }

    public void resetIndex() {
        this.index = 0;
    }

    /**
     * 显示下一个弹窗
     */
    public void showNext(boolean needDelay) {
        // Past the last helper the walk stops; only resetIndex starts it over.
        if (CollectionUtils.isEmpty(helpers) || index >= helpers.size()) {
            Log.i("DialogShowManager", " dialogHelperList is handle over");
            return;
        }

        DialogHelper dialogHelper = helpers.get(index);
        if (dialogHelper == null) {
            Log.i("DialogShowManager", "dialogHelper is null");
            return;
        }
        // The delayed path shows the helper after 3000 ms on the main thread and skips it if the
        // timer reports an error. The index does not move until the helper is actually shown.
        if (needDelay) {
            Single.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(RxHelper.<Long>bindContext(context))
                    .subscribe((aLong, throwable) -> {
                        if (throwable == null) {
                            showHelper(dialogHelper);
                        }
                    });
        } else {
            showHelper(dialogHelper);
        }
    }

    private void showHelper(DialogHelper dialogHelper) {
        // The index is advanced before dispatch, so a helper that calls showNext from its own show
        // step gets the following helper, not itself. A type with no matching case still uses up
        // its slot.
        index++;
        switch (dialogHelper.getType()) {
            case 1:
                SignInHelper.showSignInIfNeeded(context, false);
                break;
            case 2:
                if (dialogHelper instanceof PopularityDialogHelper) {
                    ((PopularityDialogHelper) dialogHelper).tryShow(context, false/*false不校验AddUserInfo页面*/);
                }
                break;
            case 3:
                PatriarchModeManager.getInstance().checkPatriarchMode(new WeakReference<Context>(context));
                break;
        }
    }

}
