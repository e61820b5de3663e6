/*
 * Callback a host implements to react when the user asks to log in.
 */
package re.touchwa.icatt.welcome.interfaces;

public interface WelcomeInterface {
    void onLoginClicked();
}
