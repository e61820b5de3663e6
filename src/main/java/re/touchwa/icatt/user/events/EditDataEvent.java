package re.touchwa.icatt.user.events;

/**
 * Evento che permette alla pagina di dettaglio utente di notificare che l'utente intende modificare i dati
 */

public class EditDataEvent {
}
