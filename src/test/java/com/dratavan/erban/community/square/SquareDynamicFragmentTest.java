package com.dratavan.erban.community.square;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.square.SquareModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubs.server.Account;
import stubs.server.CommunityEndpoints;
import stubs.server.Store;

/**
 * Job O1 (with O2's publish through the models PublishActivity uses): a dynamic with a photo is
 * published, the square tab of the main screen lists it (where and when it was published), and a tap on its like button is counted
 * on the server and shown on the row; O7: its share button shares it to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class SquareDynamicFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void aPublishedDynamicShowsInTheSquareAndCanBeLiked() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        File photo = File.createTempFile("square", ".png");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        DynamicMedia media = StubApp.await(FileModel.get().upLoadDynamicPhoto(photo.getPath(), IFileModel.BusType.TYPE_USER_DYNAMIC));
        PublishBody body = new PublishBody();
        body.setUid(me.uid());
        body.setType(2);
        body.setContent("square hello " + me.uid());
        body.addDynamicMedia(media);
        StubApp.await(PublishModel.get().publish(body));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.tap(main.findViewById(R.id.main_square_tab));
        // the square tab's first page: the recommended feed
        androidx.fragment.app.FragmentManager pages = main.getSupportFragmentManager().findFragmentByTag("square").getChildFragmentManager();
        waitFor(() -> !pages.getFragments().isEmpty() && pages.getFragments().get(0).getView() != null);
        RecyclerView list = pages.getFragments().get(0).getView().findViewById(R.id.recycler_view);
        RecyclerView shown = list;
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 1 && shown.getChildCount() > 0);
        // the feed shows nothing outside its rows
        assertEquals(StubApp.shownTexts(list), StubApp.shownTexts(pages.getFragments().get(0).getView()));
        View row = list.getChildAt(0);
        ExpandableTextView content = row.findViewById(R.id.etv_content);
        assertTrue(content.textView.getText().toString().contains("square hello " + me.uid()));
        // where it was published from (this machine), then when
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().startsWith("本机地址  "));

        StubApp.tap(row.findViewById(R.id.ll_like));
        TextView likes = row.findViewById(R.id.tv_like);
        waitFor(() -> "1".equals(likes.getText().toString()));
        WorldDynamicBean posted = StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0);
        assertEquals(1, posted.getLikeCount());

        // its share button: the share sheet, then WeChat; the share is counted on the server
        Store store = StubApp.server().store();
        StubApp.tap(row.findViewById(R.id.iv_share));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));
        waitFor(() -> CommunityEndpoints.sharesOf(store, posted.getDynamicId()) == 1);
    }
}
