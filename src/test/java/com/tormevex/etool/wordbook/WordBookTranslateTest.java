/*
 * Walks through looking up a word in TranslateActivity, adding it to the word book, playing its
 * voice from both screens and deleting it in WordBookActivity. Each MediaPlayer created is
 * recorded, so assertPlays can check how many exist and that the newest plays the dictionary
 * voice. Footprints saved along the way are read back newest first from UserSQLDataMan.
 */
package com.tormevex.etool.wordbook;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;
import com.tormevex.etool.translate.TranslateActivity;
import com.tormevex.etool.translate.TranslateForwardHelper;
import com.tormevex.etool.user.FootPrint;
import com.tormevex.etool.user.UserSQLDataMan;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class WordBookTranslateTest extends AppTestBase {

    private static final DataSource VOICE = DataSource.toDataSource("http://dict.youdao.com/dictvoice?audio=apple&type=2");
    /**
     * Shadows of every MediaPlayer created during the test, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    /**
     * Idles the main looper so the posted start runs, then checks that exactly n players exist and
     * the n-th one is playing VOICE.
     */
    private void assertPlays(int n) {
        ShadowLooper.idleMainLooper();
        assertEquals(n, players.size());
        ShadowMediaPlayer player = players.get(n - 1);
        assertEquals(VOICE, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private FootPrint lastFootPrint() {
        return UserSQLDataMan.getDbDataManager().listFootPrint(0, 1).get(0);
    }

    /**
     * Types the word, taps query and waits until the meaning field shows the expected text.
     */
    private void query(final TranslateActivity t, String word, final String shown) throws Exception {
        ((EditText) t.findViewById(R.id.wordText)).setText(word);
        t.findViewById(R.id.queryBtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown.equals(text(t.getWindow().getDecorView(), R.id.meaningText));
            }
        });
    }

    @Test
    public void lookUpAddListPlayAndDeleteAWord() throws Exception {
        ShadowMediaPlayer.addMediaInfo(VOICE, new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        TranslateForwardHelper.toTranslateActivity(host());
        TranslateActivity t = started(TranslateActivity.class);
        // An empty query only shows a toast and sends no request.
        t.findViewById(R.id.queryBtn).performClick();
        assertEquals("请输入要查询的单词", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.count("QueryWordHandler"));
        // A word that is not found leaves no footprint.
        query(t, "zzz", "没有找到这个单词");
        assertEquals(0, UserSQLDataMan.getDbDataManager().listFootPrintSize());

        // The query for Apple is recorded in lower case as a lookup footprint.
        query(t, "Apple", "n. 苹果");
        assertEquals("查询了 apple", lastFootPrint().toTitleStr());
        t.findViewById(R.id.voiceBtn).performClick();
        assertPlays(1);
        // Adding the word saves it to the word book and records a save-word footprint.
        t.findViewById(R.id.addWordBtn).performClick();
        assertEquals(1, WordBookSQLDataMan.getDbDataManager().listWordSize());
        assertEquals("收藏单词 apple", lastFootPrint().toTitleStr());

        WordBookForwardHelper.toWordBookMenuActivity(host);
        ListView list = (ListView) started(WordBookActivity.class).findViewById(R.id.xListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("apple", rowText(list, 0, R.id.title));
        // Tapping a word book row plays the voice again on a second player.
        list.performItemClick(null, 0, 0);
        assertPlays(2);

        // A long press asks for confirmation, and the positive button removes the word from both
        // the list and the database.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, WordBookSQLDataMan.getDbDataManager().listWordSize());
    }
}
