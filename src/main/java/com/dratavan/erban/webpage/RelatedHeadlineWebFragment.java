/*
 * A web page fragment on the shared web-view layout whose url is UriProvider's related-to-me
 * headline address.
 */
package com.dratavan.erban.webpage;

import android.os.Bundle;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.webview.BaseWebFragment;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 与我相关的头条
 */
@ContentLayout(R.layout.fragment_common_web_view)
public class RelatedHeadlineWebFragment extends BaseWebFragment {

    public static RelatedHeadlineWebFragment newInstance() {
        return new RelatedHeadlineWebFragment();
    }

    /**
     * The arguments are ignored; only the url field is set.
     */
    @Override
    protected void onInitArguments(Bundle arguments) {
        url = UriProvider.getRelatedToMeHeadLineUrl();
    }

}
