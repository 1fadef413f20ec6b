/*
 * Exercises the dialog manager in a Robolectric activity: each test builds a fresh activity and
 * manager, opens a dialog through one of the manager's show methods, taps a button by its Android
 * id, and checks which callback ran and whether the dialog is still up. Recorder and the inline
 * listeners log callback names in call order, so a test can check both how many ran and which.
 * Every lookup goes through getDialog, so the tests depend on the manager holding the dialog it
 * showed most recently.
 */
package com.dratavan.erban.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog manager's confirmations: ok runs onOk, cancel runs onCancel, each closes the dialog
 * and runs its callback once; a new dialog replaces the one showing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    /**
     * Appends "ok" or "cancel" to calls on each callback, so a list of size 1 proves exactly one
     * callback fired and its entry says which.
     */
    private static class Recorder extends DialogManager.OnOkListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onOk() {
            calls.add("ok");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    }

    /**
     * Both are rebuilt before every test, so no dialog left open by one test is seen by the next.
     */
    private Activity activity;
    private DialogManager manager;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, giving the manager a live
        // window to attach its dialogs to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new DialogManager(activity);
    }

    /**
     * Taps the view with this id in whatever dialog the manager holds now, then runs the main
     * looper until it is idle so that click handlers and dismissals posted to it have run before
     * the test asserts.
     */
    private void click(int id) {
        View button = manager.getDialog().findViewById(id);
        StubApp.tap(button);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okRunsOnOkAndClosesTheDialog() {
        Recorder recorder = new Recorder();
        manager.showOkCancelDialog("delete it?", true, recorder);
        assertTrue(manager.isDialogShowing());
        // Reads the text from android.R.id.message, so the manager's dialog layout must carry that
        // id.
        TextView message = manager.getDialog().findViewById(android.R.id.message);
        assertEquals("delete it?", message.getText().toString());

        // button1 is the platform's positive-button id, which the tests treat as ok or confirm.
        click(android.R.id.button1);

        assertEquals(1, recorder.calls.size());
        assertEquals("ok", recorder.calls.get(0));
        assertFalse(manager.isDialogShowing());
    }

    @Test
    public void cancelRunsOnCancelAndClosesTheDialog() {
        Recorder recorder = new Recorder();
        // This form also sets a title and custom button labels; cancel is still found by button2,
        // so relabelling must not change the button ids.
        manager.showOkCancelDialog("提示", "leave the room?", "leave", "stay", recorder);

        click(android.R.id.button2);

        assertEquals(1, recorder.calls.size());
        assertEquals("cancel", recorder.calls.get(0));
        assertFalse(manager.isDialogShowing());
    }

    @Test
    public void cancelWithoutAnOnCancelDoesNothingElse() {
        // A one-slot array lets the lambda change a count that the test reads afterwards, since a
        // captured local must be effectively final.
        final int[] oks = {0};
        manager.showConfirmDialog("share?", () -> oks[0]++);

        // Cancel on a dialog given only an ok action must close it without running that action, so
        // oks stays at 0.
        click(android.R.id.button2);

        assertEquals(0, oks[0]);
        assertFalse(manager.isDialogShowing());
    }

    @Test
    public void clickListenerGetsConfirmAndCancel() {
        final List<String> calls = new ArrayList<>();
        DialogManager.OnClickListener listener = new DialogManager.OnClickListener() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void confirm() {
                calls.add("confirm");
            }
        };
        // One listener serves two dialogs in turn; each click closes its dialog before the next
        // show, so calls ends as confirm then cancel.
        manager.showConfirmDialog("restart?", listener);
        click(android.R.id.button1);
        manager.showConfirmDialog("restart?", listener);
        click(android.R.id.button2);

        assertEquals(2, calls.size());
        assertEquals("confirm", calls.get(0));
        assertEquals("cancel", calls.get(1));
    }

    @Test
    public void okDialogHasNoCancelButton() {
        Recorder recorder = new Recorder();
        manager.showOkDialog("bind a phone first", "bind", recorder);

        // A null lookup shows the ok-only dialog holds no view with the negative-button id at all.
        assertNull(manager.getDialog().findViewById(android.R.id.button2));
        click(android.R.id.button1);
        assertEquals("ok", recorder.calls.get(0));
    }

    @Test
    public void aNewDialogReplacesTheOneShowing() {
        // A progress dialog is put up first so the test can check that showing a confirmation
        // dismisses it instead of stacking the two.
        manager.showProgressDialog(activity, "loading");
        Dialog progress = manager.getDialog();
        assertTrue(progress.isShowing());

        manager.showOkCancelDialog("sure?", new Recorder());

        assertNotSame(progress, manager.getDialog());
        assertFalse(progress.isShowing());
        assertTrue(manager.isDialogShowing());

        manager.dismissDialog();
        assertFalse(manager.isDialogShowing());
    }

    @Test
    public void popupButtonRunsItsActionAndCloses() {
        final int[] taps = {0};
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(new PopupButton("report", () -> taps[0]++));
        manager.showCommonPopupDialog(buttons, "取消", true);

        // The cast requires the popup to be an AlertDialog, because its item is clicked through
        // the AlertDialog shadow.
        AlertDialog dialog = (AlertDialog) manager.getDialog();
        // Item 0 is the single PopupButton; idling the looper lets its action and the dismissal
        // run before the checks.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, taps[0]);
        assertFalse(dialog.isShowing());
    }
}
