/*
 * Shows a bottom-docked rating dialog with a row of 2, 3 or 5 level icons built from the
 * evaluation config, a flow of tags for the chosen level, and a remark box. Choosing a level fills
 * the tag list from that option, and tag picks are stored per option index. Submit checks required
 * tags and remark, then passes the option value, labels and trimmed remark to the SubmitListener.
 * When built from an earlier EvaluationResult, the dialog preselects the matching level and
 * refills the remark. Showing the dialog registers it with the evaluation manager, and cancelling
 * clears it.
 */
package com.qiyukf.unicorn.evaluation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiyukf.unicorn.AppInfo;
import com.qiyukf.unicorn.DrawableIds;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StringIds;
import com.qiyukf.unicorn.StyleIds;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.helper.EvaluationHelper;
import com.qiyukf.unicorn.model.attachment.config.EvaluationConfig;
import com.qiyukf.unicorn.model.attachment.config.EvaluationOption;
import com.qiyukf.unicorn.model.attachment.result.EvaluationResult;
import com.qiyukf.unicorn.widget.dialog.DialogHelper;
import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter;
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ysf.ui.common.util.system.KeyboardUtil;
import ysf.ui.common.util.system.ToastUtil;

public final class EvaluationDialog extends Dialog
        implements DialogInterface.OnCancelListener,
        DialogInterface.OnShowListener,
        View.OnClickListener {
    public interface SubmitListener {
        void onSubmit(int level, List<String> labels, String remark);
    }

    /**
     * One set of selected tag positions per option, indexed by option index rather than display
     * position, so each level keeps its own tag picks when the user switches levels.
     */
    private Set<Integer>[] selectedOptions;
    /**
     * Option index of the chosen level, or -1 while none is chosen. While it is -1, submit does
     * nothing and the remark watcher leaves the button alone.
     */
    private int selectedIndex = -1;
    /**
     * Backing list for tagAdapter, which is built from this same instance. selectOption refills it
     * in place so the adapter sees the change.
     */
    private List<String> labels = new ArrayList<>();
    private View rootView;
    private ImageView closeButton;
    private ScrollView scrollView;
    private EditText remarkInput;
    private Button submitButton;
    private LinearLayout optionContainer;
    private Context context;
    /**
     * Earlier evaluation used for prefilling; null when the dialog is built from a session id.
     */
    private EvaluationResult session;
    private String sessionId;
    private EvaluationConfig evaluation;
    private SubmitListener submitListener;

    /**
     * Builds the dialog from an earlier result, whose config, score and remark drive the initial
     * selection and text.
     */
    public EvaluationDialog(Context context, EvaluationResult session) {
        super(context, StyleIds.ysf_popup_dialog_style);
        this.context = context;
        this.session = session;
        session.getRemark();
        session.getScore();
        initViews();
    }

    /**
     * Builds a fresh dialog whose config is looked up by session id.
     */
    public EvaluationDialog(Context context, String sessionId) {
        super(context, StyleIds.ysf_popup_dialog_style);
        this.context = context;
        this.sessionId = sessionId;
        initViews();
    }

    /**
     * Resolves the config, sizes the per-option tag sets to its option count, and inflates and
     * wires the views. This all happens before populateOptions, because preselection there calls
     * selectOption, which needs the option views and tag adapter in place.
     */
    private void initViews() {
        if (this.session != null) {
            this.evaluation = this.session.getConfig();
        }
        // The session's own config is kept only if it carries options; otherwise the config is
        // looked up by session id.
        if (this.evaluation == null || this.evaluation.getOptions() == null) {
            AppInfo.getInstance();
            this.evaluation = EvaluationHelper.findConfig(this.sessionId);
        }
        // For example, five options give five empty sets; tagClickListener later adds positions to
        // them.
        this.selectedOptions = new Set[this.evaluation.getOptions().size()];
        for (int i = 0; i < this.selectedOptions.length; i++) {
            this.selectedOptions[i] = new HashSet<>();
        }
        this.rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.ysf_dialog_evaluation, null);
        setContentView(this.rootView);
        // The back key does not cancel the dialog. The close-button path calls cancel()
        // explicitly, which still reaches onCancel.
        setCancelable(false);
        setOnShowListener(this);
        setOnCancelListener(this);
        this.closeButton = (ImageView) this.rootView.findViewById(ViewIds.ysf_evaluation_dialog_close);
        this.scrollView = (ScrollView) this.rootView.findViewById(ViewIds.scroll_view);
        this.remarkInput = (EditText) this.rootView.findViewById(ViewIds.ysf_evaluation_dialog_et_remark);
        this.submitButton = (Button) this.rootView.findViewById(ViewIds.ysf_btn_submit);
        this.optionContainer = (LinearLayout) this.rootView.findViewById(ViewIds.ysf_evaluation_dialog_radio_group);
        TagFlowLayout tagLayout = (TagFlowLayout) this.rootView.findViewById(ViewIds.ysf_evaluation_tag_layout);
        this.closeButton.setOnClickListener(this);
        this.remarkInput.setOnTouchListener(this.touchListener);
        this.submitButton.setOnClickListener(this);
        tagLayout.setAdapter(this.tagAdapter);
        tagLayout.setOnTagClickListener(this.tagClickListener);
        this.remarkInput.addTextChangedListener(this.remarkWatcher);
        populateOptions();
    }

    /**
     * Returns false so the EditText still receives the touch for focus and cursor. After 200 ms
     * the scroll view jumps to its bottom so the remark box stays in view.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EvaluationDialog.this.remarkInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EvaluationDialog.this.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 200);
            return false;
        }
    };

    /**
     * Maps a display position to an option index, highlights the tapped view and loads that
     * option's tags. With reversed order, mode 3 maps display 0 to option 2 and display 2 to
     * option 0; the five-level default uses 4 - index, so display 1 maps to option 3.
     */
    private void selectOption(int index) {
        // In reversed order the displayed index is mapped back to the option index
        if (this.evaluation.getDisplayOrder() == 1) {
            switch (this.evaluation.getMode()) {
                case 2:
                    this.selectedIndex = 1 - index;
                    break;
                case 3:
                    this.selectedIndex = 2 - index;
                    break;
                default:
                    this.selectedIndex = 4 - index;
                    break;
            }
        } else {
            this.selectedIndex = index;
        }
        setSubmitEnabled(true);
        // The highlight uses the display position, not the mapped index, because children were
        // added in display order.
        for (int i = 0; i < this.optionContainer.getChildCount(); i++) {
            this.optionContainer.getChildAt(i).setSelected(i == index);
        }
        // Tags are taken from the mapped option, so the tags shown belong to the level that will
        // be submitted.
        List<String> tagNames = this.evaluation.getOptions().get(this.selectedIndex).getTags();
        this.labels.clear();
        this.labels.addAll(tagNames);
        this.tagAdapter.notifyDataChanged();
    }

    /**
     * Builds one EvaluationLevel per option in config order: mode 2 reads two options, mode 3
     * reads three, and any other mode reads five, so the option list needs at least that many
     * entries. Reversal changes only the display order; selectOption recovers the option index.
     */
    private void populateOptions() {
        int commentMode = this.evaluation.getMode();
        List<EvaluationOption> comments = this.evaluation.getOptions();
        List<EvaluationLevel> levels = new ArrayList<>();
        if (commentMode == 2) {
            levels.add(new EvaluationLevel(comments.get(0).getName(), DrawableIds.ysf_evaluation_satisfied));
            levels.add(new EvaluationLevel(comments.get(1).getName(), DrawableIds.ysf_evaluation_dissatisfied));
        } else if (commentMode == 3) {
            levels.add(new EvaluationLevel(comments.get(0).getName(), DrawableIds.ysf_evaluation_satisfied));
            levels.add(new EvaluationLevel(comments.get(1).getName(), DrawableIds.ysf_evaluation_common));
            levels.add(new EvaluationLevel(comments.get(2).getName(), DrawableIds.ysf_evaluation_dissatisfied));
        } else {
            levels.add(new EvaluationLevel(comments.get(0).getName(), DrawableIds.ysf_evaluation_very_satisfied));
            levels.add(new EvaluationLevel(comments.get(1).getName(), DrawableIds.ysf_evaluation_satisfied));
            levels.add(new EvaluationLevel(comments.get(2).getName(), DrawableIds.ysf_evaluation_common));
            levels.add(new EvaluationLevel(comments.get(3).getName(), DrawableIds.ysf_evaluation_dissatisfied));
            levels.add(new EvaluationLevel(comments.get(4).getName(), DrawableIds.ysf_evaluation_very_dissatisfied));
        }

        if (this.evaluation.getDisplayOrder() == 1) {
            Collections.reverse(levels);
        }

        for (final EvaluationLevel level : levels) {
            final EvaluationItemView option = new EvaluationItemView(this.context);
            option.setText(level.getText());
            option.setIconResource(level.getResId());
            // Display position of this level after any reversal, captured as final for the click
            // listener and the preselect check.
            final int index = levels.indexOf(level);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pulses the icon, then selects. A level tap re-enables submit even after a
                    // prefilled evaluation has disabled it.
                    option.playPulseAnimation();
                    selectOption(index);
                    setSubmitEnabled(true);
                }
            });
            // Width 0 with weight 1 gives each level an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            this.optionContainer.addView(option, layoutParams);

            // A score of 0 means no earlier rating. Otherwise preselect when the score equals the
            // value of the option shown at this display position.
            if (this.session != null && this.session.getScore() != 0
                    && this.session.getScore() == comments.get(this.evaluation.getDisplayOrder() == 1
                            ? levels.size() - 1 - index : index).getValue()) {
                option.playPulseAnimation();
                selectOption(index);
            }
        }
        // Runs after the loop so this disable wins over the enable done by preselection. The
        // remark is set first because its text watcher would otherwise re-enable submit. The user
        // must then edit the remark or tap a level before submitting again.
        if (this.session != null
                && (!TextUtils.isEmpty(this.session.getRemark()) || this.session.getScore() != 0)) {
            if (!TextUtils.isEmpty(this.session.getRemark())) {
                this.remarkInput.setText(this.session.getRemark());
            }
            setSubmitEnabled(false);
        }
    }

    public final void setListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * Also called from SubmitForwarder and EvaluationCallback to lock and unlock the button around
     * a network submit.
     */
    public final void setSubmitEnabled(boolean enabled) {
        if (this.submitButton != null) {
            this.submitButton.setEnabled(enabled);
        }
    }

    /**
     * Only swaps the label between the submit and submitting strings; callers pair it with
     * setSubmitEnabled to change whether the button can be pressed.
     */
    public final void setSubmitting(boolean submitting) {
        if (this.submitButton != null) {
            this.submitButton.setText(submitting ? StringIds.ysf_evaluation_btn_submitting :
                    StringIds.ysf_evaluation_btn_submit);
        }
    }

    /**
     * Runs for every cancel(), including both close-button paths and EvaluationCallback on a
     * successful submit, and clears the manager's reference.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        AppInfo.getInstance().getEvaluationManager().setEvaluationDialog(null);
    }

    /**
     * Hides the keyboard first, whichever button was tapped.
     */
    @Override
    public final void onClick(View view) {
        KeyboardUtil.hideKeyboard(getWindow().getDecorView());
        // With an empty remark the dialog cancels at once. With text, the content is hidden and a
        // yes/no confirm is shown: choice 0 cancels, and any other choice shows the content again.
        if (view == this.closeButton) {
            if (this.remarkInput.length() == 0) {
                cancel();
                return;
            }
            this.rootView.setVisibility(View.GONE);
            // The confirm message is chosen by evaluation.isMultiple().
            String message = this.context.getString(this.evaluation.isMultiple() ? StringIds.ysf_evaluation_dialog_message_multi :
                    StringIds.ysf_evaluation_dialog_message);
            DialogHelper.showConfirmDialog(this.context, null, message,
                    this.context.getString(StringIds.ysf_yes), this.context.getString(StringIds.ysf_no),
                    false, new DialogHelper.ChoiceListener() {
                        @Override
                        public void onSelect(int which) {
                            if (which == 0) {
                                cancel();
                            } else {
                                EvaluationDialog.this.rootView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            return;
        }
        // A tap is ignored unless a listener is set and a level is chosen.
        if (view == this.submitButton && this.submitListener != null && this.selectedIndex != -1) {
            EvaluationOption option = this.evaluation.getOptions().get(this.selectedIndex);
            int level = option.getValue();
            // Selected positions for the chosen option are turned into tag names; iteration
            // follows HashSet order, not tag order.
            Set<Integer> selected = this.selectedOptions[this.selectedIndex];
            List<String> selectedLabels = new ArrayList<>(selected.size());
            for (Integer index : selected) {
                selectedLabels.add(option.getTags().get(index));
            }
            String remark = this.remarkInput.getText().toString().trim();
            // Required tags are checked before a required remark, so only one toast shows. For
            // example, a tag-required option with no tags and an empty remark reports the tags
            // only. The remark is trimmed, so a remark of only spaces counts as empty.
            if (option.getTagRequired() == 1 && selectedLabels.size() == 0) {
                ToastUtil.showToast(StringIds.ysf_evaluation_empty_label);
            } else if (option.getRemarkRequired() == 1 && TextUtils.isEmpty(remark)) {
                ToastUtil.showToast(StringIds.ysf_evaluation_empty_remark);
            } else {
                this.submitListener.onSubmit(level, selectedLabels, remark);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set here, once the window exists, so the dialog spans the full
        // width and takes the height of its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Gravity.BOTTOM docks the dialog at the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * Registers this dialog with the evaluation manager once shown; onCancel clears it.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        AppInfo.getInstance().getEvaluationManager().setEvaluationDialog(this);
    }

    /**
     * Any remark edit re-enables submit once a level is chosen.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (EvaluationDialog.this.selectedIndex != -1) {
                EvaluationDialog.this.setSubmitEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Each tag view reads its selected state from the current option's set, so after
     * notifyDataChanged the highlights match that option's earlier picks.
     */
    private TagAdapter<String> tagAdapter = new TagAdapter<String>(labels) {
        @Override
        public View getView(FlowLayout parent, int position, String text) {
            View child = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ysf_evaluation_tag_item, parent, false);
            TextView tagView = (TextView) child.findViewById(ViewIds.ysf_tag_text);
            tagView.setText(text);
            tagView.setSelected(EvaluationDialog.this.selectedOptions[EvaluationDialog.this.selectedIndex].contains(position));
            return child;
        }
    };

    /**
     * Toggles the tag view and adds or removes its position in the current option's set. Set has
     * no remove(int), so remove(position) boxes the value and removes that element. Returning true
     * marks the click as handled.
     */
    private TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position) {
            TextView tagView = (TextView) view.findViewById(ViewIds.ysf_tag_text);
            if (!tagView.isSelected()) {
                tagView.setSelected(true);
                EvaluationDialog.this.selectedOptions[EvaluationDialog.this.selectedIndex].add(position);
            } else {
                tagView.setSelected(false);
                EvaluationDialog.this.selectedOptions[EvaluationDialog.this.selectedIndex].remove(position);
            }
            return true;
        }
    };
}
