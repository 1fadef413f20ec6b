/*
 * Feeds a sticky-header bill list from VMBillItemInfo rows of three view types: 1 is a date
 * divider with that day's spending and income, 2 is one transaction, and 3 is an empty-state row
 * with nothing to bind. convert casts each item's data by its type, and isStickyHeader lets the
 * StickyHeaders support pin every date row. Tapping a date is forwarded to an optional
 * DateClickListener.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.widget.StickyHeaders;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.UserCardDialog;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.utils.FormatUtils;

import java.util.List;

/**
 * <p> 账单列表数据适配器</p>
 *
 */
public class FamilyCurrencyBillAdapter extends BaseMultiItemQuickAdapter<VMBillItemInfo, BaseViewHolder> implements StickyHeaders {

    private Context context;

    public FamilyCurrencyBillAdapter(Context context, List<VMBillItemInfo> data) {
        super(data);
        this.context = context;
        // These type numbers must match what VMBillItemInfo.getItemType returns; convert and
        // isStickyHeader test the same literals.
        addItemType(1, R.layout.item_family_currency_bill_date);
        addItemType(2, R.layout.item_family_currency_transaction_record);
        addItemType(3, R.layout.item_family_currency_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, VMBillItemInfo item) {
        // getData must hold a BillDateDivInfo for type 1 and a TransactionRecordInfo for type 2,
        // or the cast throws; type 3 falls through unbound.
        if (item.getItemType() == 1){
            bindDateItem(helper, (BillDateDivInfo) item.getData());
        }else if (item.getItemType() == 2){
            bindTransactionItem(helper, (TransactionRecordInfo) item.getData());
        }
    }

    private void bindDateItem(BaseViewHolder helper, BillDateDivInfo dateInfo){
        if (dateInfo == null){
            return;
        }
        String currency = dateInfo.getMoneyName();
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvSummary = helper.getView(R.id.tv_summary);
        tvDate.setText(dateInfo.getDate());
        // The summary format receives expense, currency, income and currency in that order, with
        // each amount passed through FormatUtils.formatDouble.
        tvSummary.setText(String.format(context.getResources().getString(R.string.family_currency_bill_summary),
                FormatUtils.formatDouble(dateInfo.getExpend()), currency,
                FormatUtils.formatDouble(dateInfo.getIncome()), currency));
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set, the tap does nothing.
                if (dateClickListener != null) {
                    dateClickListener.onDateClick();
                }
            }
        });
    }

    private void bindTransactionItem(BaseViewHolder helper, TransactionRecordInfo record){
        if (record == null){
            return;
        }
        CircleImageView avatar = helper.getView(R.id.civ_img);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvFrom = helper.getView(R.id.tv_from);
        TextView tvData = helper.getView(R.id.tv_data);
        TextView tvTime = helper.getView(R.id.tv_time);
        GlideApp.with(context)
                .load(record.getAvatar())
                .placeholder(R.drawable.default_avatar).dontAnimate()
                .into(avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive uid opens the user card; a zero or negative id leaves the avatar
                // inert.
                if (record.getUid() > 0) {
                    new UserCardDialog(context, record.getUid()).show();
                }

            }
        });
        tvDesc.setText(record.getTitle());
        tvFrom.setText(record.getDesc());
        // The amount and the currency name are joined with no separator.
        tvData.setText(FormatUtils.formatDouble(record.getData()) + record.getMoneyName());
        // Zero and positive amounts use appColor; negative amounts use color_333333.
        if (record.getData() >= 0) {
            tvData.setTextColor(context.getResources().getColor(R.color.appColor));
        } else {
            tvData.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        tvTime.setText(record.getDate());
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Every date divider is a sticky header; transactions and the empty row scroll normally.
        int itemType = getItemViewType(position);
        return itemType == 1;
    }

    /**
     * Optional: it stays null until setDateClickListener is called and may be set back to null.
     */
    private DateClickListener dateClickListener;

    public void setDateClickListener(DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public interface DateClickListener{
        void onDateClick();
    }
}
