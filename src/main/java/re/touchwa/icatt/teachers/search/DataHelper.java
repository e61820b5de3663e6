/*
 * Delivers a list of search suggestions to a listener without blocking the caller. An Android
 * Filter waits the given delay on its worker thread and then hands back the supplied list
 * unchanged. The listener receives that list on the UI thread.
 */
package re.touchwa.icatt.teachers.search;

import android.content.Context;
import android.widget.Filter;

import java.util.List;

public class DataHelper {

  public interface OnFindSuggestionsListener {
    void onResults(List<? extends Object> results);
  }

  public static void findSuggestions(Context context, String query, final int limit,
      final long simulatedDelay, List<? extends Object> suggestionList,
      final OnFindSuggestionsListener listener) {

    new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        // The sleep runs on the filter's background thread, so the UI thread never waits for it.
        // An interrupt is only printed, and filtering still goes on.
        try { Thread.sleep(simulatedDelay); } catch (InterruptedException e) { e.printStackTrace(); }

        FilterResults results = new FilterResults();

        results.values = suggestionList;
        results.count = suggestionList.size();

        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // publishResults runs on the UI thread. With a null listener, the results are simply
        // dropped.
        if (listener!=null) {
          listener.onResults((List<? extends Object>) results.values);
        }
      }
    }.filter(query);
  }

}
