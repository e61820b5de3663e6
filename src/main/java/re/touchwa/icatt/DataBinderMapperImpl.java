/*
 * Maps three layout resource ids to their generated data binding classes, in both directions. A
 * static table turns each app layout id into a small local constant. getDataBinder looks the
 * layout up in that table, checks the root view's tag against the expected "layout/<name>_0"
 * string and builds the matching binding. getLayoutId goes from a tag back to a layout id, and
 * convertBrIdToString names the bindable variable ids.
 */
package re.touchwa.icatt;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.databinding.FragmentAdsListBindingImpl;
import re.touchwa.icatt.databinding.FragmentDetailStepsBindingImpl;
import re.touchwa.icatt.databinding.InflateNegativeFeedbackViewBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTADSLIST = 1;
  private static final int LAYOUT_FRAGMENTDETAILSTEPS = 2;
  private static final int LAYOUT_INFLATENEGATIVEFEEDBACKVIEW = 3;
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean a layout this mapper does not know.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(it.bhuman.icatt.R.layout.fragment_ads_list, LAYOUT_FRAGMENTADSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(it.bhuman.icatt.R.layout.fragment_detail_steps, LAYOUT_FRAGMENTDETAILSTEPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(it.bhuman.icatt.R.layout.inflate_negative_feedback_view, LAYOUT_INFLATENEGATIVEFEEDBACKVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any layout that is not in the table yields 0 and falls through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag is rejected before the switch, even when its layout would match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADSLIST: {
          // Example: fragment_ads_list maps to 1, and only the exact tag
          // "layout/fragment_ads_list_0" builds FragmentAdsListBindingImpl; a tag such as
          // "layout/fragment_ads_list_1" throws IllegalArgumentException.
          if ("layout/fragment_ads_list_0".equals(tag)) {
            return new FragmentAdsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ads_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAILSTEPS: {
          if ("layout/fragment_detail_steps_0".equals(tag)) {
            return new FragmentDetailStepsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail_steps is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATENEGATIVEFEEDBACKVIEW: {
          if ("layout/inflate_negative_feedback_view_0".equals(tag)) {
            return new InflateNegativeFeedbackViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_negative_feedback_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table or any tag is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view is tagged still ends in null,
      // while an untagged first view throws first.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same value the lookup table uses for a miss.
    if (tag == null) return 0;
    switch (tag) {
      case "layout/fragment_ads_list_0": return it.bhuman.icatt.R.layout.fragment_ads_list;
      case "layout/fragment_detail_steps_0": return it.bhuman.icatt.R.layout.fragment_detail_steps;
      case "layout/inflate_negative_feedback_view_0": return it.bhuman.icatt.R.layout.inflate_negative_feedback_view;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the name for each of the three known BR ids and null for any other id.
    return localId == BR._all ? "_all" : localId == BR.adDetailViewModel ? "adDetailViewModel" : localId == BR.adsViewModel ? "adsViewModel" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
