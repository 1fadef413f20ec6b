/*
 * Connects CreateHallTeamActivity to its layout. It looks up each view by id, casts it into the
 * matching activity field, and routes clicks from the create button, the upload area and the
 * select-member text to onViewClicked. The three clickable views are kept so unbind can remove
 * their listeners and clear every field.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class CreateHallTeamActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind call throws.
     */
    private CreateHallTeamActivity target;

    private View createTeamView;
    private View uploadView;
    private View selectMemberView;

    public CreateHallTeamActivity_ViewBinding(final CreateHallTeamActivity target, View source) {
        this.target = target;

        View view;
        // These lookups throw, with the given description, when an id is missing or has the wrong
        // type, so a layout mismatch shows up at bind time instead of as a later null.
        target.etTeamName = Utils.findRequiredViewAsType(source, R.id.et_team_name, "field 'etTeamName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.stv_create_team, "field 'stvCreateTeam' and method 'onViewClicked'");
        target.stvCreateTeam = Utils.castView(view, R.id.stv_create_team, "field 'stvCreateTeam'", SuperTextView.class);
        createTeamView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before its pending
        // reset runs, which limits double taps on the create button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivTeamIcon = Utils.findRequiredViewAsType(source, R.id.iv_team_icon, "field 'ivTeamIcon'", CircleImageView.class);
        target.rbPublicGroup = Utils.findRequiredViewAsType(source, R.id.rb_public_group, "field 'rbPublicGroup'", RadioButton.class);
        target.rbPrivateGroup = Utils.findRequiredViewAsType(source, R.id.rb_private_group, "field 'rbPrivateGroup'", RadioButton.class);
        target.rvSelectMembers = Utils.findRequiredViewAsType(source, R.id.rv_select_members, "field 'rvSelectMembers'", RecyclerView.class);
        target.tvLimitInfo = Utils.findRequiredViewAsType(source, R.id.tv_limit_info, "field 'tvLimitInfo'", TextView.class);
        // The upload area has no field; it is looked up only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.view_upload, "method 'onViewClicked'");
        uploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_member, "method 'onViewClicked'");
        selectMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Removes the listeners as well as the fields, so the views stop referencing the activity.
     */
    @Override
    public void unbind() {
        CreateHallTeamActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etTeamName = null;
        target.stvCreateTeam = null;
        target.ivTeamIcon = null;
        target.rbPublicGroup = null;
        target.rbPrivateGroup = null;
        target.rvSelectMembers = null;
        target.tvLimitInfo = null;

        createTeamView.setOnClickListener(null);
        createTeamView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;
        selectMemberView.setOnClickListener(null);
        selectMemberView = null;
    }
}
