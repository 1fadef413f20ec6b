/*
 * A web page fragment on the shared web-view layout whose url is UriProvider's top-message
 * address.
 */
package com.dratavan.erban.webpage;

import android.os.Bundle;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.webview.BaseWebFragment;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 置顶
 */
@ContentLayout(R.layout.fragment_common_web_view)
public class TopMessageWebFragment extends BaseWebFragment {

    public static TopMessageWebFragment newInstance() {
        return new TopMessageWebFragment();
    }

    /**
     * The arguments are ignored; only the url field is set.
     */
    @Override
    protected void onInitArguments(Bundle arguments) {
        url = UriProvider.getErbanTopMessageUrl();
    }

}
