package re.touchwa.icatt.welcome.events;

/**
 * The view needs to be cleared from the information inserted by the user.
 */
public class ClearViewEvent {
}
