package re.touchwa.icatt.server;

/**
 * Part of the campus server stand-in: the notification blacklist and the push registration.
 */
class SettingsRoutes {

    SettingsRoutes(CampusServer server) {
    }
}
