/*
 * Checks that PluginManager gives a disabled PluginConnector when no connector is installed and
 * hands back the same instance on a second call. HttpUtil.fetchContent must then still reach the
 * test server's startUp endpoint, whose answer carries result 1.
 */
package com.obvovan.plugin;

import com.obvovan.TestSupport;
import com.obvovan.plugin.connection.PluginConnector;
import com.obvovan.util.http.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void withoutAnInstalledConnectorFetchesGoThroughThePlainConnection() throws Exception {
        PluginConnector connector = PluginManager.getPlugin(PluginConnector.class);
        assertFalse(connector.isEnabled());
        assertSame(connector, PluginManager.getPlugin(PluginConnector.class));
        String answer = HttpUtil.fetchContent(TestSupport.server().getBaseUrl() + "/rest/cv/system/startUp");
        assertTrue(answer.contains("\"result\":1"));
    }
}
