/*
 * Tests the personal page against the stub server: its profile head, the buttons that differ
 * between one's own page and another person's, and the list of posts. open builds the page for a
 * user id and picks up the list and its head view; posts renders the post rows as text so polling
 * can compare them. Pulled posts are saved in the local database under a per-user key, and later
 * pages are read from that cache until it runs out. For another person, the test also covers
 * follow and unfollow and the screens the page opens.
 */
package com.tormevex.etool.quanzi;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevex.etool.AppServices;
import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.comment.CommentListActivity;
import com.tormevex.etool.settings.UserEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuanziIndexActivityTest extends AppTestBase {

    /**
     * The cache key the own page writes when opened without a user id, as the assertions read it
     * back.
     */
    private static final String OWN_KEY = "user-wx-openid-1-null";

    private QuanziIndexActivity page;
    private ListView list;
    private View head;

    /**
     * A null id opens the signed-in user's own page; adapter row 1 is rendered as the profile head
     * that the tests read and click.
     */
    private void open(String userId) {
        Intent intent = new Intent(app, QuanziIndexActivity.class).putExtra("userId", userId);
        page = Robolectric.buildActivity(QuanziIndexActivity.class, intent).setup().get();
        list = (ListView) page.findViewById(R.id.xListView);
        head = list.getAdapter().getView(1, null, list);
    }

    private void awaitText(final int id, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(head, id));
            }
        });
    }

    /** The ids and like counts of the posts shown. */
    private String posts() {
        // Post rows become "id+likes;", with the likes part left out at zero; 802 with one like
        // gives "802+1;" and 801 with none "801;", and rows that are not posts are skipped.
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof QuanziMsg) {
                QuanziMsg msg = (QuanziMsg) adapter.getItem(i);
                sb.append(msg.getId()).append(msg.getUpCount() > 0 ? "+" + msg.getUpCount() : "").append(';');
            }
        }
        return sb.toString();
    }

    private void awaitPosts(final String expected) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(posts());
            }
        });
    }

    /**
     * Pops the next intent the page started, or null when it started none.
     */
    private Intent next() {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void withoutASignedInUserThePageSaysSoAndCloses() {
        // Without a signed-in user the page toasts and finishes at once.
        open(null);
        assertEquals("请先登录，才能看ta的个人主页", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void ownPageFillsItsHeadAndKeepsPulledPostsForLaterPages() throws Exception {
        signIn("wx-openid-1");
        open(null);
        awaitText(R.id.userName, "Lily");
        assertEquals("3", text(head, R.id.fatienum));
        assertEquals("2", text(head, R.id.huitienum));
        assertEquals("1", text(head, R.id.tofriendnum));
        // On one's own page the edit icon shows and the follow button is hidden.
        assertEquals(View.VISIBLE, head.findViewById(R.id.userEditIcon).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.addFriendBtn).getVisibility());
        head.findViewById(R.id.userEditIcon).performClick();
        assertEquals(UserEditActivity.class.getName(), next().getComponent().getClassName());
        head.findViewById(R.id.toMyfatieBtn).performClick();
        Intent replies = next();
        assertEquals(CommentListActivity.class.getName(), replies.getComponent().getClassName());
        assertTrue(replies.getBooleanExtra("replies", false));
        // The two server posts arrive newest first, the toast reports two refreshed items, and
        // both are saved under OWN_KEY.
        awaitPosts("802+1;801+2;");
        assertEquals("刷新2条信息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, QuanziHSQLDataMan.getDbDataManager().listQuanziMsg(OWN_KEY, 0, 20).size());

        // older posts kept from before; a new post and a new like on the server
        List<QuanziMsg> older = new ArrayList<QuanziMsg>();
        // Saves posts 1 to 20 under OWN_KEY so the cache holds older posts behind the server's.
        for (int id = 1; id <= 20; id++) {
            older.add(AppServices.getInstance().getGson().fromJson("{\"id\":" + id + "}", QuanziMsg.class));
        }
        QuanziHSQLDataMan.getDbDataManager().saveMsgs(older, OWN_KEY);
        StubServer.all("posts").add(JsonParser.parseString("{\"id\": 804, \"userId\": 1, \"content\": \"New\"}"));
        JsonObject like = new JsonObject();
        like.addProperty("postId", 802);
        StubServer.all("likes").add(like);

        open(null);
        // The first page holds 20 posts: 802 with its like count now 2, then 801, then the cached
        // 20 down to 3. The new post 804 sits above them, and the toast reports only it as new.
        String firstPage = "802+2;801+2;20;19;18;17;16;15;14;13;12;11;10;9;8;7;6;5;4;3;";
        awaitPosts("804;" + firstPage);
        assertEquals("刷新1条信息", ShadowToast.getTextOfLatestToast());
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        // The footer loads the last two cached posts; one more click finds none and hides the
        // footer's first child.
        footer.performClick();
        awaitPosts("804;" + firstPage + "2;1;");
        footer.performClick();
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
    }

    @Test
    public void ownPageOpenedByIdPagesTheOwnCacheFromItsFirstRow() throws Exception {
        signIn("wx-openid-1");
        // Post 6 is saved under the key for user id "1" and post 7 under OWN_KEY.
        for (int id = 6; id <= 7; id++) {
            QuanziHSQLDataMan.getDbDataManager().saveMsgs(Arrays.asList(AppServices.getInstance().getGson()
                    .fromJson("{\"id\":" + id + "}", QuanziMsg.class)), id == 6 ? "user-wx-openid-1-1" : OWN_KEY);
        }
        open("1");
        awaitText(R.id.userName, "Lily");
        awaitPosts("802+1;801+2;6;");
        // The next page comes from OWN_KEY starting at its first row, so post 7 follows even
        // though three rows are already shown.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        assertEquals("802+1;801+2;6;7;", posts());
    }

    @Test
    public void anotherPersonsPageFollowsUnfollowsAndOpensTheirPeopleAndComments() throws Exception {
        signIn("wx-openid-1");
        // The page is opened and clicked while this block holds the StubServer class monitor; the
        // test expects the comment button to report that the profile is not loaded yet and to
        // start nothing.
        synchronized (StubServer.class) {
            open("2");
            head.findViewById(R.id.commentBtn).performClick();
            assertNull(next());
            assertEquals("暂未获取主页信息", ShadowToast.getTextOfLatestToast());
        }
        awaitText(R.id.addFriendBtn, "关注");
        head.findViewById(R.id.addFriendBtn).performClick();
        awaitText(R.id.addFriendBtn, "已关注");
        // Following adds exactly one follow record to user 2 on the server, and unfollowing
        // removes it.
        assertEquals(1, StubServer.where("follows", "to", "2").size());
        head.findViewById(R.id.addFriendBtn).performClick();
        awaitText(R.id.addFriendBtn, "关注");
        assertEquals(0, StubServer.where("follows", "to", "2").size());

        head.findViewById(R.id.commentBtn).performClick();
        Intent comments = next();
        assertEquals("person", comments.getStringExtra("types"));
        assertEquals("2", comments.getStringExtra("userId"));
        head.findViewById(R.id.toMyfatieBtn).performClick();
        // Replies of another person cannot be opened from their page, so only a toast appears.
        assertEquals("不能查看ta的回帖", ShadowToast.getTextOfLatestToast());
        head.findViewById(R.id.hisFriendBtn).performClick();
        assertTrue(next().getBooleanExtra("to", false));
        head.findViewById(R.id.myFriendBtn).performClick();
        // The friend list opened from the page shows one person, and clicking that person opens a
        // page for user id "1".
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, next()).setup().get();
        final ListView people = (ListView) friends.findViewById(R.id.xListView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return people.getCount() == 1;
            }
        });
        assertEquals("Lily", rowText(people, 0, R.id.title));
        people.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(friends).getNextStartedActivity().getStringExtra("userId"));
    }
}
