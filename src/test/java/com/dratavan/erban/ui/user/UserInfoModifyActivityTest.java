package com.dratavan.erban.ui.user;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.login.ModifyInfoActivity;
import com.dratavan.erban.ui.user.gender.ChangeGenderDialog;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubs.server.Account;
import stubs.server.ProfileEndpoints;
import stubs.server.Store;

/**
 * Jobs Q4 (editing my profile from the me tab's edit button: nickname, gender) and Q5 (my photo
 * album, reached from the edit screen: a photo from the device is added, viewed, then deleted).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class UserInfoModifyActivityTest {

    private Store store;
    private Account me;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a menu's row once the menu has laid it out. */
    private static void tapRow(ListView menu, int row) throws InterruptedException {
        waitFor(() -> menu.getChildCount() > row);
        StubApp.tap(menu.getChildAt(row));
    }

    /** The edit screen, from the me tab's edit button, once it shows my profile. */
    private UserInfoModifyActivity openEditScreen() throws Exception {
        Intent edit = FromMeTab.tap(main -> StubApp.tap(main.getSupportFragmentManager().findFragmentByTag("me").getView()
                .findViewById(R.id.iv_edit)));
        assertEquals(UserInfoModifyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(me.uid(), edit.getLongExtra("userId", 0));
        UserInfoModifyActivity modify = Robolectric.buildActivity(UserInfoModifyActivity.class, edit).setup().get();
        waitFor(() -> me.nick() != null && me.nick().contentEquals(((TextView) modify.findViewById(R.id.tv_nick)).getText()));
        return modify;
    }

    /** Q4: a new nickname typed on the edit page and the one gender change the user has. */
    @Test
    public void editsNicknameAndGender() throws Exception {
        UserInfoModifyActivity modify = openEditScreen();

        // the user may still change the gender once: the screen offers it at once
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangeGenderDialog);
        Dialog gender = ShadowDialog.getLatestDialog();
        StubApp.tap(gender.findViewById(R.id.tv_gender_male));
        StubApp.tap(gender.findViewById(R.id.tv_confirm));
        waitFor(() -> me.gender() == 1 && "男".contentEquals(((TextView) modify.findViewById(R.id.tv_sex)).getText()));
        assertEquals("性别（不可修改）", ((TextView) modify.findViewById(R.id.tv_sex_tips)).getText().toString());

        StubApp.tap(modify.findViewById(R.id.tv_nick));
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(ModifyInfoActivity.class.getName(), next.getComponent().getClassName());
        ModifyInfoActivity nickPage = Robolectric.buildActivity(ModifyInfoActivity.class, next).setup().get();
        ((EditText) nickPage.findViewById(R.id.et_content)).setText("新昵称" + me.uid());
        StubApp.tap(withText(nickPage.getWindow().getDecorView(), "保存"));
        assertTrue(nickPage.isFinishing());
        shadowOf(modify).receiveResult(next, shadowOf(nickPage).getResultCode(), shadowOf(nickPage).getResultIntent());
        waitFor(() -> ("新昵称" + me.uid()).equals(me.nick()));
        // the screen's values (birthday, signature, nickname, gender…) read apart, not as one word
        waitFor(() -> ("新昵称" + me.uid()).contentEquals(((TextView) modify.findViewById(R.id.tv_nick)).getText()));
        assertEquals(Collections.emptyList(), StubApp.crowded(modify.getWindow().getDecorView()));
    }

    /** Q5: the album from the edit screen; a photo picked from the device is uploaded and added, then deleted. */
    @Test
    public void addsAPhotoFromTheDeviceAndDeletesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoModifyActivity modify = openEditScreen();
        // the gender sheet the screen offers at once is put away first
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangeGenderDialog);
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        StubApp.tap(modify.findViewById(R.id.layout_photos));
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(UserModifyPhotosActivity.class.getName(), next.getComponent().getClassName());
        UserModifyPhotosActivity album = Robolectric.buildActivity(UserModifyPhotosActivity.class, next).setup().get();
        GridView grid = album.findViewById(R.id.gridView);

        // the add tile, "本地相册" in the popup, then the picker's album choice
        StubApp.tap(grid.getChildAt(0).findViewById(R.id.iv_user_photo));
        assertEquals("本地相册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1]);
        tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        StubApp.idle();
        tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        Intent pick = shadowOf(album).getNextStartedActivity();
        ActivityController<PickImageActivity> picker = Robolectric.buildActivity(PickImageActivity.class, pick).setup();
        Intent gallery = shadowOf(picker.get()).getNextStartedActivity();
        // the device's gallery hands back a picture
        File picture = new File(album.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(album).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        waitFor(() -> ProfileEndpoints.photos(store, me.uid()).size() == 1);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // the photo opens in the photo viewer
        StubApp.tap(grid.getChildAt(1).findViewById(R.id.iv_user_photo));
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), show.getComponent().getClassName());
        ShowPhotoActivity viewer = Robolectric.buildActivity(ShowPhotoActivity.class, show).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
        viewer.onBackPressed();

        StubApp.tap(withText(album.getWindow().getDecorView(), "编辑"));
        StubApp.tap(grid.getChildAt(1).findViewById(R.id.iv_photo_delete));
        waitFor(() -> ProfileEndpoints.photos(store, me.uid()).isEmpty());

        album.onBackPressed();
        assertTrue(shadowOf(album).getResultIntent().getBooleanExtra("isChanged", false));
        // back on the edit screen once the album shows the deletion, the photo count reads zero
        waitFor(() -> grid.getAdapter().getCount() == 1);
        shadowOf(modify).receiveResult(next, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        waitFor(() -> "0/9".contentEquals(((TextView) modify.findViewById(R.id.tv_photos)).getText()));
    }
}
