/*
 * Checks the comment list screen: which comments it shows for a set of types, and where taps go.
 * It signs a user in, registers a listener for book comments, then opens the posts list, the
 * replies list and one person's page in turn, waiting each time for the rows the stub server
 * yields.
 */
package com.tormevex.etool.comment;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.PersonNavigator;
import com.tormevex.etool.R;
import com.tormevex.etool.listen.Comment;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CommentListActivityTest extends AppTestBase {

    /**
     * The comment types every list in this test is opened with.
     */
    private static final String TYPES = "audio,radio,baike,book,read,followread,person,menu";

    /**
     * Builds the screen the host started last and waits until its comments' contents, each
     * followed by a semicolon, equal rows.
     */
    private ListView openedList(final String rows) throws Exception {
        final ListView list = (ListView) started(CommentListActivity.class).findViewById(R.id.xListView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                StringBuilder sb = new StringBuilder();
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    sb.append(((Comment) adapter.getItem(i)).getContent()).append(';');
                }
                return rows.equals(sb.toString());
            }
        });
        return list;
    }

    @Test
    public void commentsOfTheTypesAndPersonListAndTapsGoToTheTypesListener() throws Exception {
        signIn("wx-openid-1");
        // Slots: the clicked target's type, its id, and the clicked comment.
        final Object[] got = new Object[3];
        CommentOpenRegistry.getInstance().register("book", new CommentClickListener() {
            public void onTargetClick(String type, Long typeId) {
                got[0] = type;
                got[1] = typeId;
            }

            public void onCommentClick(Comment comment) {
                got[2] = comment;
            }
        });
        host();

        // the video comment is of no asked type; the baike one has no listener
        CommentNavigator.openPosts(host, TYPES, null);
        ListView list = openedList("I did not know tea was so old.;A great story about the sea.;");
        list.performItemClick(null, 0, 0);
        // Row 0 has no registered listener, so nothing was recorded.
        assertNull(got[2]);
        list.performItemClick(null, 1, 0);
        assertEquals("104", ((Comment) got[2]).getTargetId());
        // A tap on row 1's subtitle reports the target instead of the comment.
        list.getAdapter().getView(1, null, list).findViewById(R.id.subtitle).performClick();
        assertEquals("book", got[0]);
        assertEquals(104L, got[1]);

        CommentNavigator.openReplies(host, TYPES, null);
        openedList("Hi Lily, nice page!;Agreed, the voice is clear.;");
        PersonNavigator.openPersonPage(host, 2L, "Tom", "person");
        openedList("Hi Lily, nice page!;");
    }
}
