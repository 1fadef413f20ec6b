/*
 * Turns a click on a view into a follow or unfollow toggle on the user card.
 */
package com.dratavan.erban.ui.widget;

import android.view.View;

class ForwardingClickListener implements View.OnClickListener {

    final UserCardDialog presenter;

    ForwardingClickListener(UserCardDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.toggleFollow();
    }
}
