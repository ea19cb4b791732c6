/*
 * Runs one GET request per execute call and reports to the ApiDelegate given to the constructor.
 * doInBackground only starts an AndroidNetworking request for the first URL and returns null at
 * once. The reply or error arrives later through the listener, so onPostExecute always receives
 * null and the delegate is the only path for results. A response passes the body string; an error
 * passes null.
 */
package sb.spoofbox.com.spoofbox.API;

import android.os.AsyncTask;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

public class ApiHelper extends AsyncTask<String, Void, Object> {



        public ApiDelegate delegate;
        public ApiHelper(final ApiDelegate delegate) {
            this.delegate = delegate;
        }



        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);

        }

        @Override
        protected Object doInBackground(String... strings) {
            // Only strings[0] is used; any further URLs passed to execute are ignored.
            AndroidNetworking.get(strings[0])
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            delegate.callCompletionResult(response);
                        }
                        @Override
                        public void onError(ANError anError) {
                            delegate.callCompletionResult(null);
                        }
                    });
            return null;
        }




}//End of class
