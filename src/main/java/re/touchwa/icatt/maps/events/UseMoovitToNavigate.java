/*
 * Carries a latitude and longitude pair as a plain event object whose two public fields stay
 * mutable.
 */
package re.touchwa.icatt.maps.events;

public class UseMoovitToNavigate {
    public double latitude;
    public double longitude;

    public UseMoovitToNavigate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
