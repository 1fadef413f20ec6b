/*
 * Walks the account, security, privacy, notice, teen-mode and feedback screens from the me tab
 * through settings, in Robolectric against the stub server. Each test logs in a new user, then
 * opens each next screen from the Intent its predecessor started, checking on the way that the
 * Intent targets the expected class. Forms are filled with codes read back from the server store,
 * and each test ends by polling the store for the changed phone, password, flags, mode or
 * feedback. store is shared for the class and reset in each setup, while me is the Account of this
 * test's login, whose fields reflect the server's state.
 */
package com.dratavan.erban.ui.setting;

import static com.dratavan.erban.ui.wallet.FromMeTab.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.login.ShowBindPhoneActivity;
import com.dratavan.erban.ui.patriarch.PatriarchModeActivity;
import com.dratavan.erban.ui.patriarch.PatriarchPwdActivity;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.SuperEditText;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import stubs.server.Account;
import stubs.server.CodeEndpoints;
import stubs.server.SettingsEndpoints;
import stubs.server.Store;
import stubs.server.WalletEndpoints;

/**
 * Jobs T2 (account and security), B9 (change the bound phone), T3 (set the payment password), T4
 * (the four privacy switches), T5 (notification switches), T6 (feedback, with a photo) and T9 (teen mode,
 * also from the "me" tab's own entry), each from the "me" tab through the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AccountSafetyJobsTest {

    /**
     * Static, yet reassigned in every setup after StubApp.startApp, so it always points at this
     * run's server store.
     */
    private static Store store;
    /**
     * The Account object from the store, so me.phone() shows the bound phone as the server holds
     * it, for instance after the change below.
     */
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

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // Checks the Intent targets the expected class before building it, so a wrong navigation
        // fails here with both class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StubApp.idle();
        return activity;
    }

    /** Settings from the "me" tab, then its item of id. */
    private static Intent fromSettings(int id) throws Exception {
        // Each call opens a fresh settings screen from the me tab, taps the item with that id, and
        // returns the Intent that settings then started.
        SettingActivity settings = open(SettingActivity.class, FromMeTab.tap(R.id.me_item_setting));
        StubApp.tap(settings.findViewById(id));
        return shadowOf(settings).getNextStartedActivity();
    }

    private static AccountSaftyActivity accountSafety() throws Exception {
        return open(AccountSaftyActivity.class, fromSettings(R.id.tv_account));
    }

    @Test
    public void accountSafetyShowsTheBoundPhoneAndChangesIt() throws Exception {
        AccountSaftyActivity safety = accountSafety();

        StubApp.tap(safety.findViewById(R.id.layout_binder_phone));

        Intent[] next = new Intent[1];
        // The bound-phone screen is started asynchronously, so the recorded Intent is polled for
        // instead of read once.
        waitFor(() -> (next[0] = shadowOf(safety).getNextStartedActivity()) != null);
        ShowBindPhoneActivity show = open(ShowBindPhoneActivity.class, next[0]);
        StubApp.tap(show.findViewById(R.id.tv_change_phone));
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, shadowOf(show).getNextStartedActivity());
        // first the code sent to the bound phone, then one sent to the new phone
        String old = me.phone();
        // The change takes two codes: one sent to the old phone, then one to the new phone; each
        // wait also needs the latest dialog closed, so the request has finished before the code is
        // typed.
        StubApp.tap(verify.findViewById(R.id.btn_get_code));
        waitFor(() -> CodeEndpoints.lastCode(store, old) != null
                && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) verify.findViewById(R.id.et_code)).setText(CodeEndpoints.lastCode(store, old));
        StubApp.tap(verify.findViewById(R.id.btn_regist));
        EditText phone = verify.findViewById(R.id.et_phone);
        // After the first code is accepted, the phone field must be enabled and emptied for the
        // new number.
        waitFor(() -> phone.isEnabled() && phone.getText().length() == 0);
        String newPhone = StubApp.newPhone();
        phone.setText(newPhone);
        StubApp.tap(verify.findViewById(R.id.btn_get_code));
        waitFor(() -> CodeEndpoints.lastCode(store, newPhone) != null
                && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) verify.findViewById(R.id.et_code)).setText(CodeEndpoints.lastCode(store, newPhone));
        StubApp.tap(verify.findViewById(R.id.btn_regist));

        // me.phone() turns to the new number only once the server has rebound it, and no account
        // is left under the old phone.
        waitFor(() -> newPhone.equals(me.phone()));
        assertTrue(store.accountByPhone(old) == null);
    }

    @Test
    public void setsThePaymentPasswordWithTheSmsCode() throws Exception {
        AccountSaftyActivity safety = accountSafety();
        StubApp.tap(safety.findViewById(R.id.layout_pay_pwd));
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, shadowOf(safety).getNextStartedActivity());

        StubApp.tap(modify.findViewById(R.id.btn_get_code));
        // The code is sent to the user's own bound phone; the same password goes into both
        // password fields, then the code.
        waitFor(() -> CodeEndpoints.lastCode(store, me.phone()) != null);
        ((SuperEditText) modify.findViewById(R.id.ed_pwd)).getEditText().setText("246810");
        ((SuperEditText) modify.findViewById(R.id.ed_sure_pwd)).getEditText().setText("246810");
        ((EditText) modify.findViewById(R.id.et_code_pay_pwd)).setText(CodeEndpoints.lastCode(store, me.phone()));
        StubApp.tap(modify.findViewById(R.id.btn_commit));

        waitFor(modify::isFinishing);
        // The password the server stores is the one typed.
        assertEquals("246810", WalletEndpoints.paymentPassword(store, me.uid()));
    }

    @Test
    public void privacySwitchesTurnEachFlagOff() throws Exception {
        // with the location permission the location switch starts on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location permissions are granted before the screens open, so the location switch can
        // start on.
        AccountSaftyActivity safety = accountSafety();
        StubApp.tap(safety.findViewById(R.id.tv_privacy_setting));
        PrivacySettingActivity privacy = open(PrivacySettingActivity.class, shadowOf(safety).getNextStartedActivity());

        // Parallel arrays: the switch at each index controls the server flag at the same index.
        int[] ids = {R.id.switch_age, R.id.switch_location, R.id.switch_match_chat, R.id.switch_tuijian};
        String[] flags = {"showAge", "showLocation", "matchChat", "personalSwitch"};
        // Each flag must be on before its switch is tapped and then go off on the server; the loop
        // copies it to a local so the lambda can capture it.
        for (int i = 0; i < ids.length; i++) {
            String flag = flags[i];
            assertTrue(flag, SettingsEndpoints.isOn(store, me.uid(), flag));
            StubApp.tap(privacy.findViewById(ids[i]));
            waitFor(() -> !SettingsEndpoints.isOn(store, me.uid(), flag));
        }
    }

    @Test
    public void noticeSwitchTurnsSystemNoticesOff() throws Exception {
        AccountSaftyActivity safety = accountSafety();
        StubApp.tap(safety.findViewById(R.id.tv_notice_setting));
        NoticeSettingActivity notice = open(NoticeSettingActivity.class, shadowOf(safety).getNextStartedActivity());
        android.view.ViewGroup container = notice.findViewById(R.id.ll_container);

        // The switch of the row second from the end of the container is expected to turn off
        // sysMsgNotify only.
        StubApp.tap(container.getChildAt(container.getChildCount() - 2).findViewById(R.id.switch_notice));

        waitFor(() -> !SettingsEndpoints.isOn(store, me.uid(), "sysMsgNotify"));
        // The interactive notice flag must stay on, so only one flag changed.
        assertTrue(SettingsEndpoints.isOn(store, me.uid(), "interactiveMsgNotify"));
    }

    @Test
    public void teenModeTurnsOnWithATwiceEnteredPassword() throws Exception {
        PatriarchModeActivity mode = open(PatriarchModeActivity.class, fromSettings(R.id.tv_teenager));
        // the teen rules, a page of the app's host
        StubApp.tap(mode.findViewById(R.id.tv_plan));
        // The rules page is the server's base URL with one trailing slash dropped, then
        // /rule/teen/index.html, so the joined URL holds a single slash whichever way the base
        // ends.
        CommonWebViewActivity rules = open(CommonWebViewActivity.class, shadowOf(mode).getNextStartedActivity());
        assertEquals(StubApp.server().baseUrl().replaceAll("/$", "") + "/rule/teen/index.html",
                shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        // Backing out closes the rules page before the mode screen is used again.
        rules.onBackPressed();
        StubApp.tap(mode.findViewById(R.id.tv_open));
        PatriarchPwdActivity pwd = open(PatriarchPwdActivity.class, shadowOf(mode).getNextStartedActivity());
        EditText input = pwd.findViewById(R.id.et_pwd);

        // The same four digits are committed twice, once to set the password and once to confirm
        // it.
        input.setText("1357");
        StubApp.tap(pwd.findViewById(R.id.iv_commit));
        input.setText("1357");
        StubApp.tap(pwd.findViewById(R.id.iv_commit));

        waitFor(pwd::isFinishing);
        // Once the password screen finishes, the server must have parent mode on for this user.
        assertTrue(SettingsEndpoints.isParentMode(store, me.uid()));
        // the "me" tab's teen mode entry opens the screen, now with the mode on
        PatriarchModeActivity again = open(PatriarchModeActivity.class, FromMeTab.tap(R.id.me_item_patriarch));
        // Opening the mode screen again, now from the me tab's own entry, it shows the close label
        // since the mode is on.
        assertEquals("关闭青少年模式", ((TextView) again.findViewById(R.id.tv_open)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws (BitmapFactory reads the file's descriptor)
    public void sendsFeedbackWithAPhotoFromTheCamera() throws Exception {
        // Reading storage is granted so the app can load the picture from the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity feedback = open(FeedbackActivity.class, fromSettings(R.id.tv_feed_back));
        RecyclerView photos = feedback.findViewById(R.id.rv_feeback);

        // The first cell of the photo list is tapped, which starts a picker Intent.
        StubApp.tap(photos.getChildAt(0));

        // the picker offers the camera, which writes to a file the app shares by its FileProvider
        Intent picker = shadowOf(feedback).getNextStartedActivity();
        // The first of the picker's initial intents is the camera one, whose output URI is served
        // by the app's FileProvider.
        Intent camera = (Intent) picker.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(feedback.getPackageName() + ".fileprovider", output.getAuthority());
        // the camera writes the picture to the file that URI names (in the app's image folder)
        File photo = new File(BasicConfig.INSTANCE.getImageDir(), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result comes back OK with no data, so the app must read the file at the URI
        // it chose.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, null);
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("截图里是出错的页面");
        StubApp.tap(feedback.findViewById(R.id.btn_commit));

        waitFor(feedback::isFinishing);
        // Once the screen finishes and the success toast shows, the server's stored feedback names
        // the uploaded picture.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the server keeps the feedback with the uploaded picture, served under its URL
        String img = SettingsEndpoints.feedback(store, me.uid()).get(0).get("img").getAsString();
        // Fetching that URL must return the very bytes written, so the upload reached the server
        // unchanged.
        try (InputStream in = new URL(img).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void sendsFeedbackFromTheSettings() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, fromSettings(R.id.tv_feed_back));

        ((EditText) feedback.findViewById(R.id.edt_content)).setText("房间里听不到声音");
        ((EditText) feedback.findViewById(R.id.edt_contact)).setText("qq 12345");
        StubApp.tap(feedback.findViewById(R.id.btn_commit));

        waitFor(feedback::isFinishing);
        // Without a photo, exactly one feedback entry is stored with the typed words and the
        // settings page as its source.
        assertEquals(1, SettingsEndpoints.feedback(store, me.uid()).size());
        assertEquals("房间里听不到声音", SettingsEndpoints.feedback(store, me.uid()).get(0).get("feedbackDesc").getAsString());
        assertEquals("SET_UP_PAGE", SettingsEndpoints.feedback(store, me.uid()).get(0).get("source").getAsString());
    }
}
