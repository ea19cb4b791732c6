package sb.spoofbox.com.spoofbox.helpers;

public class StorageNamesHelper {

    public static final String USER_CREDENTIALS = "user_credentials";

}
