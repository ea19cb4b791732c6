/*
 * Callback that receives a request's reply string, or null when the request failed.
 */
package sb.spoofbox.com.spoofbox.API;

public interface ApiDelegate {

     void callCompletionResult(Object result);


}
