/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package re.touchwa.icatt.interfaces;

public interface ScrollViewListener {
}
