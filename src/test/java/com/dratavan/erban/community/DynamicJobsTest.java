/*
 * Drives the community screens end to end against a stub server. The server starts once for the
 * class and the app restarts before each test. Each test logs in new accounts and seeds dynamics,
 * worlds, comments or photos through the app's models or the server store, then builds activities
 * from the intents the screens queue and asserts on what the views show. publish, publishTwoPhotos
 * and worldWithDynamic seed data; openDetail, openWorld and worldDynamics open screens and wait
 * until they have loaded; seen samples rendered pixels. waitFor polls wherever data arrives
 * asynchronously, and several reads take the first entry of the newest-dynamics list as the
 * dynamic just posted.
 */
package com.dratavan.erban.community;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.dynamic.view.WorldDynamicFragment;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.user_dynamic.UserDynamicFrg;
import com.dratavan.erban.databinding.ProfileBinding;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.erban.home.fragment.CommunityNoticeAct;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.dynamic.DynamicDetailModel;
import com.dratavan.xchat_android_core.community.square.SquareModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubs.server.Account;
import stubs.server.CommunityEndpoints;
import stubs.server.MiniWorldEndpoints;

/**
 * Jobs O2 (publish a dynamic with a photo from the square tab), O3 (comment on a dynamic in its detail
 * screen), O4 (a world's page lists the world's dynamics), O5 (a profile's dynamics tab), O6 (a dynamic's photos show in the
 * feed, open large page by page and are saved), O7 (share a world's dynamic to a social app) and O8 (the author's interaction notices
 * list the comment and a tap opens the dynamic), logged in, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class DynamicJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // Runs before every test, so each test begins from a freshly started app and sets its own
        // logged-in user.
        StubApp.startApp();
    }

    /**
     * Posts a text-only dynamic as the current user, then returns the id of the first entry in the
     * newest-dynamics list. It therefore relies on the server listing the dynamic it just stored
     * first.
     */
    private static long publish(String content) throws Exception {
        PublishBody body = new PublishBody();
        body.setUid(AuthModel.get().getCurrentUid());
        body.setContent(content);
        StubApp.await(PublishModel.get().publish(body));
        return StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0).getDynamicId();
    }

    /** Publishes a dynamic of two red photos, uploaded as the publish screen uploads them; returns the photo's file. */
    private static File publishTwoPhotos(long uid, String content) throws Exception {
        PublishBody body = new PublishBody();
        body.setUid(uid);
        // The type value is passed as given; only the content and the two media distinguish this
        // dynamic in the checks.
        body.setType(2);
        body.setContent(content);
        // One PNG is written and uploaded twice, so both media come from the same file and a saved
        // copy can be matched against its length.
        File photo = File.createTempFile("big", ".png");
        // A 64x64 bitmap erased to solid red, so any pixel sampled from a rendered tile or page
        // can be compared with Color.RED.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < 2; i++) {
            // Each upload is awaited before the next, and its result is appended to the body, so
            // publish runs only after both media are attached.
            body.addDynamicMedia(StubApp.await(FileModel.get().upLoadDynamicPhoto(photo.getPath(), IFileModel.BusType.TYPE_USER_DYNAMIC)));
        }
        StubApp.await(PublishModel.get().publish(body));
        return photo;
    }

    /**
     * Starts the detail screen through its own start method, takes the intent queued on main and
     * builds the activity from it. It returns only once the expandable text inside etv_content is
     * non-empty, which means the dynamic has loaded, so callers can read comments or type a reply
     * at once.
     */
    private static DynamicDetailActivity openDetail(MainActivity main, long dynamicId) throws Exception {
        DynamicDetailActivity.start(main, dynamicId, 0, 6);
        Intent intent = shadowOf(main).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.etv_content) != null
                && ((TextView) detail.findViewById(R.id.etv_content).findViewById(R.id.expandable_text)).getText().length() > 0);
        return detail;
    }

    @Test
    public void aDynamicWithAPhotoIsPublishedFromTheSquare() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MiniWorldEndpoints.Worlds worlds = MiniWorldEndpoints.Worlds.of(StubApp.server().store());
        // A second account owns this world, so being a member of it afterwards can only come from
        // the join prompt accepted during publishing.
        long worldId = worlds.createWorld(StubApp.server().store().createAccount(StubApp.newPhone(), "secret0").uid(), "推荐的小世界", worlds.addCategory("推荐"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After this tab click the test expects a fragment tagged "square" whose child manager
        // holds the feed page.
        main.onTabClick(1);
        // a drag on the feed slides the publish button aside; once the finger lifts it is back whole
        androidx.fragment.app.FragmentManager pages = main.getSupportFragmentManager().findFragmentByTag("square").getChildFragmentManager();
        waitFor(() -> !pages.getFragments().isEmpty() && pages.getFragments().get(0).getView() != null);
        View feed = pages.getFragments().get(0).getView().findViewById(R.id.recycler_view);
        // Every event shares down as its down time; the five moves are 20 ms apart and climb 40 px
        // each, ending at y - 200 at down + 100.
        long down = SystemClock.uptimeMillis();
        float x = feed.getWidth() / 2f, y = feed.getHeight() / 2f;
        feed.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            feed.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        // A second of looper time lets the publish button's slide run while the finger is still
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the finger rests, then lifts: no fling follows
        long rest = SystemClock.uptimeMillis();
        // This move repeats the last position at the present clock, well after the earlier moves,
        // so the up that follows 10 ms later comes after no recent motion.
        feed.dispatchTouchEvent(MotionEvent.obtain(down, rest, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(down, rest + 10, MotionEvent.ACTION_UP, x, y - 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A translationX of 0 means the publish button has slid fully back once the finger has
        // lifted.
        assertEquals(0f, main.getSupportFragmentManager().findFragmentByTag("square").getView().findViewById(R.id.ivPublish).getTranslationX(), 0f);
        StubApp.tap(main.getSupportFragmentManager().findFragmentByTag("square").getView().findViewById(R.id.ivPublish));
        // Robolectric records started activities without launching them, so the test builds
        // PublishActivity itself from the queued intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), intent.getComponent().getClassName());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("from the square " + me.uid());
        // a recommended world reads on its chip; a tap chooses it, which its clear takes back
        TextView[] chip = new TextView[1];
        waitFor(() -> (chip[0] = StubApp.findText(publish.findViewById(R.id.fl_group), "推荐的小世界")) != null && StubApp.onScreen(chip[0]));
        // lowestContrast gives the chip's worst text-to-background ratio; 4.5:1 is the usual
        // minimum for body text.
        double contrast = AVRoomActivityTest.lowestContrast(chip[0]);
        assertTrue("the chip reads at " + contrast + ":1", contrast >= 4.5);
        StubApp.tap(chip[0]);
        assertTrue(StubApp.onScreen(StubApp.findText(publish.findViewById(R.id.ll_miniworld), "推荐的小世界")));
        StubApp.tap(publish.findViewById(R.id.iv_close));
        assertTrue(!StubApp.onScreen(publish.findViewById(R.id.ll_miniworld)));

        // the add tile opens the picture selector; the device's gallery hands back a picture
        RecyclerView images = publish.findViewById(R.id.rv_images);
        // Before any picture, the image grid holds one child, the add tile.
        waitFor(() -> images.getChildCount() == 1);
        // the selector takes no tap within 600 ms of the last (its first "last" is boot time)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubApp.tap(images.getChildAt(0));
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        File picture = new File(publish.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(picture.getPath());
        picked.setRealPath(picture.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // Instead of driving the selector's own screen, the test calls the result listener
        // registered on the shared selector config, as if the gallery had returned this one
        // picture.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        // Two children now: the picture at index 0 and the add tile at index 1, which the next tap
        // reopens the selector through.
        waitFor(() -> images.getChildCount() == 2);
        // with one picture in, the selector opened again lets at most 8 more be picked (9 in all)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubApp.tap(images.getChildAt(1));
        assertEquals(8, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);

        // published into the world chosen again, after the prompt to join it: I am its member
        StubApp.tap(chip[0]);
        StubApp.tap(publish.findViewById(R.id.tv_publish));
        // The latest dialog is the join prompt, and button1 accepts it.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // Publishing counts as done once the activity is finishing.
        waitFor(publish::isFinishing);
        // Read back from the server as the newest dynamic: its text, one resource for the one
        // picture, and the new membership.
        WorldDynamicBean posted = StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0);
        assertEquals("from the square " + me.uid(), posted.getContent());
        assertEquals(1, posted.getDynamicResList().size());
        assertTrue(worlds.isMember(worldId, me.uid()));
    }

    @Test
    public void aCommentTypedInTheDetailReachesTheServer() throws Exception {
        // The first account writes the post and a second logs in after it, so the comment comes
        // from a user other than the author.
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long dynamicId = publish("detail post");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret2");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DynamicDetailActivity detail = openDetail(main, dynamicId);
        ((EditText) detail.findViewById(R.id.et_reply)).setText("nice one");
        StubApp.tap(detail.findViewById(R.id.tv_send));
        // Polls the server until the dynamic has exactly one comment; await's InterruptedException
        // is rethrown unchecked because the lambda cannot throw it.
        waitFor(() -> {
            try {
                return StubApp.await(DynamicDetailModel.get().getCommentList(dynamicId, null, 10)).getCommentList().size() == 1;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("nice one", StubApp.await(DynamicDetailModel.get().getCommentList(dynamicId, null, 10))
                .getCommentList().get(0).getContent());

        // three replies: the comment's row reads as the comment over its first two replies and a footer that opens the third
        long commentId = StubApp.await(DynamicDetailModel.get().getCommentList(dynamicId, null, 10)).getCommentList().get(0).getCommentId();
        for (int i = 1; i <= 3; i++) {
            // Replies go straight through the model as the logged-in commenter, without the detail
            // screen.
            StubApp.await(DynamicDetailModel.get().reply(dynamicId, commentId, "reply " + i));
        }
        // A second detail screen loads the list fresh with the three replies; the test expects the
        // comment's row at adapter position 1.
        RecyclerView comments = openDetail(main, dynamicId).findViewById(R.id.rv_list_comment);
        waitFor(() -> comments.findViewHolderForAdapterPosition(1) != null);
        View row = comments.findViewHolderForAdapterPosition(1).itemView;
        // The row's first two shown texts must be the commenter's nick and the comment.
        assertEquals(Arrays.asList(me.nick(), "nice one"), StubApp.shownTexts(row).subList(0, 2));
        RecyclerView replies = row.findViewById(R.id.rv_reply);
        // a reply line starts at the list's edge, no blank box before it
        int[] line = new int[2], edge = new int[2];
        replies.getChildAt(0).findViewById(R.id.tv_content).getLocationOnScreen(line);
        replies.getLocationOnScreen(edge);
        assertEquals(edge[0], line[0]);
        // With two replies shown, the reply list's third child is the footer.
        View footer = replies.getChildAt(2);
        assertEquals(Collections.singletonList("展开其余1条回复"), StubApp.shownTexts(footer));
        TextView more = footer.findViewById(R.id.tv_footer);
        assertTrue(AVRoomActivityTest.lowestContrast(more) >= 4.5);
        StubApp.tap(more);
        // After the tap, the row is re-read until its sixth shown text ends with "reply 3", the
        // reply that had been hidden.
        waitFor(() -> comments.findViewHolderForAdapterPosition(1) != null && StubApp.shownTexts(
                comments.findViewHolderForAdapterPosition(1).itemView).get(5).endsWith("reply 3"));
    }

    @Test
    public void theNoticesListTheCommentAndATapOpensTheDynamic() throws Exception {
        // The author posts, a second user comments, and the author logs back in by phone, waiting
        // for their user info before the main screen is built.
        String phone = StubApp.newPhone();
        Account author = StubApp.loginNewUser(phone, "secret1");
        long dynamicId = publish("noticed post");
        StubApp.loginNewUser(StubApp.newPhone(), "secret2");
        StubApp.await(DynamicDetailModel.get().publishComment(dynamicId, "great"));
        StubApp.await(AuthModel.get().login(phone, "secret1", null, null));
        StubApp.awaitLoginUserInfo(author.uid(), StubApp.DEADLINE_MILLIS);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The route arguments are passed as given; the assertion below checks that they start
        // CommunityNoticeAct.
        RouterHelper.routeTo(main, 59, "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityNoticeAct.class.getName(), intent.getComponent().getClassName());
        CommunityNoticeAct notices = Robolectric.buildActivity(CommunityNoticeAct.class, intent).setup().get();
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("great", ((TextView) row.findViewById(R.id.tv_content_community_notice_list)).getText().toString());

        StubApp.tap(row.findViewById(R.id.cl_community_notice_list));
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The dynamic's id must ride in extra_dynamic_id; the default of 0 would fail against a
        // real id.
        assertEquals(dynamicId, opened.getLongExtra("extra_dynamic_id", 0));
    }

    /**
     * Starts the world's guest page with its id as a string and builds the page from the intent
     * queued on main.
     */
    private static MiniWorldGuestPageActivity openWorld(MainActivity main, long worldId) {
        MiniWorldGuestPageActivity.start(main, String.valueOf(worldId));
        return Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aWorldsDynamicIsLikedSharedToWechatAndCommentedFromItsRow() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long worldId = worldWithDynamic(me, "share me " + me.uid());
        // The world's dynamic is also the newest one on the square, so its id is taken from there.
        long dynamicId = StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0).getDynamicId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = worldDynamics(openWorld(main, worldId));

        // Share opens a dialog whose tv_weixin option is tapped; success is counted on the server,
        // where the dynamic's share total must reach 1.
        StubApp.tap(list.getChildAt(0).findViewById(R.id.ll_share));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));
        waitFor(() -> {
            try {
                return CommunityEndpoints.sharesOf(StubApp.server().store(), dynamicId) == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        StubApp.tap(list.getChildAt(0).findViewById(R.id.ll_like));
        TextView likes = list.getChildAt(0).findViewById(R.id.tv_like);
        // The row's like count must show 1, and the server must agree.
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals(1, StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0).getLikeCount());
        // The comment button must open the detail screen for this same dynamic.
        StubApp.tap(list.getChildAt(0).findViewById(R.id.ll_comment));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(dynamicId, detail.getLongExtra("extra_dynamic_id", 0));
    }

    @Test
    public void theWorldPageListsTheWorldsDynamics() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long worldId = worldWithDynamic(me, "in the world " + me.uid());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = worldDynamics(openWorld(main, worldId));
        // The text sits inside etv_content's expandable_text child, as on the detail screen.
        TextView content = list.getChildAt(0).findViewById(R.id.etv_content).findViewById(R.id.expandable_text);
        assertEquals(true, content.getText().toString().contains("in the world " + me.uid()));
        // under the world's header, on a phone's screen
        assertEquals(true, StubApp.onScreen(content));
    }

    @Test
    public void aProfileListsTheUsersDynamics() throws Exception {
        Account author = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // A text post goes in first and the photo post second, so the photo post is the newer of
        // the two.
        publish("my first post " + author.uid());
        publishTwoPhotos(author.uid(), "on my profile " + author.uid());
        StubApp.loginNewUser(StubApp.newPhone(), "secret2");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openUserInfo(main, author.uid());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A one-slot array lets the polling lambda hand out the found fragment; the loop keeps the
        // last UserDynamicFrg that has a view.
        UserDynamicFrg[] tab = new UserDynamicFrg[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserDynamicFrg && fragment.getView() != null) {
                    tab[0] = (UserDynamicFrg) fragment;
                }
            }
            return tab[0] != null;
        });
        // the header's 动态 count: the two published
        ProfileBinding binding = DataBindingUtil.findBinding(((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0));
        // The count is read from the profile's data binding, in its fansText view, and must reach
        // "2".
        waitFor(() -> "2".equals(binding.fansText.getText().toString()));
        RecyclerView list = tab[0].getView().findViewById(R.id.recycler_view);
        // the dynamics tab of the tab bar, and the frames its page scrolls in on
        StubApp.tap((View) StubApp.findText(profile.findViewById(R.id.mi_user_info), "动态").getParent());
        androidx.viewpager.widget.ViewPager pages = profile.findViewById(R.id.vp_user_info);
        // Each poll calls computeScroll to advance the pager; it stops when scrollX equals one
        // page width, so the second page is in place.
        waitFor(() -> {
            pages.computeScroll();
            return pages.getScrollX() == pages.getWidth();
        });
        TextView[] content = new TextView[1];
        RecyclerView[] tiles = new RecyclerView[1];
        // Keeps the first shown row that has the dynamic-list content view, together with that
        // row's image grid, and waits until the grid has both tiles.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View etv = list.getChildAt(i).findViewById(R.id.tv_content_dynamic_list);
                if (etv != null && etv.isShown() && content[0] == null) {
                    content[0] = etv.findViewById(R.id.expandable_text);
                    tiles[0] = list.getChildAt(i).findViewById(R.id.rv_img);
                }
            }
            return content[0] != null && tiles[0].getChildCount() == 2;
        });
        // the newest first, on the screen as the tab opens
        assertEquals(true, content[0].getText().toString().contains("on my profile " + author.uid()));
        assertEquals(true, StubApp.onScreen(content[0]));
        // its text and time read on the row
        View post = (View) content[0].getParent().getParent();
        for (TextView text : new TextView[]{content[0], post.findViewById(R.id.tv_time_dynamic_list)}) {
            assertTrue(text.getText() + " reads", AVRoomActivityTest.lowestContrast(text) >= 4.5);
        }
        // the user swipes the page up: the header scrolls away under the toolbar
        ((AppBarLayout) profile.findViewById(R.id.abl_user_info)).setExpanded(false, false);
        // the two photos fill their tiles: each about half the grid's width, and seen on the screen
        View photo = tiles[0].getChildAt(1).findViewById(R.id.riv_photo);
        // The tolerance is a tenth of the grid width: with a 1000 px grid, each photo must measure
        // between 400 and 600 px.
        assertEquals(tiles[0].getWidth() / 2f, photo.getWidth(), tiles[0].getWidth() / 10f);
        // under the post's text, clear of the bar at the screen's foot
        waitFor(() -> StubApp.onScreen(photo) && seen(photo, 0.5f) == Color.RED);
    }

    @Test
    public void aDynamicsPhotosShowInTheFeedOpenLargeAndAreSaved() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        java.io.File photo = publishTwoPhotos(me.uid(), "with photos");

        // the square tab's feed: the dynamic's two tiles show the photo
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the square through its tab view; the feed is then found in the fragment tagged
        // "square", as in the publish test.
        StubApp.tap(main.findViewById(R.id.main_square_tab));
        androidx.fragment.app.FragmentManager pages = main.getSupportFragmentManager().findFragmentByTag("square").getChildFragmentManager();
        waitFor(() -> !pages.getFragments().isEmpty() && pages.getFragments().get(0).getView() != null);
        RecyclerView list = pages.getFragments().get(0).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rv_image) != null);
        RecyclerView tiles = list.getChildAt(0).findViewById(R.id.rv_image);
        // Waits until both tiles exist and each draws red at the middle of its width.
        waitFor(() -> tiles.getChildCount() == 2 && seen(tiles.getChildAt(0).findViewById(R.id.riv_photo), 0.5f) == Color.RED
                && seen(tiles.getChildAt(1).findViewById(R.id.riv_photo), 0.5f) == Color.RED);
        // two columns: each tile takes about half the grid's width
        assertEquals(tiles.getWidth() / 2f, tiles.getChildAt(0).findViewById(R.id.riv_photo).getWidth(), tiles.getWidth() / 10f);

        StubApp.tap(tiles.getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), intent.getComponent().getClassName());
        BigPhotoActivity big = Robolectric.buildActivity(BigPhotoActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = big.findViewById(R.id.pager);
        // each page shows its photo across the screen's width
        for (int page = 0; page < 2; page++) {
            // Switches page without a smooth scroll; sampling at 2% and 98% of the width checks
            // that the photo spans the screen.
            pager.setCurrentItem(page, false);
            waitFor(() -> seen(pager, 0.02f) == Color.RED && seen(pager, 0.98f) == Color.RED);
        }
        // A long press on the image brings up a list dialog; its first item is tapped to save.
        big.findViewById(R.id.image_view).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        StubApp.idle();
        StubApp.tap(menu.getListView().getChildAt(0));
        java.io.File album = DirectoryHelper.get().getAppAlubmDir();
        // Waits for a file starting with "dynamic_" in the app's album directory with the uploaded
        // photo's length; listFiles can return null, which counts as not yet saved.
        waitFor(() -> {
            java.io.File[] saved = album.listFiles((dir, name) -> name.startsWith("dynamic_"));
            return saved != null && saved.length > 0 && saved[0].length() == photo.length();
        });
    }

    /** The colour a user sees on the view's middle line at a fraction of its width (its window drawn). */
    private static int seen(View view, float x) {
        // Draws the whole root view into a bitmap of its size, then reads the pixel at the view's
        // window position plus x times its width across and half its height down. Example: a
        // 200x100 view at (40, 300) with x = 0.98 is read at (236, 350). A point outside the
        // bitmap makes getPixel throw.
        View root = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + (int) (view.getWidth() * x), at[1] + view.getHeight() / 2);
    }

    /**
     * Waits for the page's WorldDynamicFragment to have a view, then for its list's first row to
     * have its content, and checks that the tab shows no text outside its rows.
     */
    private static RecyclerView worldDynamics(MiniWorldGuestPageActivity page) throws InterruptedException {
        WorldDynamicFragment[] tab = new WorldDynamicFragment[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WorldDynamicFragment && fragment.getView() != null) {
                    tab[0] = (WorldDynamicFragment) fragment;
                }
            }
            return tab[0] != null;
        });
        RecyclerView list = tab[0].getView().findViewById(R.id.rv_dynamic);
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.etv_content) != null);
        // the tab shows nothing outside its rows
        assertEquals(StubApp.shownTexts(list), StubApp.shownTexts(tab[0].getView()));
        return list;
    }

    /**
     * Creates a world owned by me in a category named after my uid, so each test gets its own
     * category, then posts the dynamic into it by world id.
     */
    private static long worldWithDynamic(Account me, String content) throws Exception {
        MiniWorldEndpoints.Worlds worlds = MiniWorldEndpoints.Worlds.of(StubApp.server().store());
        long worldId = worlds.createWorld(me.uid(), "有动态的小世界", worlds.addCategory("动态" + me.uid()));
        PublishBody body = new PublishBody();
        body.setUid(me.uid());
        body.setWorldId(worldId);
        body.setContent(content);
        StubApp.await(PublishModel.get().publish(body));
        return worldId;
    }
}
