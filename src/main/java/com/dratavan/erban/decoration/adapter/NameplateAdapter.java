/*
 * Binds each nameplate row of item_my_nameplate. A help icon toasts the description, the mask
 * widget gets the fixed word and icon picture, and the row shows the name and formatted expiry
 * date. An option button's text follows the used status, and its taps go to the adapter's
 * child-click listener.
 */
package com.dratavan.erban.decoration.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.home.view.OfficialMaskWidget;
import com.dratavan.xchat_android_core.decoration.nameplate.bean.Nameplate;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class NameplateAdapter extends BaseQuickAdapter<Nameplate, BaseViewHolder> {

    public NameplateAdapter() {
        super(R.layout.item_my_nameplate);
    }

    @Override
    protected void convert(BaseViewHolder helper, Nameplate item) {
        ImageView ivHelp = (ImageView) helper.getView(R.id.iv_help);
        // INVISIBLE keeps the icon's space when there is no description. The listener is replaced
        // on each bind and captures the current item, so the toast shows this row's description.
        ivHelp.setVisibility(!TextUtils.isEmpty(item.getDesc()) ? View.VISIBLE : View.INVISIBLE);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(item.getDesc());
            }
        });

        OfficialMaskWidget maskContainer = (OfficialMaskWidget) helper.getView(R.id.official_mask_widget);
        maskContainer.updateMask(item.getFixedWord(), item.getIconPic());

        helper.setText(R.id.tv_name, item.getName());
        ((TextView) helper.getView(R.id.tv_expireDate)).setText(mContext.getString(R.string.nameplate_expireDate, item.getExpireDate()));

        TextView tvOption = helper.getView(R.id.tv_option);
        // Visibility and enabled state are reset before the status check. A recycled view hidden
        // by an earlier unknown status is then shown again.
        tvOption.setVisibility(View.VISIBLE);
        tvOption.setEnabled(true);
        // Unused, in-use and not-made states each get their own label. Any other status hides the
        // button but keeps its space.
        if (item.getUsedStatus() == Nameplate.Status.UnUse) {
            tvOption.setText("使用");
        } else if (item.getUsedStatus() == Nameplate.Status.Using) {
            tvOption.setText("摘下");
        } else if (item.getUsedStatus() == Nameplate.Status.UnMake) {
            tvOption.setText("制作");
        } else {
            tvOption.setVisibility(View.INVISIBLE);
        }

        // Registered as a child click, so taps reach the adapter's child-click listener rather
        // than the row click.
        helper.addOnClickListener(R.id.tv_option);
    }
}
