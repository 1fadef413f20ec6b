/*
 * Drives EvaluationDialog under Robolectric against one two-level form parsed with Gson, and reads
 * what a submission carries through the dialog's listener. Each test builds its own Activity and
 * dialog, so nothing carries over between tests. The AtomicReference stays null until the listener
 * fires, which is how a blocked submission shows. Views are reached by ViewIds and by child
 * position, so the tests rely on each level row holding its label TextView as its second child.
 */
package com.qiyukf.unicorn.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.gson.Gson;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.model.attachment.result.EvaluationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job AC2, the rating dialog the Qiyu SDK opens at the end of a session: its form comes in the
 * session's payload (here parsed as the SDK parses it); the user picks a level and a tag and
 * submits. Then the form's rule: a level that requires a remark is not submitted without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvaluationDialogTest {

    /**
     * Two levels in form order: good (value 100, tags fast and clear) and bad (value 1, tag slow,
     * remarkRequired 1); the preselect test rewrites score and config by plain string replacement,
     * so this exact prefix must stay.
     */
    private static final String FORM = "{\"score\":0,\"config\":{\"mode\":2,\"options\":["
            + "{\"name\":\"good\",\"value\":100,\"tags\":[\"fast\",\"clear\"]},"
            + "{\"name\":\"bad\",\"value\":1,\"tags\":[\"slow\"],\"remarkRequired\":1}]}}";

    private static EvaluationDialog showForm(AtomicReference<List<Object>> submitted) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluationDialog dialog = new EvaluationDialog(activity, new Gson().fromJson(FORM, EvaluationResult.class));
        // Level, labels and remark are packed into one list so a single assertEquals checks all
        // three at once.
        dialog.setListener((level, labels, remark) -> submitted.set(Arrays.asList(level, labels, remark)));
        dialog.show();
        return dialog;
    }

    @Test
    public void userRatesTheSessionWithALevelAndATag() {
        AtomicReference<List<Object>> submitted = new AtomicReference<>();
        EvaluationDialog dialog = showForm(submitted);
        ViewGroup levels = dialog.findViewById(ViewIds.ysf_evaluation_dialog_radio_group);
        assertEquals(2, levels.getChildCount());

        // Picks the first row, good, value 100, whose tags are then the ones in the tag layout.
        StubApp.tap(levels.getChildAt(0));
        // the chosen level's word reads on its fill, and so does the other's, on a fill unlike it
        TextView chosen = (TextView) ((ViewGroup) levels.getChildAt(0)).getChildAt(1);
        TextView other = (TextView) ((ViewGroup) levels.getChildAt(1)).getChildAt(1);
        assertTrue(AVRoomActivityTest.lowestContrast(chosen) >= 4.5 && AVRoomActivityTest.lowestContrast(other) >= 4.5);
        assertNotEquals(fill(chosen), fill(other));
        ViewGroup tags = dialog.findViewById(ViewIds.ysf_evaluation_tag_layout);
        // Child 1 is good's second tag, clear, so the submitted labels are just that one.
        StubApp.tap(tags.getChildAt(1));
        StubApp.tap(dialog.findViewById(ViewIds.ysf_btn_submit));

        // With nothing typed the remark arrives as an empty string, not null.
        assertEquals(Arrays.asList(100, Arrays.asList("clear"), ""), submitted.get());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void earlierRatingIsPreselectedWhenLevelsShowReversed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the earlier score to 100 and puts displayOrder 1 first in config, which shows the
        // rows reversed, so good lands at index 1.
        String form = FORM.replace("\"score\":0,\"config\":{", "\"score\":100,\"config\":{\"displayOrder\":1,");
        EvaluationDialog dialog = new EvaluationDialog(activity, new Gson().fromJson(form, EvaluationResult.class));
        dialog.show();
        ViewGroup levels = dialog.findViewById(ViewIds.ysf_evaluation_dialog_radio_group);

        // reversed, "good" (the earlier 100) shows second and is the one chosen
        assertEquals("good", ((TextView) ((ViewGroup) levels.getChildAt(1)).getChildAt(1)).getText().toString());
        assertTrue(levels.getChildAt(1).isSelected() && !levels.getChildAt(0).isSelected());
    }

    private static int fill(TextView text) {
        // getCurrent gives the drawable for the view's present state, so a chosen and an unchosen
        // label can differ here even with the same background.
        return ((GradientDrawable) text.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void levelThatNeedsARemarkIsNotSubmittedWithoutOne() {
        AtomicReference<List<Object>> submitted = new AtomicReference<>();
        EvaluationDialog dialog = showForm(submitted);
        ViewGroup levels = dialog.findViewById(ViewIds.ysf_evaluation_dialog_radio_group);

        // Index 1 is bad, which needs a remark; submitting with the box empty leaves the listener
        // uncalled.
        StubApp.tap(levels.getChildAt(1));
        StubApp.tap(dialog.findViewById(ViewIds.ysf_btn_submit));
        assertNull(submitted.get());

        ((EditText) dialog.findViewById(ViewIds.ysf_evaluation_dialog_et_remark)).setText("too slow");
        StubApp.tap(dialog.findViewById(ViewIds.ysf_btn_submit));
        // No tag was tapped, so labels come through as an empty list beside level 1 and the typed
        // remark.
        assertEquals(Arrays.asList(1, Arrays.asList(), "too slow"), submitted.get());
    }
}
