/*
 * Sign-in callbacks: one takes typed credentials, the other a single code.
 */
package re.touchwa.icatt.welcome.interfaces;

public interface LoginInterface {
    void onSignIn(String username, String password);
    void onSignIn(String code);
}
