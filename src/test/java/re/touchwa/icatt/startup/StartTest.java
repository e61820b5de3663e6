/*
 * Drives the app from its launcher with Robolectric. A shared helper launches a Phone, checks that
 * the splash activity is in front, advances the main looper's clock and settles. Each test then
 * asserts on the screen that follows the splash.
 */
package re.touchwa.icatt.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.welcome.activity.LoginActivity;
import re.touchwa.icatt.welcome.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Phone launchToWelcome() {
        Phone phone = new Phone().launch();
        assertTrue(phone.current() instanceof SplashActivity);
        // Runs the main looper's tasks that fall due within 2100 ms; the tests expect the splash
        // to have moved on to the welcome screen within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        phone.settle();
        return phone;
    }

    @Test
    public void launcherShowsSplashThenWelcome() {
        Phone phone = launchToWelcome();
        assertTrue(phone.current() instanceof WelcomeActivity);
        assertTrue(phone.screen().contains("#buttonLogin"));
    }

    @Test
    public void welcomeOpensLogin() {
        Phone phone = launchToWelcome();
        phone.click(phone.find("buttonLogin"), false);
        phone.settle();
        assertTrue(phone.current() instanceof LoginActivity);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#username") && screen.contains("#password") && screen.contains("#buttonSignIn"));
        // Exactly one activity must be on the stack after the tap, as Phone.stackSize counts them.
        assertEquals(1, phone.stackSize());
    }
}
