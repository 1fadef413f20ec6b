/*
 * Binds the four views of the team edit screen into the activity's fields from a root view and
 * clears them again under the ButterKnife Unbinder contract. The constructor does every lookup at
 * once, and unbind undoes them.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.LimitEditText;

public class TeamEditActivity_ViewBinding implements Unbinder {
    private TeamEditActivity target;

    /**
     * Each lookup throws if the id is missing from the layout or the view is not of the given
     * type, so the layout passed in must contain all four ids.
     */
    public TeamEditActivity_ViewBinding(TeamEditActivity teamEditActivity, View view) {
        this.target = teamEditActivity;
        teamEditActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        teamEditActivity.etContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'etContent'", LimitEditText.class);
        teamEditActivity.tvLimit = Utils.findRequiredViewAsType(view, R.id.tv_limit, "field 'tvLimit'", TextView.class);
        teamEditActivity.ivClearText = Utils.findRequiredViewAsType(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    }

    @Override
    public void unbind() {
        TeamEditActivity teamEditActivity = this.target;
        // A second unbind call fails here because the first call already set target to null.
        if (teamEditActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        teamEditActivity.titleBar = null;
        teamEditActivity.etContent = null;
        teamEditActivity.tvLimit = null;
        teamEditActivity.ivClearText = null;
    }
}
