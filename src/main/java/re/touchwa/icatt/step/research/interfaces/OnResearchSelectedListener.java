/*
 * Callback contract through which a component reports which Research item was picked.
 */
package re.touchwa.icatt.step.research.interfaces;

import re.touchwa.icatt.models.Research;

public interface OnResearchSelectedListener {
    void onResearchSelected(Research selected);
}
