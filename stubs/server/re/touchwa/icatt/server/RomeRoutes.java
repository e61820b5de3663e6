package re.touchwa.icatt.server;

/**
 * Part of the campus server stand-in: the Rome-medicine exams, teachers, lessons, notices and appeals.
 */
class RomeRoutes {

    RomeRoutes(CampusServer server) {
    }
}
