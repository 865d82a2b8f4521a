/*
 * Tests the footprint store in UserSQLDataMan. Footprints built by FootPrintFactory are saved,
 * read back newest first in pages given by offset and count, counted, and deleted by id. The
 * second test checks that each factory method's type code and type checks survive a save and
 * reload.
 */
package com.tormevex.etool.user;

import com.tormevex.etool.AppTestBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserSQLDataManTest extends AppTestBase {

    @Test
    public void footprintsListNewestFirstByOffsetAndCountAndDelete() {
        UserSQLDataMan db = UserSQLDataMan.getDbDataManager();
        db.saveFootPrint(FootPrintFactory.createListenFootPrint(101L, "first", "d1", "http://service.example/img/1.png"));
        db.saveFootPrint(FootPrintFactory.createRadioFootPrint(105L, "second", "d2", null));
        db.saveFootPrint(FootPrintFactory.createLookupWordFootPrint("third", "d3"));

        assertEquals(3, db.listFootPrintSize());
        // listFootPrint(offset, count) returns the newest rows first, so a first page of two holds
        // the last two footprints saved.
        List<FootPrint> page = db.listFootPrint(0, 2);
        assertEquals(2, page.size());
        assertEquals("third", page.get(0).getTitle());
        assertEquals("second", page.get(1).getTitle());
        List<FootPrint> rest = db.listFootPrint(2, 2);
        assertEquals(1, rest.size());
        assertEquals("first", rest.get(0).getTitle());
        // The object id passed to the factory, 101, is stored and read back unchanged.
        assertEquals(Long.valueOf(101), rest.get(0).getObjId());

        // The test expects ids to follow save order from 1, so id 3 is "third" and "second" then
        // becomes the newest row.
        db.deleteFootPrint(3L);
        assertEquals(2, db.listFootPrintSize());
        assertEquals("second", db.listFootPrint(0, 1).get(0).getTitle());
    }

    @Test
    public void factoryTypesComeBackAsWritten() {
        UserSQLDataMan db = UserSQLDataMan.getDbDataManager();
        db.saveFootPrint(FootPrintFactory.createListenFootPrint(1L, "l", "", ""));
        db.saveFootPrint(FootPrintFactory.createSaveListenFootPrint(1L, "s", "", ""));
        db.saveFootPrint(FootPrintFactory.createDownloadListenFootPrint(1L, "d", "", ""));
        db.saveFootPrint(FootPrintFactory.createLookupWordFootPrint("w", ""));
        db.saveFootPrint(FootPrintFactory.createSaveWordFootPrint("v", ""));
        db.saveFootPrint(FootPrintFactory.createRadioFootPrint(2L, "r", "", ""));
        List<FootPrint> all = db.listFootPrint(0, 10);
        int[] types = new int[all.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = all.get(i).getType();
        }
        // Read newest first, the codes 5 down to 0 show that the six factory calls above map, in
        // call order, to types 0 through 5.
        assertEquals("[5, 4, 3, 2, 1, 0]", java.util.Arrays.toString(types));
        assertTrue(all.get(0).isRadioType());
        assertFalse(all.get(1).isActicleType());
        // Rows 3 and 5 are the download and plain listen footprints, and both count as article
        // types; the saved word in row 1 does not.
        assertTrue(all.get(3).isActicleType() && all.get(5).isActicleType());
        assertEquals("收藏单词 v", all.get(1).toTitleStr());
    }
}
