/*
 * Connects DynamicDetailActivity's view fields to the views in its layout and wires two click
 * handlers. The constructor looks up each id in the given root view, checks the view's type and
 * stores it on the activity. The emoji button and the send text forward clicks to the activity's
 * onViewClicked through Butter Knife's debouncing listener. unbind reverses all of this by nulling
 * every field and detaching both listeners, and it may run only once.
 */
package com.dratavan.erban.community.dynamic.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private DynamicDetailActivity target;

    /**
     * Kept so unbind can remove the click listener even after the activity's ivEmoji field has
     * been nulled.
     */
    private View viewIvEmoji;
    private View viewTvSend;

    public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rvListComment = Utils.findRequiredViewAsType(source, R.id.rv_list_comment, "field 'rvListComment'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.tvFlagMiniWorld = Utils.findRequiredViewAsType(source, R.id.tv_flag_mini_world, "field 'tvFlagMiniWorld'", TextView.class);
        target.layoutRootMiniWorld = Utils.findRequiredViewAsType(source, R.id.layout_root_mini_world, "field 'layoutRootMiniWorld'", ConstraintLayout.class);
        target.tvMiniWorldName = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_name, "field 'tvMiniWorldName'", TextView.class);
        target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
        // Looked up as a plain View first because the same reference serves both the typed field
        // and the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
        target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
        viewIvEmoji = view;
        // The debouncing listener keeps rapid repeated taps from all reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        viewTvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
    }

    @Override
    public void unbind() {
        DynamicDetailActivity target = this.target;
        // A second unbind fails loudly instead of touching views that were already released.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        target.titleBar = null;
        target.rvListComment = null;
        target.refreshLayout = null;
        target.tvFlagMiniWorld = null;
        target.layoutRootMiniWorld = null;
        target.tvMiniWorldName = null;
        target.llReply = null;
        target.ivEmoji = null;
        target.etReply = null;
        target.tvSend = null;
        target.emoticonPickerView = null;

        // Listeners are removed so the views stop holding anonymous classes that reference the
        // activity.
        viewIvEmoji.setOnClickListener(null);
        viewIvEmoji = null;
        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
    }
}
