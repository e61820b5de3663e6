package re.touchwa.icatt.course.models;

import java.io.Serializable;

/**
 * The filters of the course search: seat (codSede is the seat description sent to the search,
 * sedeDid its code), faculty code, course name and teacher name.
 */
public class FilterData implements Serializable {

    public String codSede = "";
    public String sedeDid = "";
    public String codFacolta = "";
    public String courseName = "";
    public String teacherName = "";

    /**
     * Starts from the user's own seat and faculty; the seat code also stands as sedeDid until a
     * seat is picked.
     */
    public FilterData(String codSede, String codFacolta) {
        this.codSede = codSede;
        this.sedeDid = codSede;
        this.codFacolta = codFacolta;
    }
}
