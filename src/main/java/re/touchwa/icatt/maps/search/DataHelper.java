/*
 * Runs an Android Filter whose background pass sleeps for the given delay, then trims the supplied
 * list to at most limit items. The publish pass hands that result to the listener. The query is
 * passed to filter but performFiltering never reads it, so nothing is matched against it.
 */
package re.touchwa.icatt.maps.search;

import android.content.Context;
import android.widget.Filter;

import java.util.List;

/**
 * Delivers a (possibly truncated) suggestion list asynchronously after a simulated delay
 */
public class DataHelper {

    public interface OnFindSuggestionsListener {
        void onResults(List<? extends Object> results);
    }

    @SuppressWarnings("unchecked")
    public static void findSuggestions(final Context context, String query, final int limit, final long simulatedDelay,
                                       final List<? extends Object> suggestionList, final OnFindSuggestionsListener listener) {
        new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence params) {
                try {
                    // An interrupt is only logged, so filtering goes on and the delay may simply
                    // end early.
                    Thread.sleep(simulatedDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                List suggestions = suggestionList;
                // A limit of -1, or a list shorter than limit, keeps the whole list. With limit 5
                // on 8 items, subList(0, 5) returns a view of the first five rather than a copy.
                if (!(limit == -1 || suggestionList.size() < limit)) {
                    suggestions = suggestionList.subList(0, limit);
                }
                FilterResults results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence query, FilterResults filterResults) {
                // A null listener drops the results silently.
                if (listener != null) {
                    listener.onResults((List) filterResults.values);
                }
            }
        }.filter(query);
    }
}
