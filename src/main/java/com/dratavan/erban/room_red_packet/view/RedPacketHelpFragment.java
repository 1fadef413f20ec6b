/*
 * Web page fragment for the red packet rules. newInstance stores the address in the arguments, and
 * onInitArguments copies it into the inherited url field, or null when there are no arguments.
 */
package com.dratavan.erban.room_red_packet.view;

import android.os.Bundle;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.webview.BaseWebFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * The red packet rules page inside the red packet dialog.
 */
@ContentLayout(R.layout.fragment_common_web_view)
public class RedPacketHelpFragment extends BaseWebFragment {

    /**
     * Fragment arguments survive fragment re-creation, so the address is not lost.
     */
    private static final String KEY_URL = "url";

    public static RedPacketHelpFragment newInstance(String url) {
        RedPacketHelpFragment fragment = new RedPacketHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        url = arguments == null ? null : arguments.getString(KEY_URL);
    }
}
