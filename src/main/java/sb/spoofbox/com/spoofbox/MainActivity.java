package sb.spoofbox.com.spoofbox;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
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

        new ApiCalls(this).getAppsOnOff(this, (LinearLayout) findViewById(R.id.spoofSMSLayout),
                (LinearLayout) findViewById(R.id.spoofCallLayout), (LinearLayout) findViewById(R.id.spoofEmailLayout),
                (LinearLayout) findViewById(R.id.spoofChatLayout), (LinearLayout) findViewById(R.id.trashMobileLayout),
                (LinearLayout) findViewById(R.id.trashMailLayout), (LinearLayout) findViewById(R.id.phoneCheckerLayout),
                (LinearLayout) findViewById(R.id.HLRLookupLayout), (LinearLayout) findViewById(R.id.spoofFaxLayout),
                (LinearLayout) findViewById(R.id.callForwarderLayout));
    }

    @Override
    public void taskCompletionResult(Object result, String status) {
        if (status.equals("error"))
            Toast.makeText(this, TextUtils.join("\n", (List<?>) result), Toast.LENGTH_LONG).show();
    }

}//End of class
