/*
 * Maps a campus abbreviation to its two-digit code through a fixed static table; getCode returns
 * null for any abbreviation that is not listed.
 */
package re.touchwa.icatt.models;

import java.util.HashMap;

public class CodiceSede {

    private static final HashMap<String,String> codeSede = new HashMap<>();

    static {
        codeSede.put("BS","01");
        codeSede.put("CR","03");
        codeSede.put("MI","00");
        codeSede.put("PC","02");
        codeSede.put("RM","10");
    }

    public static String getCode(String sede) { return codeSede.get(sede); }
}
