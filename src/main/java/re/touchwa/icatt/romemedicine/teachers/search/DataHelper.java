/*
 * Hands a list back to a listener after a delay by running it through an android.widget.Filter.
 * performFiltering sleeps for simulatedDelay milliseconds on the filter's worker thread and
 * returns the given data unchanged. publishResults then delivers that list to the listener on the
 * UI thread.
 */
package re.touchwa.icatt.romemedicine.teachers.search;

import android.content.Context;
import android.widget.Filter;

import java.util.List;

public class DataHelper {

    public interface OnFindSuggestionsListener {
        void onResults(List<? extends Object> results);
    }

    public static void findSuggestions(Context context, String query, final int limit, final long simulatedDelay,
                                       List<? extends Object> data, OnFindSuggestionsListener listener) {
        Filter downloadFilter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                try {
                    // Simulated delay.
                    Thread.sleep(simulatedDelay);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FilterResults results = new FilterResults();
                results.values = data;
                results.count = data.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // If the listener is null, the results are dropped without any error.
                if (listener != null) {
                    listener.onResults((List<? extends Object>) results.values);
                }

            }
        };
        // Each call builds a new Filter, so successive calls do not cancel one another and each
        // listener gets its own results.
        downloadFilter.filter(query);
    }

}
