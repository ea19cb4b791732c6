package sb.spoofbox.com.spoofbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import sb.spoofbox.com.spoofbox.API.ApiCalls;
import sb.spoofbox.com.spoofbox.API.payloads.VerifyTransactionPayload;
import sb.spoofbox.com.spoofbox.helpers.StorageHelper;
import sb.spoofbox.com.spoofbox.helpers.StorageNamesHelper;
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
    public void replyNotUnderstoodGivesNetworkError() throws Exception {
        String[] reply = {"<html><body>Down for maintenance</body></html>"};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("api.server", "http://localhost:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        ApiCalls api = new ApiCalls(app);
        List<String> networkError = Collections.singletonList(app.getString(R.string.network_error));

        Answer answer = login(api, "ann@example.org", "secret");
        assertEquals("error", answer.status);
        assertEquals(networkError, answer.result);
        answer = register(api, "ann@example.org", "secret", "secret", true);
        assertEquals("error", answer.status);
        assertEquals(networkError, answer.result);

        reply[0] = "[{\"status\":\"success\"},{\"messages\":\"done\"}]"; // messages that hold no user
        assertEquals(networkError, register(api, "ann@example.org", "secret", "secret", true).result);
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

    @Test
    public void accountNeeded() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("paymentasguest", "0");
        startServer(settings);
        ApiCalls api = new ApiCalls(RuntimeEnvironment.getApplication());

        Answer answer = new Answer();
        api.getUserNeedAnAccountStatus(answer);
        assertEquals(true, answer.await().result);
        assertEquals("success", answer.status);

        settings.setProperty("paymentasguest", "1");
        answer = new Answer();
        api.getUserNeedAnAccountStatus(answer);
        assertEquals(false, answer.await().result);
    }

    // Fetches the six pages; each names itself and says who is signed in. Gives their URLs
    static List<String> pages(ApiCalls api, String who) throws Exception {
        Answer[] answers = {new Answer(), new Answer(), new Answer(), new Answer(), new Answer(), new Answer()};
        List<String> urls = Arrays.asList(api.getFAQ(answers[0]), api.getFree(answers[1]), api.getAccount(answers[2]),
                api.getTerms(answers[3]), api.getApp(answers[4], "trashmail"), api.getTool(answers[5], "hlrlookup"));
        String[] names = {"faq", "free", "dashboard", "terms", "app trashmail", "tool hlrlookup"};
        for (int i = 0; i < names.length; i++) {
            assertEquals("success", answers[i].await().status);
            assertEquals("<html><body><h1>" + names[i] + "</h1><p>" + who + "</p></body></html>", answers[i].result);
            assertTrue(urls.get(i), urls.get(i).contains("?rtwo=" + names[i].replace(" ", "&rthree=") + "&"));
        }
        return urls;
    }

    @Test
    public void webPages() throws Exception {
        startServer(new Properties());
        Application app = RuntimeEnvironment.getApplication();
        ApiCalls api = new ApiCalls(app);
        for (String url : pages(api, "guest"))
            assertTrue(url, url.contains("&osname=android&") && url.contains("&lang=" + Locale.getDefault().getLanguage() + "&")
                    && url.contains("&uid=" + api.getUID() + "&") && url.contains("&appversion=1.0&"));

        register(api, "ann@example.org", "secret", "secret", true);
        UserCredentials user = (UserCredentials) login(api, "ann@example.org", "secret").result;
        StorageHelper.writeObject(app, StorageNamesHelper.USER_CREDENTIALS, user);
        for (String url : pages(api, "signed in as ann@example.org"))
            assertTrue(url, url.contains("&mid=" + user.getId() + "&secureid=" + user.getSecureid() + "&email=ann@example.org&"));
    }

    @Test
    public void verifyTransactionIsUnpaid() throws Exception {
        startServer(new Properties());
        Answer answer = new Answer();
        new ApiCalls(RuntimeEnvironment.getApplication()).verifyTransaction(answer, new VerifyTransactionPayload("exampledev",
                "GPA.1234", "com.spoofbox.trashmail", "premium", 1700000000000L, 0, "", "token", "signature", true));

        assertTrue(answer.await().status, answer.status.contains("The purchase GPA.1234 in state 0 is not paid."));
        assertEquals(Collections.singletonList(answer.status), answer.result);
    }
}
