/*
 * Wraps a view that is itself a CircleImageView and finds a child avatar with ID iv_mic inside it;
 * bind is the only way to build one and it fails at once when the child is absent.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.xinyue.bandianplanet.R;

public final class MicAvatarBinding {

    private final com.dratavan.erban.common.widget.CircleImageView rootAvatar;

    public final com.dratavan.erban.common.widget.CircleImageView micAvatar;

    private MicAvatarBinding(
            com.dratavan.erban.common.widget.CircleImageView rootAvatar
            , com.dratavan.erban.common.widget.CircleImageView micAvatar
    ) {

        this.rootAvatar = rootAvatar;
        this.micAvatar = micAvatar;
    }

    public static MicAvatarBinding bind(View view) {
        int id;
        // The labeled block lets a failed lookup break out to one shared throw below instead of
        // building a half-filled binding.
        missingId: {
            id = R.id.iv_mic;
            com.dratavan.erban.common.widget.CircleImageView micAvatar = (com.dratavan.erban.common.widget.CircleImageView)view.findViewById(id);
            if (micAvatar == null) {
                break missingId;
            }



            // The root is cast directly, so passing a view that is not a CircleImageView throws
            // ClassCastException.
            return new MicAvatarBinding(
                    (com.dratavan.erban.common.widget.CircleImageView)view
                    , micAvatar
            );
        }
        String missingId = "ivMic";
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
