package re.touchwa.icatt.util;

public class TWRLog {
	/**
	 * Debug log with the default tag; output is disabled
	 */
	public static void d(String log) {
		d("TWRLog", log);
	}
	/**
	 * Warning log with the default tag; output is disabled
	 */
	public static void w(String log) {
		w("TWRLog", log);
	}
	/**
	 * Debug log; output is disabled
	 */
	public static void d(String tag, String log) {
	}
	/**
	 * Warning log; output is disabled
	 */
	public static void w(String tag, String log) {
	}
}
