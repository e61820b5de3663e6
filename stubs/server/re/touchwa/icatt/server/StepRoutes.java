package re.touchwa.icatt.server;

/**
 * Part of the campus server stand-in: job ads, favourites and researches.
 */
class StepRoutes {

    StepRoutes(CampusServer server) {
    }
}
