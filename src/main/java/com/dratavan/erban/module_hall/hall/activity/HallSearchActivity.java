/*
 * Extends the shared search screen so that a picked search result can be invited into the current
 * hall. start stores the caller's type under the "key_type" extra. sendTo always runs the parent's
 * handling first. When keyType is 5 it then builds a prompt with coloured highlights and shows an
 * OK/Cancel dialog. Pressing OK sends the invite request and shows the server's reply or error as
 * a toast.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.AccountUtil;

public class HallSearchActivity extends SearchActivity {

    /**
     * Callers choose the behaviour through type; of all values, only 5 adds the invite
     * confirmation in sendTo.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HallSearchActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the parent's onCreate, so this hint replaces any hint the parent gave the
        // search box.
        searchEdit.setHint("搜索昵称/PICIID");
    }

    @Override
    public void sendTo(String id, String data, String name) {
        // The parent's handling runs for every type; the invite dialog is an extra step on top of
        // it.
        super.sendTo(id, data, name);
        // type 5: ask for confirmation, then invite the selected user to the hall
        if(keyType == 5) {
            // An empty name keeps the prompt sentence readable instead of appending null into the
            // dialog text.
            if(name == null) {
                name = "";
            }
            // The id is converted once here so the anonymous listener can capture a final long for
            // the request.
            final long uid = AccountUtil.toLong(id);
            DialogManager.ConfirmListener listener = new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {
                    // The request goes through RxHelper.bindActivity for this activity. Both
                    // outcomes end as a toast of the returned text, and the search list itself is
                    // not refreshed.
                    HallModel.get().inviteMember(uid)
                            .compose(RxHelper.<String>bindActivity(HallSearchActivity.this))
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onErrorMsg(String error) {
                                    HallSearchActivity.this.toast(error);
                                }

                                @Override
                                public void onSuccess(String string) {
                                    HallSearchActivity.this.toast(string);
                                }
                            });
                }
            };
            // The prompt is plain text with the invitee's name and the current hall name coloured
            // with appColor. For example, the name "Ann" gives 确认邀请Ann加入<hall name>吗？.
            MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
            builder.append("确认邀请");
            builder.appendSpan(name, new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            builder.append("加入");
            builder.appendSpan(HallManager.getInstance().getHallName(),new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            builder.append("吗？");
            getDialogManager().showOkCancelDialog(builder.build(), listener);
        }
    }
}
