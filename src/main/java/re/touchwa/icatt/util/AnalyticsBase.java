/*
 * An empty base type that adds no fields or behaviour.
 */
package re.touchwa.icatt.util;

public class AnalyticsBase {
}
