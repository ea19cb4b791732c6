/*
 * Builds GET request URLs for the backend and turns each reply into a call on a TaskDelegate with
 * a result object and a status string. Every public request method creates an ApiDelegate callback
 * and hands the URL to a new ApiHelper, so results arrive after the method has returned. The
 * device fields set at construction (UID, OS name, OS version, language) are added to every query
 * by one of three suffix builders. The web-view suffix also reads the stored UserCredentials, so
 * requests made while a user is stored carry the member id, secure id and email. Login and
 * register replies are parsed as a two-element array: a status object first, then a messages
 * object.
 */
package sb.spoofbox.com.spoofbox.API;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sb.spoofbox.com.spoofbox.API.payloads.VerifyTransactionPayload;
import sb.spoofbox.com.spoofbox.R;
import sb.spoofbox.com.spoofbox.helpers.DeviceInfo;
import sb.spoofbox.com.spoofbox.helpers.StorageHelper;
import sb.spoofbox.com.spoofbox.helpers.StorageNamesHelper;
import sb.spoofbox.com.spoofbox.helpers.TaskDelegate;
import sb.spoofbox.com.spoofbox.models.UserCredentials;

public class ApiCalls {
    /**
     * The host comes from the "api.server" system property when it is set, otherwise from the
     * default. The same property also feeds MAIN_URL and API_MAIN_URL, so setting it points all
     * three URLs at one host.
     */
    private final String MAIN_PURCHASE_URL = System.getProperty("api.server", "https://api.vendor.example") + "/index.php?task=billing-verifygoogle";
    private final String MAIN_URL = System.getProperty("api.server", "https://www.vendor.example") + "/index.php";
    private final String API_MAIN_URL = System.getProperty("api.server", "https://api.vendor.example") + "/index.php";
    /**
     * Read once per instance. A language change after construction only shows up in a new
     * ApiCalls.
     */
    private final String PHONE_LANGUAGE = DeviceInfo.getPhoneLanguage();
    private final String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * getURLForAppOnOff strips this exact text again with replace. If what getURLInfoPart appends
     * stops matching it character for character, the parameters stay in the app-onoff URL.
     */
    private final String appParameter = "&app=trashmail&dev=exampledev";
    String UID;
    protected Context context;
    private String OS_NAME;


    /**
     * Reads the device id and the os_name string resource at once. The context must resolve
     * resources, and it is kept for later resource lookups and storage reads made inside the reply
     * callbacks.
     */
    public ApiCalls(Context context) {
        UID = DeviceInfo.getUniqueID(context);
        this.context = context;
        OS_NAME = context.getResources().getString(R.string.os_name);

    }

    public String getUID() {
        return UID;
    }

    /**
     * Suffix used when no user is stored. Like the other suffixes it starts with '&', so it can
     * follow a query that already has "?task=..." or "?rtwo=...".
     */
    private String getURLInfoPart() {

        String url = "&osname=" + OS_NAME + "&osversion=" + OS_VERSION
                + "&rone=" + PHONE_LANGUAGE + "&lang=" + PHONE_LANGUAGE + "&uid=" + UID + appParameter +
                "&appversion=" + DeviceInfo.getVersionName(context) + "&appident=com.spoofbox.trashmail&isapp=1";

        return url;
    }

    /**
     * Starts from the web-view suffix and removes appParameter. Only the no-user suffix contains
     * that text. Example: "...&uid=X&app=trashmail&dev=exampledev&appversion=..." becomes
     * "...&uid=X&appversion=...". The stored-user suffix has "&app=trashmail&appversion=" and is
     * returned unchanged.
     */
    private String getURLForAppOnOff() {
        String url = getURLInfoPartForWebViews().replace(appParameter, "");
        return url;
    }

    /**
     * Picks the stored-user or the no-user suffix. Any failure while reading storage is printed
     * and treated as no stored user, so the result falls back to getURLInfoPart. Both branches
     * start with "&osname=".
     */
    private String getURLInfoPartForWebViews() {
        UserCredentials user = null;
        try {
            // A stored object of another type fails the cast with ClassCastException, which is
            // caught below like a read failure.
            user = (UserCredentials) StorageHelper.readObject(context, StorageNamesHelper.USER_CREDENTIALS); // User from Storage
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = user != null ? "&osname=" + OS_NAME + "&osversion=" + OS_VERSION
                + "&rone=" + PHONE_LANGUAGE + "&lang=" + PHONE_LANGUAGE + "&uid=" + UID + "&mid=" + user.getId() + "&secureid=" + user.getSecureid() + "&email=" + user.getEmail() + "&app=trashmail&appversion=" +
                DeviceInfo.getVersionName(context) + "&appident=com.spoofbox.trashmail&isapp=1"
                : getURLInfoPart();

        return url;
    }

    /**
     * Suffix for login and register. It has no lang, mid or dev parameter and sends app=spoofbox
     * rather than trashmail.
     */
    private String getURLInfoPartLogin() {

        String url = "&osname=" + OS_NAME + "&osversion=" + OS_VERSION
                + "&rone=" + PHONE_LANGUAGE + "&uid=" + UID + "&app=spoofbox&appversion=" +
                DeviceInfo.getVersionName(context) + "&appident=com.spoofbox.trashmail&isapp=1";

        return url;
    }


    //*****************  API CALLS **************************
    public void login(final TaskDelegate delegate, String email, String pass) {

        // Email and password are URL-encoded so characters such as '&', '+' or '=' stay inside
        // their own parameter. If encoding throws, the raw values are joined in unencoded.
        String url = "";
        try {
            url = API_MAIN_URL + "?task=login&email=" + URLEncoder.encode(email, "utf-8")
                    + "&pass=" + URLEncoder.encode(pass, "utf-8") + getURLInfoPartLogin();
        } catch (UnsupportedEncodingException ex) {
            url = API_MAIN_URL + "?task=login&email=" + email + "&pass=" + pass + getURLInfoPartLogin();
            ex.printStackTrace();
        }

        // One list per call. It is created here and filled inside the callback, which may add
        // several messages before handing it to the delegate.
        final ArrayList<String> messageArrayList = new ArrayList<>();
        final Gson gson = new Gson();

        ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
            @Override
            public void callCompletionResult(Object result) {
                // A null result is what ApiHelper passes when the request failed. A reply is
                // parsed as [{"status":...},{"messages":...}], where messages holds user fields on
                // success or a JSON-array string of texts on error.
                if (result != null) {
                    String receivedString = (String) result;

                    try {
                        JSONArray mainJsonArray = new JSONArray(receivedString);

                        String statusObject = mainJsonArray.getJSONObject(0).getString("status");
                        JSONObject messageObject = mainJsonArray.getJSONObject(1);

                        // The test uses contains, not equals, so any status text containing
                        // "error" takes this branch. The server's status text is passed on
                        // unchanged.
                        if (statusObject.contains("error")) {
                            // messages is read as a string and parsed again, so it must itself be
                            // a JSON array. Example: "[\"bad pass\"]" gives a list with one entry.
                            JSONArray jsonArray = new JSONArray(messageObject.getString("messages"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                messageArrayList.add(jsonArray.getString(i));
                            }

                            delegate.taskCompletionResult(messageArrayList, statusObject);
                        } else {
                            // Gson maps the messages string onto UserCredentials. Malformed JSON
                            // throws JsonSyntaxException, which is caught below.
                            UserCredentials userCredentials = gson.fromJson(messageObject.getString("messages"), UserCredentials.class);

                            Log.d("login", String.valueOf(userCredentials.getId()));
                            delegate.taskCompletionResult(userCredentials, statusObject);
                        }


                    } catch (JSONException | JsonSyntaxException e) {
                        // Any parse failure reaches the delegate the same way as no reply: the
                        // network_error text with status "error".
                        e.printStackTrace();
                        messageArrayList.add(context.getResources().getString(R.string.network_error));
                        delegate.taskCompletionResult(messageArrayList, "error");
                    }

                } else {
                    String statusObject = context.getResources().getString(R.string.network_error);
                    messageArrayList.add(statusObject);
                    delegate.taskCompletionResult(messageArrayList, "error");

                }
            }
        };


        new ApiHelper(apiCallDelegate).execute(url);

    }


    /**
     * Same request and reply handling as login, with the second password and the terms flag added.
     * terms must not be null: terms.toString() would throw before any request is sent, and only
     * the encoding exception is caught.
     */
    public void register(final TaskDelegate delegate, String email, String pass, String passw, Boolean terms) {

        String url = "";
        try {
            url = API_MAIN_URL + "?task=register&email=" + URLEncoder.encode(email, "utf-8")
                    + "&pass=" + URLEncoder.encode(pass, "utf-8") + "&passw=" + URLEncoder.encode(passw, "utf-8")
                    + "&terms=" + URLEncoder.encode(terms.toString(), "utf-8") +
                    getURLInfoPartLogin();
        } catch (UnsupportedEncodingException ex) {
            url = API_MAIN_URL + "?task=register&email=" + email + "&pass=" + pass + "&passw=" + passw
                    + "&terms=" + terms + getURLInfoPartLogin();
            ex.printStackTrace();
        }

        final ArrayList<String> messageArrayList = new ArrayList<>();
        final Gson gson = new Gson();

        ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
            @Override
            public void callCompletionResult(Object result) {


                // The reply is handled exactly as in login, minus the log line. A status
                // containing "error" yields a list of messages, otherwise a UserCredentials
                // object.
                if (result != null) {
                    String receivedString = (String) result;

                    try {
                        JSONArray mainJsonArray = new JSONArray(receivedString);

                        String statusObject = mainJsonArray.getJSONObject(0).getString("status");
                        JSONObject messageObject = mainJsonArray.getJSONObject(1);

                        if (statusObject.contains("error")) {
                            JSONArray jsonArray = new JSONArray(messageObject.getString("messages"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                messageArrayList.add(jsonArray.getString(i));
                            }

                            delegate.taskCompletionResult(messageArrayList, statusObject);
                        } else {
                            UserCredentials userCredentials = gson.fromJson(messageObject.getString("messages"), UserCredentials.class);
                            delegate.taskCompletionResult(userCredentials, statusObject);
                        }


                    } catch (JSONException | JsonSyntaxException e) {
                        e.printStackTrace();
                        messageArrayList.add(context.getResources().getString(R.string.network_error));
                        delegate.taskCompletionResult(messageArrayList, "error");
                    }

                } else {
                    String statusObject = context.getResources().getString(R.string.network_error);
                    messageArrayList.add(statusObject);
                    delegate.taskCompletionResult(messageArrayList, "error");

                }
            }
        };


        new ApiHelper(apiCallDelegate).execute(url);
    }


    // ******************************** WEBSITES WEBVIEWS **********************************

    public void getUserNeedAnAccountStatus(final TaskDelegate delegate) {
        // Asks the task=app-paymentasguest endpoint whether an account is required. The result is
        // true only when the second element's messages is 0. Example:
        // [{"status":"ok"},{"messages":0}] gives true with status "ok". A one-element reply gives
        // false with the server's status.
        String secondUrl = getURLInfoPartForWebViews();
        String url = API_MAIN_URL + "?task=app-paymentasguest" + secondUrl;

        ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
            @Override
            public void callCompletionResult(Object result) {

                if (result != null) {
                    String receivedString = (String) result;

                    try {
                        JSONArray jsonArray = new JSONArray(receivedString);
                        String statusObject = jsonArray.getJSONObject(0).getString("status");
                        boolean isAccountMandatory = false;
                        // The length check lets a reply with only the status object through
                        // without throwing. Such a reply leaves the flag false.
                        if (jsonArray.length() >= 2) {
                            int value = jsonArray.getJSONObject(1).getInt("messages");
                            isAccountMandatory = (value == 0);
                        }
                        delegate.taskCompletionResult(isAccountMandatory, statusObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure or no reply, the status argument is the localized
                        // network_error text rather than "error". Callers that compare the status
                        // must allow for both.
                        String statusObject = context.getResources().getString(R.string.network_error);
                        delegate.taskCompletionResult(false, statusObject);
                    }

                } else {
                    String statusObject = context.getResources().getString(R.string.network_error);
                    delegate.taskCompletionResult(false, statusObject);

                }
            }
        };

        new ApiHelper(apiCallDelegate).execute(url);

    }

    /**
     * Returns the FAQ page URL at once so the caller can use it, and also fetches the same URL.
     * The fetched body reaches the delegate through WebsitesResultsComplete with status "success".
     * If the suffix were empty, "" would be returned and nothing requested.
     */
    public String getFAQ(final TaskDelegate delegate) {
        String secondUrl = getURLInfoPartForWebViews();
        String url;
        if (secondUrl.length() == 0)
            url = "";
        else {
            url = MAIN_URL + "?rtwo=faq" + secondUrl;
            final ArrayList<String> messageArrayList = new ArrayList<>();

            ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
                @Override
                public void callCompletionResult(Object result) {

                    if (result != null) { // The result is already converted to string in apihelper

                        WebsitesResultsComplete(delegate, result);

                    } else {
                        // No reply: the delegate gets a one-item list holding the network_error
                        // text and the status "error".
                        String statusObject = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(statusObject);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }
                }
            };


            new ApiHelper(apiCallDelegate).execute(url);
        }

        return url;
    }


    /**
     * Same pattern as getFAQ for the page selected by rtwo=free. It returns the URL and delivers
     * the fetched body or a network error to the delegate.
     */
    public String getFree(final TaskDelegate delegate) {
        String secondUrl = getURLInfoPartForWebViews();
        String url;
        if (secondUrl.length() == 0)
            url = "";
        else {
            url = MAIN_URL + "?rtwo=free" + secondUrl;
            final ArrayList<String> messageArrayList = new ArrayList<>();

            ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
                @Override
                public void callCompletionResult(Object result) {

                    if (result != null) { // The result is already converted to string in apihelper

                        WebsitesResultsComplete(delegate, result);

                    } else {
                        String statusObject = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(statusObject);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }
                }
            };


            new ApiHelper(apiCallDelegate).execute(url);
        }

        return url;
    }


    /**
     * Same pattern as getFAQ for rtwo=dashboard. Because the suffix carries mid, secureid and
     * email when a user is stored, the page is requested for that member.
     */
    public String getAccount(final TaskDelegate delegate) {
        String secondUrl = getURLInfoPartForWebViews();
        String url;
        if (secondUrl.length() == 0)
            url = "";
        else {
            url = MAIN_URL + "?rtwo=dashboard" + secondUrl;
            final ArrayList<String> messageArrayList = new ArrayList<>();

            ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
                @Override
                public void callCompletionResult(Object result) {

                    if (result != null) { // The result is already converted to string in apihelper

                        WebsitesResultsComplete(delegate, result);

                    } else {
                        String statusObject = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(statusObject);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }
                }
            };


            new ApiHelper(apiCallDelegate).execute(url);
        }

        return url;
    }


    /**
     * Same pattern as getFAQ for rtwo=terms. It returns the URL at once and later passes the body
     * with status "success", or the error list.
     */
    public String getTerms(final TaskDelegate delegate) {
        String secondUrl = getURLInfoPartForWebViews();
        String url;
        if (secondUrl.length() == 0)
            url = "";
        else {
            url = MAIN_URL + "?rtwo=terms" + secondUrl;
            final ArrayList<String> messageArrayList = new ArrayList<>();

            ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
                @Override
                public void callCompletionResult(Object result) {

                    if (result != null) { // The result is already converted to string in apihelper

                        WebsitesResultsComplete(delegate, result);

                    } else {
                        String statusObject = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(statusObject);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }
                }
            };


            new ApiHelper(apiCallDelegate).execute(url);

        }

        return url;
    }


    /**
     * Same pattern as getFAQ with rtwo=app. appName is placed as it is in rthree, so any '&' or
     * '=' in it would change the query.
     */
    public String getApp(final TaskDelegate delegate, String appName) {
        String secondUrl = getURLInfoPartForWebViews();
        String url;
        if (secondUrl.length() == 0)
            url = "";
        else {
            url = MAIN_URL + "?rtwo=app&rthree=" + appName + secondUrl;
            final ArrayList<String> messageArrayList = new ArrayList<>();

            ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
                @Override
                public void callCompletionResult(Object result) {

                    if (result != null) { // The result is already converted to string in apihelper

                        WebsitesResultsComplete(delegate, result);

                    } else {
                        String statusObject = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(statusObject);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }
                }
            };


            new ApiHelper(apiCallDelegate).execute(url);

        }

        return url;
    }


    /**
     * Same as getApp but with rtwo=tool. appName again goes unencoded into rthree.
     */
    public String getTool(final TaskDelegate delegate, String appName) {
        String secondUrl = getURLInfoPartForWebViews();
        String url;
        if (secondUrl.length() == 0)
            url = "";
        else {
            url = MAIN_URL + "?rtwo=tool&rthree=" + appName + secondUrl;
            final ArrayList<String> messageArrayList = new ArrayList<>();

            ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
                @Override
                public void callCompletionResult(Object result) {

                    if (result != null) { // The result is already converted to string in apihelper

                        WebsitesResultsComplete(delegate, result);

                    } else {
                        String statusObject = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(statusObject);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }
                }
            };


            new ApiHelper(apiCallDelegate).execute(url);

        }

        return url;
    }


    /**
     * Fetches task=app-onoff from the API host and shows each given layout whose flag in the reply
     * is 1. A flag other than 1 leaves that layout as it was, so only layouts that start hidden
     * react to a 0. The method returns the URL it requested.
     */
    public String getAppsOnOff(final TaskDelegate delegate, final LinearLayout spoofSMSLayout, final LinearLayout spoofCallLayout,
                               final LinearLayout spoofEmailLayout, final LinearLayout spoofChatLayout, final LinearLayout trashMobileLayout,
                               final LinearLayout trashMailLayout, final LinearLayout phoneCheckerLayout, final LinearLayout HLRLookupLayout,
                               final LinearLayout spoofFaxLayout, final LinearLayout callForwarderLayout) {

        // Uses the suffix without appParameter, so the no-user request carries no app or dev
        // parameter.
        String secondUrl = getURLForAppOnOff();
        String url;
        if (secondUrl.length() == 0)
            url = "";
        else {
            url = API_MAIN_URL + "?task=app-onoff" + secondUrl;
            final ArrayList<String> messageArrayList = new ArrayList<>();

            ApiDelegate apiCallDelegate = new ApiDelegate() { // implement here Interface ApiDelegate methods
                @Override
                public void callCompletionResult(Object result) {

                    if (result != null) { // The result is already converted to string in apihelper

                        // The delegate gets the raw reply as "success" before parsing begins. It
                        // is therefore notified even when the parse below fails and no layout
                        // changes.
                        WebsitesResultsComplete(delegate, result);

                        try {

                            // Expected shape: [{"status":...},{"messages":{"spoofsms":1,...}}].
                            // All ten flags are read before any visibility change. One missing key
                            // throws JSONException and leaves every layout untouched.
                            JSONArray mainJsonArray = new JSONArray(result.toString());

                            final String statusObject = mainJsonArray.getJSONObject(0).getString("status");

                            final JSONObject messageObject = mainJsonArray.getJSONObject(1);


                            JSONObject innerMessageObject = messageObject.getJSONObject("messages");

                            final int spoofsms = innerMessageObject.getInt("spoofsms");
                            final int spoofcall = innerMessageObject.getInt("spoofcall");
                            final int spoofemail = innerMessageObject.getInt("spoofemail");
                            final int spoofchat = innerMessageObject.getInt("spoofchat");

                            final int trashmobile = innerMessageObject.getInt("trashmobile");
                            final int trashmail = innerMessageObject.getInt("trashmail");
                            final int phonechecker = innerMessageObject.getInt("phonechecker");
                            final int hlrlookup = innerMessageObject.getInt("hlrlookup");

                            final int spooffax = innerMessageObject.getInt("spooffax");
                            // The JSON key is "callforward", not "callforwarder".
                            final int callforwarder = innerMessageObject.getInt("callforward");


                            // if 1 the app is activated else not

                            if (spoofsms == 1)
                                spoofSMSLayout.setVisibility(View.VISIBLE);
                            if (spoofcall == 1)
                                spoofCallLayout.setVisibility(View.VISIBLE);
                            if (spoofemail == 1)
                                spoofEmailLayout.setVisibility(View.VISIBLE);
                            if (spoofchat == 1)
                                spoofChatLayout.setVisibility(View.VISIBLE);
                            if (trashmobile == 1)
                                trashMobileLayout.setVisibility(View.VISIBLE);
                            if (trashmail == 1)
                                trashMailLayout.setVisibility(View.VISIBLE);
                            if (phonechecker == 1)
                                phoneCheckerLayout.setVisibility(View.VISIBLE);
                            if (hlrlookup == 1)
                                HLRLookupLayout.setVisibility(View.VISIBLE);
                            if (spooffax == 1)
                                spoofFaxLayout.setVisibility(View.VISIBLE);
                            if (callforwarder == 1)
                                callForwarderLayout.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        // No reply: no layout changes, and the delegate gets the network_error
                        // text with status "error".
                        String statusObject = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(statusObject);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }


                }
            };

            new ApiHelper(apiCallDelegate).execute(url);

        }

        return url;
    }


    /**
     * Hands the reply body to the delegate with the fixed status "success". result must be a
     * String for the cast, and a null result is ignored without calling the delegate.
     */
    private void WebsitesResultsComplete(TaskDelegate delegate, Object result) {
        if (result != null) { // The result is already converted to string in apihelper

            String receivedString = (String) result;
            String statusObject = "success";
            delegate.taskCompletionResult(receivedString, statusObject);

        }
    }


    /**
     * Sends the purchase fields and the web-view suffix to the billing-verification task. The
     * payload values are appended as they are, and dev appears twice in the query. The server's
     * reply goes back with no parsing.
     */
    public void verifyTransaction(final TaskDelegate delegate, VerifyTransactionPayload payload) {
        String url = MAIN_PURCHASE_URL + "&dev=" + payload.getDev() + "&orderId=" + payload.getOrderId() + "&packageName=" + payload.getPackageName() + "&productId=" + payload.getProductId()
                + "&purchaseTime=" + payload.getPurchaseTime() + "&purchaseState=" + payload.getPurchaseState()
                + "&developerPayload=" + payload.getDeveloperPayload() + "&purchaseToken=" + payload.getPurchaseToken()
                + "&signature=" + payload.getSignature() + "&isSandbox=" + payload.getIsSandbox() + "&dev=exampledev" + getURLInfoPartForWebViews();


        ApiDelegate apiCallDelegate = new ApiDelegate() {
            @Override
            public void callCompletionResult(Object result) {
                try {
                    if (result != null) {

                        ArrayList<String> messageArrayList = new ArrayList<String>();
                        // The raw reply is both the only list entry and the status argument, so
                        // the caller sees the server's text as the status.
                        messageArrayList.add((String) result);
                        delegate.taskCompletionResult(messageArrayList, (String) result);
                    } else {
                        ArrayList<String> messageArrayList = new ArrayList<String>();
                        String stringResult = context.getResources().getString(R.string.network_error);
                        messageArrayList.add(stringResult);
                        delegate.taskCompletionResult(messageArrayList, "error");

                    }
                } catch (Exception ex) {
                    // Any exception raised while building the result, or thrown back out of the
                    // delegate's own callback, ends here. Its message is used both as the list
                    // entry and as the status.
                    ArrayList<String> messageArrayList = new ArrayList<String>();
                    messageArrayList.add(ex.getMessage());
                    delegate.taskCompletionResult(messageArrayList, ex.getMessage());
                }
            }
        };

        // The method returns before the reply arrives. The callback above runs later, once
        // ApiHelper's request completes.
        new ApiHelper(apiCallDelegate).execute(url);
    }


}//end of class
