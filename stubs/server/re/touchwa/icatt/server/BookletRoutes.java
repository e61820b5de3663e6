package re.touchwa.icatt.server;

/**
 * Part of the campus server stand-in: the booklet, its averages, the e-mail change and the participation calendar.
 */
class BookletRoutes {

    BookletRoutes(CampusServer server) {
    }
}
