/*
 * Builds a signed-in Phone for the user tests by the path a student takes: launch, wait out the
 * splash, mark the privacy permissions as shown, fill and submit the login form, then dismiss the
 * sign-in dialogs until Home is in front with no dialog left.
 */
package re.touchwa.icatt.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.settings.PrivacyPermissionManager;

/** The user screens' tests start from a student signed in through the login screen. */
class SignIn {

    static Phone student(String username, String password) throws Exception {
        Phone phone = new Phone().launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        phone.settle();
        PrivacyPermissionManager.setPrivacyPermissionsShown(RuntimeEnvironment.getApplication());
        phone.run("tap buttonLogin");
        phone.type("username", username);
        phone.type("password", password);
        phone.run("tap buttonSignIn");
        // The sign-in communications of the data file, then Home
        phone.until(() -> {
            // Each known button is tapped whenever its quoted label is on screen, over as many
            // polls as needed, since one dialog can follow another.
            for (String button : new String[]{"Understood", "I have read it"}) {
                if (phone.screen().contains("\"" + button + "\"")) phone.run("tap " + button);
            }
            return phone.current() instanceof HomeActivity && !phone.screen().contains("dialog:");
        });
        return phone;
    }
}
