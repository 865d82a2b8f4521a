/*
 * Checks that monitor events reach the server, and that ad slots come from the ad config and the
 * family apps from the app list. A malformed config answer must keep the slots loaded before it.
 */
package com.tormevex.etool.monitor;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.etata.TataDataMan;

import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MonitorAdTest extends AppTestBase {

    @Test
    public void transferReachesTheServer() throws Exception {
        // transfer takes no listener, so the test waits for the server to count the request.
        MonitorDataMan.getDataMan().transfer("c9", "discovery-index-click");
        awaitRequest("MonitorHandler", 1);
        assertEquals("discovery-index-click", StubServer.last("MonitorHandler").param("type"));
        assertEquals("c9", StubServer.last("MonitorHandler").param("id"));
    }

    @Test
    public void adSlotsComeFromTheCachedConfigAndFamilyFromTheApps() throws Exception {
        AdMgr ads = AdMgr.getAdMgr();
        assertTrue(ads.getDiscovery().isEmpty());
        Result result = new Result();
        ads.loadAdConfig(result);
        result.await();
        assertEquals(Arrays.asList(1), ads.getDiscovery());
        assertEquals(Arrays.asList(2), ads.getShuangyuIndexPos());

        // A malformed answer must leave the discovery slots from the earlier load in place.
        StubServer.malformed = "oops";
        Result bad = new Result();
        ads.loadAdConfig(bad);
        bad.await();
        assertEquals(Arrays.asList(1), ads.getDiscovery());

        StubServer.malformed = null;
        // The family list starts empty and is filled by the app list call on the article data
        // manager.
        assertTrue(ads.getTataFamily().isEmpty());
        Result apps = new Result();
        TataDataMan.getDataMan().listTataApp(apps);
        apps.await();
        assertEquals("Word Coach", ads.getTataFamily().get(0).getTitle());
    }
}
