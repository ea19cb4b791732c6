package sb.spoofbox.com.spoofbox;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import sb.spoofbox.com.spoofbox.API.ApiCalls;
import sb.spoofbox.com.spoofbox.helpers.TaskDelegate;

// The main screen: the tiles of the apps that the server switches on
public class MainActivity extends Activity implements TaskDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new ApiCalls(this).getAppsOnOff(this, findViewById(R.id.spoofSMSLayout),
                findViewById(R.id.spoofCallLayout), findViewById(R.id.spoofEmailLayout),
                findViewById(R.id.spoofChatLayout), findViewById(R.id.trashMobileLayout),
                findViewById(R.id.trashMailLayout), findViewById(R.id.phoneCheckerLayout),
                findViewById(R.id.HLRLookupLayout), findViewById(R.id.spoofFaxLayout),
                findViewById(R.id.callForwarderLayout));
    }

    @Override
    public void taskCompletionResult(Object result, String status) {
        if (status.equals("error"))
            Toast.makeText(this, TextUtils.join("\n", (List<?>) result), Toast.LENGTH_LONG).show();
    }

}//End of class
