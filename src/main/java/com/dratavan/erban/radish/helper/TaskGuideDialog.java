/*
 * Shows a task-guide image in a custom dialog whose cancel button dismisses it.
 */
package com.dratavan.erban.radish.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;

/**
 * Each showTaskGuide call inflates a fresh view into the same DialogManager.
 */
public class TaskGuideDialog {

    private Context context;
    private DialogManager dialog;

    public TaskGuideDialog(Context context) {
        this.context = context;
        // Created once per instance, so repeated guides reuse this dialog manager.
        dialog = new DialogManager(context);
    }

    public void showTaskGuide(String taskGuideUrl) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_task, null);
        ImageView ivTask = dialogView.findViewById(R.id.iv_task_guide);
        // The image is loaded only if the layout has the guide view. The cancel button is not
        // checked, so the layout must contain btn_cancel.
        if (ivTask != null) {
            ImageLoader.loadNoAnimate(context, taskGuideUrl, ivTask);
        }
        TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> dialog.dismissDialog());
        dialog.showCustomViewDialog(dialogView);
    }
}
