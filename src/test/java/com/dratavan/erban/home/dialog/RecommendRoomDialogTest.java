package com.dratavan.erban.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Account;

/**
 * Job C8 (the room recommended to a new user): nothing in the app opens the dialog, so it is
 * built over the main screen as a caller would, with its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RecommendRoomDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void c8_showsTheImageForTheUsersGenderAndPassesTheChoiceOn() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        me.setGender(1);
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> choices = new ArrayList<>();
        RecommendRoomDialog dialog = new RecommendRoomDialog(main);
        dialog.setOnRecommendClickListener(new RecommendRoomDialog.OnRecommendClickListener() {
            @Override
            public void onConfirm(DialogInterface d) {
                choices.add("go");
                d.dismiss();
            }

            @Override
            public void onCancel(DialogInterface d) {
                choices.add("close");
                d.dismiss();
            }
        });
        dialog.show();

        ImageView content = dialog.findViewById(R.id.iv_content);
        assertEquals(R.mipmap.bg_recommend_room_girls, shadowOf(content.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.tv_go_room).performClick();
        assertEquals(List.of("go"), choices);
        assertEquals(false, dialog.isShowing());
    }
}
