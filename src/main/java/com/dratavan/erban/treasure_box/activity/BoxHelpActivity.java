/*
 * Rule page for the treasure box, sized by the caller. start passes a height and width as extras,
 * and init applies them to the root view. init then loads the rule image from TreasureBoxModel's
 * config and finishes the page on chat-room event 2 or the close button. Both subscriptions are
 * bound to the lifecycle.
 */
package com.dratavan.erban.treasure_box.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.databinding.ImageActionsBinding;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import treasurebox.model.TreasureBoxModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

@ContentLayout(R.layout.activity_box_help)
public class BoxHelpActivity extends BaseBindingActivity<ImageActionsBinding> {

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, BoxHelpActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        // Extras override the defaults, so a caller passing 0 gets a zero-size view. Without
        // extras the width fills the parent and the height wraps content.
        layoutParams.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        // The params are set again so the view is laid out with the new size.
        mBinding.getRoot().setLayoutParams(layoutParams);
        mBinding.setListener(this);

        // A load error is toasted with the throwable's message. The empty error callback below
        // still matters, because it keeps the failure from reaching RxJava's global error handler.
        TreasureBoxModel.get().getConfigImgUrl()
                .compose(bindToLifecycle())
                .doOnError((Consumer<Throwable>) throwable -> toast(throwable.getMessage()))
                .subscribe(configImgUrl -> {
                    ImageLoader.loadNoAnimate(BoxHelpActivity.this, configImgUrl.getRuleUrl(), mBinding.firstImage);
                }, throwable -> {
                    // already shown as a toast in doOnError
                });

        // close together with the chat room when event 2 arrives
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 2)
                .subscribe((Consumer<RoomEvent>) roomEvent -> finish());
    }

    /**
     * Only the close button is handled here. Clicks on any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }
}
