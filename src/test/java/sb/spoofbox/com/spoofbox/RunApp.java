package sb.spoofbox.com.spoofbox;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sb.spoofbox.com.spoofbox.API.ApiCalls;
import sb.spoofbox.com.spoofbox.helpers.StorageHelper;
import sb.spoofbox.com.spoofbox.helpers.StorageNamesHelper;
import sb.spoofbox.com.spoofbox.models.UserCredentials;

// The start (README): mvn -q test -Dtest=RunApp -Dapi.server=http://localhost:8080 [-Demail=.. -Dpass=..]
// Opens the app in its host and prints the main screen; with email and pass, signs that user in.
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    // The names on the tiles that show
    static List<String> shownTiles(Activity activity) {
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.spoofSMSLayout).getParent();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (tiles.getChildAt(i).getVisibility() == View.VISIBLE)
                names.add(((TextView) ((ViewGroup) tiles.getChildAt(i)).getChildAt(0)).getText().toString());
        return names;
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Answer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || !shownTiles(activity).isEmpty());
        System.out.println("Tiles: " + shownTiles(activity));
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Message: " + ShadowToast.getTextOfLatestToast());

        String email = System.getProperty("email"), pass = System.getProperty("pass");
        if (email == null || pass == null)
            return;
        ApiCalls api = new ApiCalls(activity);
        Answer answer = new Answer();
        api.register(answer, email, pass, pass, true);
        if (!"success".equals(answer.await().status))
            System.out.println("Register: " + answer.result);

        answer = new Answer();
        api.login(answer, email, pass);
        if (!"success".equals(answer.await().status)) {
            System.out.println("Login: " + answer.result);
            return;
        }
        UserCredentials user = (UserCredentials) answer.result;
        System.out.println("Logged in as " + user.getEmail() + ", id " + user.getId());
        StorageHelper.writeObject(activity, StorageNamesHelper.USER_CREDENTIALS, user);

        answer = new Answer();
        System.out.println("Account page: " + api.getAccount(answer));
        System.out.println(answer.await().result);
    }
}
