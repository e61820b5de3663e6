package re.touchwa.icatt.user.events;

/**
 * Evento che permette ai fragment di dettaglio utente di notificare l'avvenuto logout dell'utente
 */
public class LogoutEvent{}
