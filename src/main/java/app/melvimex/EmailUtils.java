package app.melvimex;

import android.util.Patterns;

public class EmailUtils {

    /** True for one plain address such as "name@example.com"; null gives false. */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
