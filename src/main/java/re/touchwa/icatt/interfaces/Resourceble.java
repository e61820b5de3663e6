/*
 * Contract for items exposing a title, a name and an image resource.
 */
package re.touchwa.icatt.interfaces;

public interface Resourceble {
    public String getTitle();
    public String getName();
    public int getImageRes();
}
