package re.touchwa.icatt.server;

/**
 * Part of the campus server stand-in: notices, notifications, attachments, the archive and the request-info form.
 */
class WarningRoutes {

    WarningRoutes(CampusServer server) {
    }
}
