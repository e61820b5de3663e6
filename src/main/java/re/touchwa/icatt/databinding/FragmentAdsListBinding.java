/*
 * Abstract binding for the ads list layout, holding its adsViewModel variable in a field that the
 * concrete subclass sets.
 */
package re.touchwa.icatt.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import re.touchwa.icatt.step.viewmodel.AdsViewModel;

/**
 * Binding of fragment_ads_list, with its adsViewModel variable.
 */
public abstract class FragmentAdsListBinding extends ViewDataBinding {

  /**
   * Holds the last view model set, and is null until one is set.
   */
  protected AdsViewModel mAdsViewModel;

  protected FragmentAdsListBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setAdsViewModel(AdsViewModel adsViewModel);
}
