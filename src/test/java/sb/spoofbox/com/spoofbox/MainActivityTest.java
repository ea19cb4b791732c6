package sb.spoofbox.com.spoofbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Properties;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Answer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || !RunApp.shownTiles(activity).isEmpty());
        return activity;
    }

    @Test
    public void showsTheTilesThatTheServerSwitchesOn() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("spoofsms", "1");
        settings.setProperty("spoofcall", "0");
        settings.setProperty("hlrlookup", "1");
        settings.setProperty("callforward", "1");
        HttpServer server = ApiServer.start(0, settings);
        System.setProperty("api.server", "http://localhost:" + server.getAddress().getPort());
        try {
            assertEquals(Arrays.asList("Spoof SMS", "HLR Lookup", "Call Forwarder"), RunApp.shownTiles(start()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownShowsTheMessageAndNoTile() throws Exception {
        System.setProperty("api.server", ApiCallsTest.freePort());
        MainActivity activity = start();

        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(RunApp.shownTiles(activity).isEmpty());
    }
}
