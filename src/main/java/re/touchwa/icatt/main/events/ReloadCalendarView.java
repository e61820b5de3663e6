/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package re.touchwa.icatt.main.events;

public class ReloadCalendarView {
    }
