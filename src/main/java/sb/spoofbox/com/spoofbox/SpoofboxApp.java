/*
 * Initializes the AndroidNetworking library when the application starts, before ApiHelper sends
 * any requests through it.
 */
package sb.spoofbox.com.spoofbox;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;

public class SpoofboxApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AndroidNetworking.initialize(this.getApplicationContext());

    }
}
