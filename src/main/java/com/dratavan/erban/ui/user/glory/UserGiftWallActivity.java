/*
 * Screen for one user's gift wall. It reads the user id from its launch intent, loads that user's
 * nickname and avatar into the header, and hosts UserGiftWallFragment for the gift grid. The
 * fragment reports the summed gift count back through setGiftCount. start is the entry point, and
 * it writes the id under the same key that onCreate reads.
 */
package com.dratavan.erban.ui.user.glory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 用户的礼物墙
 */
public class UserGiftWallActivity extends BaseActivity{

    private long userId=0;
    private ImageView avatarView;
    private TextView giftCountView;
    private TextView nickView;

    private Disposable loadDisposable;
    /**
     * Called by the fragment once the gifts load; turning the int into a string keeps setText(int)
     * from treating it as a string resource id.
     */
    public void setGiftCount(int count){
        giftCountView.setText(count+"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gift_wall);
        avatarView=findViewById(R.id.iv_avatar);
        giftCountView=findViewById(R.id.tv_gift_count);
        nickView=findViewById(R.id.tv_nick);
        // The key must match the one start writes. A missing extra yields 0.
        userId=getIntent().getLongExtra("UID",0);
        // Without an id only a toast is shown; the header stays empty and no fragment is added.
        if(userId==0){
            Toast.makeText(context,"参数错误",Toast.LENGTH_SHORT).show();
        }else {
            // The subscription is kept so onDestroy can dispose it, which stops the callback from
            // touching views after the screen is gone.
            loadDisposable=UserModel.get().getUserInfo(userId).subscribe(new Consumer<UserInfo>() {
                @Override
                public void accept(UserInfo userInfo) throws Exception {
                    nickView.setText(userInfo.getNick());
                    ImageLoader.loadUserHead(userInfo.getAvatar(),avatarView);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
            UserGiftWallFragment fragment=UserGiftWallFragment.newInstance(userId);
            FragmentTransaction t= getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fl_container,fragment);
            // Committing with state loss allowed avoids the exception a plain commit throws once
            // the activity's state has been saved.
            t.commitAllowingStateLoss();
        }
        findViewById(R.id.iv_back).setOnClickListener(v->finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadDisposable!=null){
            loadDisposable.dispose();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(),true);
    }

    public static void start(Context context, long userId) {
        Intent intent=new Intent(context,UserGiftWallActivity.class);
        intent.putExtra("UID",userId);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
