package sb.spoofbox.com.spoofbox.helpers;

public interface TaskDelegate {

    void taskCompletionResult(Object result, String status);


}
