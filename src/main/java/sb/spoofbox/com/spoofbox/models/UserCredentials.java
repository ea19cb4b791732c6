package sb.spoofbox.com.spoofbox.models;

import java.io.Serializable;

// The signed-in user, as the server sends it on login and register
public class UserCredentials implements Serializable {

    private int id;
    private String secureid;
    private String email;

    public int getId() {
        return id;
    }

    public String getSecureid() {
        return secureid;
    }

    public String getEmail() {
        return email;
    }

}//End of class
