/*
 * Checks that questions fetched for an id and type are cached for loadQuestions to read back, per
 * type, and that a bad answer leaves that cache alone.
 */
package com.tormevex.etool.question;

import com.tormevex.etool.AppTestBase;

import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestionDataManTest extends AppTestBase {

    @Test
    public void questionsForIdAndTypeAreCachedAndABadAnswerKeepsTheCache() throws Exception {
        QuestionDataMan man = QuestionDataMan.getDataMan();
        Result result = new Result();
        man.listQuestions("101", "listen", result);
        List<Question> list = (List<Question>) result.await();
        assertEquals(1, list.size());
        assertEquals("Weather", list.get(0).getAnswer());
        assertEquals("What is the news about?", man.loadQuestions("101", "listen").get(0).getTitle());
        assertTrue(man.loadQuestions("101", "read").isEmpty());

        // With StubServer.malformed set, the listener gets an empty list, while the one cached
        // "listen" question stays in place.
        StubServer.malformed = "<html>";
        Result bad = new Result();
        man.listQuestions("101", "listen", bad);
        assertTrue(((List) bad.await()).isEmpty());
        assertEquals(1, man.loadQuestions("101", "listen").size());
    }
}
