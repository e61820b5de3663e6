package re.touchwa.icatt.user.events;

/** Evento emesso dal fragment per la modifica dati personali quando l'utente clicca sul tasto "Salva" */
public class UserEditEvent{
    /**
     * When posted by the edit fragment, this address has passed both format checks and matches its
     * confirmation.
     */
    public String email;

    public UserEditEvent(String email) {
        this.email = email;
    }
}
