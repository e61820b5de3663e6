package re.touchwa.icatt.server;

/**
 * Part of the campus server stand-in: places of interest, computer rooms and accommodation.
 */
class MapRoutes {

    MapRoutes(CampusServer server) {
    }
}
