/*
 * Carries one error message string in a public field.
 */
package re.touchwa.icatt.commons.events;

public class ErrorEvent {

    public String message;

    public ErrorEvent(String message){
        super();
        this.message = message;
    }
}
