package re.touchwa.icatt.interfaces;

/**
 * interface that defines publicly accessible services that a ScreenShot should provide
 */
public interface ScreenShotable {
    /**
     * Called to capture the implementer's current content as an image.
     */
    void takeScreenShot();
}
