package re.touchwa.icatt.customclasses;

import java.util.ArrayList;

/**
 * ArrayList with shortcuts to its first and last element (null when empty).
 */
public class TWRArrayList<T> extends ArrayList<T> {

    public T first() {
        return isEmpty() ? null : get(0);
    }

    public T last() {
        return isEmpty() ? null : get(size() - 1);
    }
}
