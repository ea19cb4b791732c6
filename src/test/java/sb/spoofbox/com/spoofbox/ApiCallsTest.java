package sb.spoofbox.com.spoofbox;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import sb.spoofbox.com.spoofbox.API.ApiCalls;
import sb.spoofbox.com.spoofbox.models.UserCredentials;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {
    private HttpServer server;

    // Starts the vendor server stand-in and points api.server at it
    HttpServer startServer(Properties settings) throws Exception {
        server = ApiServer.start(0, settings);
        System.setProperty("api.server", "http://localhost:" + server.getAddress().getPort());
        return server;
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    static String freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }

    static Answer register(ApiCalls api, String email, String pass, String passw, boolean terms) throws Exception {
        Answer answer = new Answer();
        api.register(answer, email, pass, passw, terms);
        return answer.await();
    }

    static Answer login(ApiCalls api, String email, String pass) throws Exception {
        Answer answer = new Answer();
        api.login(answer, email, pass);
        return answer.await();
    }

    @Test
    public void serverDownGivesNetworkError() throws Exception {
        System.setProperty("api.server", freePort());
        Application app = RuntimeEnvironment.getApplication();
        Answer answer = login(new ApiCalls(app), "ann@example.org", "secret");

        assertEquals("error", answer.status);
        assertEquals(Collections.singletonList(app.getString(R.string.network_error)), answer.result);
    }

    @Test
    public void register() throws Exception {
        startServer(new Properties());
        ApiCalls api = new ApiCalls(RuntimeEnvironment.getApplication());

        Answer answer = register(api, "ann+box@example.org", "secret", "secret", true);
        assertEquals("success", answer.status);
        assertEquals(1, ((UserCredentials) answer.result).getId());
        assertEquals("ann+box@example.org", ((UserCredentials) answer.result).getEmail());

        answer = register(api, "bob@example.org", "secret", "other", false);
        assertEquals("error", answer.status);
        assertEquals(Arrays.asList("The passwords do not match.", "The terms must be accepted."), answer.result);
    }

    @Test
    public void login() throws Exception {
        startServer(new Properties());
        ApiCalls api = new ApiCalls(RuntimeEnvironment.getApplication());
        UserCredentials registered = (UserCredentials) register(api, "ann@example.org", "secret", "secret", true).result;

        Answer answer = login(api, "ann@example.org", "secret");
        assertEquals("success", answer.status);
        assertEquals(registered.getId(), ((UserCredentials) answer.result).getId());
        assertEquals(registered.getSecureid(), ((UserCredentials) answer.result).getSecureid());

        answer = login(api, "ann@example.org", "wrong");
        assertEquals("error", answer.status);
        assertEquals(Collections.singletonList("The email address or the password is wrong."), answer.result);
    }
}
