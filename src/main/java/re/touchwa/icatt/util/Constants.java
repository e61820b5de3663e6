package re.touchwa.icatt.util;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * ImagePicker keeps decoding at finer samples until a picture is at least this large.
     */
    public static final int IMAGEPICKER_MIN_WIDTH_QUALITY = 400;
    public static final int IMAGEPICKER_MIN_HEIGHT_QUALITY = 400;

    /**
     * "codSede-latitude-longitude" of each campus seat; the first is the map's default camera.
     */
    public static final List<String> LOCATIONS_CODES = Arrays.asList(
            "00-45.4621325-9.1771785",
            "01-45.5391-10.2195",
            "02-45.0467-9.6966",
            "03-45.1335-10.0263",
            "10-41.9312-12.4284");
}
