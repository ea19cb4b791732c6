package sb.spoofbox.com.spoofbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import sb.spoofbox.com.spoofbox.helpers.TaskDelegate;

// What a job delivers to its TaskDelegate; await() runs the main looper until it comes
public class Answer implements TaskDelegate {
    public Object result;
    public String status;

    @Override
    public void taskCompletionResult(Object result, String status) {
        this.result = result;
        this.status = status;
    }

    public Answer await() throws InterruptedException {
        idleUntil(() -> status != null);
        return this;
    }

    // The answers of ApiHelper come from other threads and are posted to the main looper
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
