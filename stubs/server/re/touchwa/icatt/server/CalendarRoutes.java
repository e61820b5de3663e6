package re.touchwa.icatt.server;

/**
 * Part of the campus server stand-in: the weekly calendar, presence confirmation and the feedback hook.
 */
class CalendarRoutes {

    CalendarRoutes(CampusServer server) {
    }
}
