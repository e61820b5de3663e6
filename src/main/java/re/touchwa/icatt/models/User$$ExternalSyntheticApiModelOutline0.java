/*
 * Declares an empty final class that holds no fields or methods.
 */
package re.touchwa.icatt.models;

public final class User$$ExternalSyntheticApiModelOutline0 {
}
