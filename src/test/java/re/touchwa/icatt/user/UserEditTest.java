/*
 * Changes the signed-in student's e-mail through UserEditActivity and checks the result on screen
 * and in the server's stored user. save types the address and its confirmation, taps save and
 * waits for a given message. storedEmail reads the address back from the first registration of the
 * first user in the server data.
 */
package re.touchwa.icatt.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.user.activity.UserEditActivity;
import re.touchwa.icatt.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class UserEditTest {

    private CampusServer mServer;
    private Phone mPhone;

    @Before
    public void setUp() throws Exception {
        mServer = CampusServer.start();
        mPhone = SignIn.student("mario.rossi", "Mario2024!");
        mPhone.run("start .user.activity.UserEditActivity");
    }

    @After
    public void tearDown() {
        Phone.quit();
        mServer.stop();
    }

    /** Saves the two addresses and waits for the message. */
    private void save(String email, String confirmation, String message) throws Exception {
        mPhone.type("userEmail", email);
        mPhone.type("userEmailConfirmation", confirmation);
        mPhone.run("tap buttonSave");
        // Waits only for the message text, so each call must name a message its outcome shows.
        mPhone.until(() -> mPhone.screen().contains(message));
    }

    private String storedEmail() throws Exception {
        return mServer.data.getJSONArray("users").getJSONObject(0).getJSONArray("registrations").getJSONObject(0)
                .getJSONObject("appUser").getJSONObject("anagrafica").getString("email");
    }

    @Test
    public void twoEqualAddressesChangeTheEmail() throws Exception {
        save("mario.new@example.org", "mario.new@example.org", "Your e-mail address has been changed.");
        // The server's copy changed, not just the screen.
        assertEquals("mario.new@example.org", storedEmail());
        // The stored user keeps its registry, which the booklet's credits and pie chart read.
        assertEquals("96", Utils.getValueFromRegistryWithKey(RuntimeEnvironment.getApplication(), "CREDITI_ESAMI"));

        // The edit screen closes after success; the detail screen is started once it is gone.
        mPhone.until(() -> !(mPhone.current() instanceof UserEditActivity));
        mPhone.run("start .user.activity.UserDetailActivity");
        assertTrue(mPhone.screen(), mPhone.screen().contains("#userEmail \"mario.new@example.org\""));
    }

    @Test
    public void differentOrInvalidAddressesShowTheirError() throws Exception {
        // A mismatch, an address without a domain and an invalid confirmation each show their own
        // message, all on the same screen in turn.
        save("mario.new@example.org", "mario.old@example.org", "The two e-mail addresses do not match.");
        save("mario.new@", "mario.new@", "The e-mail address is not valid.");
        save("mario.new@example.org", "mario.new", "The confirmation e-mail address is not valid.");
        // None of the rejected saves reached the server, which still holds the original address.
        assertEquals("mario.rossi@example.org", storedEmail());
    }
}
