/*
 * Covers publishing to the square at the model layer. The test uploads a photo through FileModel,
 * publishes a PublishBody carrying the returned media, and reads the newest feed back through
 * SquareModel. Further tests cover empty content, likes and deletion. Each test logs in a new
 * user, and logging in another user mid-test switches who the following calls act as. The
 * newest-feed assertions read index 0 and assume nothing else was published in between.
 */
package com.dratavan.xchat_android_core.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.square.SquareModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubs.server.Account;

/**
 * Jobs O1/O2 at the model layer: a logged-in user uploads a photo, publishes a dynamic with it and
 * finds it at the top of the square's newest feed; then the rules the feed rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class PublishToSquareTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private static File photo(byte[] bytes) throws Exception {
        // A temp file with a .png suffix holds the given bytes; they need not form a real image.
        File file = File.createTempFile("dynamic", ".png");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Reads the current uid, so it must be called after the login the body should belong to. Type
     * is 2 with media and 0 without; media is attached only when present.
     */
    private static PublishBody body(String content, DynamicMedia media) {
        PublishBody body = new PublishBody();
        body.setUid(AuthModel.get().getCurrentUid());
        body.setContent(content);
        body.setType(media == null ? 0 : 2);
        if (media != null) {
            body.addDynamicMedia(media);
        }
        return body;
    }

    @Test
    public void publishedDynamicWithPhotoShowsInTheSquare() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        byte[] bytes = {1, 2, 3, 4, 5};
        DynamicMedia media = StubApp.await(FileModel.get().upLoadDynamicPhoto(photo(bytes).getPath(), IFileModel.BusType.TYPE_USER_DYNAMIC));
        // The URL is served back by the same server, with the uploaded bytes.
        try (InputStream in = new URL(media.getResUrl()).openStream()) {
            // Fetching the returned URL must give back exactly the five uploaded bytes.
            assertArrayEquals(bytes, in.readAllBytes());
        }

        StubApp.await(PublishModel.get().publish(body("hello square", media)));

        // A null cursor asks for the first page, newest first, with at most 10 items.
        WorldDynamicListResult page = StubApp.await(SquareModel.get().getNewDynamics(null, 10));
        WorldDynamicBean top = page.getDynamicList().get(0);
        assertEquals("hello square", top.getContent());
        assertEquals(me.uid(), top.getUid());
        assertEquals(media.getResUrl(), top.getDynamicResList().get(0).getResUrl());
        // The next-page cursor equals the id of the page's last item.
        assertEquals(page.getDynamicList().get(page.getDynamicList().size() - 1).getDynamicId(), page.getNextDynamicId());
    }

    @Test
    public void anEmptyDynamicIsRefused() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // Content of spaces only counts as empty and is refused.
        Throwable error = StubApp.awaitError(PublishModel.get().publish(body("  ", null)));
        assertEquals("动态内容不能为空", error.getMessage());
    }

    @Test
    public void likeCountsOnceAndOnlyTheAuthorDeletes() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.await(PublishModel.get().publish(body("mine", null)));
        // A page of one holds just the newest dynamic, the one just published.
        WorldDynamicBean mine = StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0);

        StubApp.loginNewUser(StubApp.newPhone(), "secret2");
        // The same like twice: a like count of 1 below shows a repeated like is counted once.
        StubApp.await(DynamicModel.get().like(0, mine.getDynamicId(), mine.getUid(), 1, 4));
        StubApp.await(DynamicModel.get().like(0, mine.getDynamicId(), mine.getUid(), 1, 4));
        WorldDynamicBean seen = StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0);
        assertEquals(1, seen.getLikeCount());
        assertTrue(seen.isLike());
        // The second user, not the author, is refused deletion.
        Throwable error = StubApp.awaitError(DynamicModel.get().delete(0, mine.getDynamicId()));
        assertEquals("只能删除自己的动态", error.getMessage());

        // Passing 0 where the likes passed 1 withdraws the like, so isLike turns false.
        StubApp.await(DynamicModel.get().like(0, mine.getDynamicId(), mine.getUid(), 0, 4));
        assertFalse(StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0).isLike());
    }
}
