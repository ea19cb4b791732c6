package sb.spoofbox.com.spoofbox;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;

import sb.spoofbox.com.spoofbox.API.ApiCalls;

@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    static String freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }

    @Test
    public void serverDownGivesNetworkError() throws Exception {
        System.setProperty("api.server", freePort());
        Application app = RuntimeEnvironment.getApplication();
        Answer answer = new Answer();
        new ApiCalls(app).login(answer, "ann@example.org", "secret");

        assertEquals("error", answer.await().status);
        assertEquals(Collections.singletonList(app.getString(R.string.network_error)), answer.result);
    }
}
