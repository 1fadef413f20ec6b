/*
 * Holds direct references to the views of the fragment_labour_union layout so callers can reach
 * them without repeated lookups. The inflate methods build the view tree and pass it to bind. bind
 * looks up each of seventeen child views by id in a fixed order, then either returns a fully
 * populated binding or throws on the first id it cannot find. Every public field is final and
 * non-null once a binding exists, because bind is the only caller of the private constructor.
 */
package com.dratavan.erban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;

public final class FragmentLabourUnionBinding {
    /**
     * The inflated root itself, not a looked-up child; bind casts the view it is given to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Both Group fields are constraint-layout helpers that act on a set of referenced views
     * together rather than containing them.
     */
    public final Group groupUnderReview;

    public final Group groupUnionInfo;

    public final ImageView ivArrow;

    public final RoundedImageView ivLabourUnionAvatar;

    public final CircleImageView ivPresidentAvatar;

    public final ImageView ivTop;

    public final FrameLayout layoutCount;
    public final ConstraintLayout layoutPresident;

    public final TextView tvApply;

    public final TextView tvCancelAudit;

    public final TextView tvLabourUnionCount;

    public final TextView tvLabourUnionId;

    public final TextView tvName;

    public final TextView tvPresidentName;

    public final TextView tvStatus;

    public final TextView tvStatusValue;

    public final TextView tvTime;

    /**
     * Private so that instances only come from bind, after every reference has been checked
     * non-null.
     */
    private FragmentLabourUnionBinding(
            ConstraintLayout rootView,

            Group groupUnderReview,

            Group groupUnionInfo,

            ImageView ivArrow,

            RoundedImageView ivLabourUnionAvatar,

            CircleImageView ivPresidentAvatar,

            ImageView ivTop,

            FrameLayout layoutCount,
            ConstraintLayout layoutPresident,

            TextView tvApply,

            TextView tvCancelAudit,

            TextView tvLabourUnionCount,

            TextView tvLabourUnionId,

            TextView tvName,

            TextView tvPresidentName,

            TextView tvStatus,

            TextView tvStatusValue,

            TextView tvTime
    ) {
        this.rootView = rootView;
        this.groupUnderReview = groupUnderReview;
        this.groupUnionInfo = groupUnionInfo;
        this.ivArrow = ivArrow;
        this.ivLabourUnionAvatar = ivLabourUnionAvatar;
        this.ivPresidentAvatar = ivPresidentAvatar;
        this.ivTop = ivTop;
        this.layoutCount = layoutCount;
        this.layoutPresident = layoutPresident;
        this.tvApply = tvApply;
        this.tvCancelAudit = tvCancelAudit;
        this.tvLabourUnionCount = tvLabourUnionCount;
        this.tvLabourUnionId = tvLabourUnionId;
        this.tvName = tvName;
        this.tvPresidentName = tvPresidentName;
        this.tvStatus = tvStatus;
        this.tvStatusValue = tvStatusValue;
        this.tvTime = tvTime;
    }

    /**
     * Returns the same view that was passed to bind, typed as its top-level ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Inflates without a parent, so nothing is attached and the root's XML layout parameters are
     * not resolved against any container.
     */
    public static FragmentLabourUnionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static FragmentLabourUnionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so that inflate returns the layout root itself,
        // which bind expects; attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_labour_union, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    public static FragmentLabourUnionBinding bind(View rootView) {
        int id;
        // field name of the first required view that is missing
        String missingView;
        // Labelled block: any failed lookup breaks out to the throw below and skips the
        // constructor call, while a full pass returns from inside it.
        missingId:
        {
            // Lookups run in field order, and missingView is set before each one, so the message
            // names the first absent view; for example, a layout lacking both tv_apply and tv_time
            // reports tvApply.
            id = R.id.group_under_review;
            missingView = "groupUnderReview";
            Group groupUnderReview = rootView.findViewById(id);
            if (groupUnderReview == null) break missingId;

            id = R.id.group_union_info;
            missingView = "groupUnionInfo";
            Group groupUnionInfo = rootView.findViewById(id);
            if (groupUnionInfo == null) break missingId;

            id = R.id.iv_arrow;
            missingView = "ivArrow";
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) break missingId;

            id = R.id.iv_labour_union_avatar;
            missingView = "ivLabourUnionAvatar";
            RoundedImageView ivLabourUnionAvatar = rootView.findViewById(id);
            if (ivLabourUnionAvatar == null) break missingId;

            id = R.id.iv_president_avatar;
            missingView = "ivPresidentAvatar";
            CircleImageView ivPresidentAvatar = rootView.findViewById(id);
            if (ivPresidentAvatar == null) break missingId;

            id = R.id.iv_top;
            missingView = "ivTop";
            ImageView ivTop = rootView.findViewById(id);
            if (ivTop == null) break missingId;

            id = R.id.layout_count;
            missingView = "layoutCount";
            FrameLayout layoutCount = rootView.findViewById(id);
            if (layoutCount == null) break missingId;

            id = R.id.layout_president;
            missingView = "layoutPresident";
            ConstraintLayout layoutPresident = rootView.findViewById(id);
            if (layoutPresident == null) break missingId;

            id = R.id.tv_apply;
            missingView = "tvApply";
            TextView tvApply = rootView.findViewById(id);
            if (tvApply == null) break missingId;

            id = R.id.tv_cancel_audit;
            missingView = "tvCancelAudit";
            TextView tvCancelAudit = rootView.findViewById(id);
            if (tvCancelAudit == null) break missingId;

            id = R.id.tv_labour_union_count;
            missingView = "tvLabourUnionCount";
            TextView tvLabourUnionCount = rootView.findViewById(id);
            if (tvLabourUnionCount == null) break missingId;

            id = R.id.tv_labour_union_id;
            missingView = "tvLabourUnionId";
            TextView tvLabourUnionId = rootView.findViewById(id);
            if (tvLabourUnionId == null) break missingId;

            id = R.id.tv_name;
            missingView = "tvName";
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) break missingId;

            id = R.id.tv_president_name;
            missingView = "tvPresidentName";
            TextView tvPresidentName = rootView.findViewById(id);
            if (tvPresidentName == null) break missingId;

            id = R.id.tv_status;
            missingView = "tvStatus";
            TextView tvStatus = rootView.findViewById(id);
            if (tvStatus == null) break missingId;

            id = R.id.tv_status_value;
            missingView = "tvStatusValue";
            TextView tvStatusValue = rootView.findViewById(id);
            if (tvStatusValue == null) break missingId;

            id = R.id.tv_time;
            missingView = "tvTime";
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) break missingId;

            // Reached only when all seventeen lookups succeeded; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new FragmentLabourUnionBinding((ConstraintLayout) rootView, groupUnderReview,
                    groupUnionInfo, ivArrow, ivLabourUnionAvatar, ivPresidentAvatar, ivTop,
                    layoutCount, layoutPresident, tvApply, tvCancelAudit, tvLabourUnionCount,
                    tvLabourUnionId, tvName, tvPresidentName, tvStatus, tvStatusValue, tvTime);
        }
        // Reached only through break missingId; the message carries the field name, not the
        // numeric resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
