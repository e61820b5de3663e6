/*
 * Abstract binding for the detail steps layout, holding its adDetailViewModel variable in a field
 * that the concrete subclass sets.
 */
package re.touchwa.icatt.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import re.touchwa.icatt.step.viewmodel.AdDetailViewModel;

/**
 * Binding of fragment_detail_steps, with its adDetailViewModel variable.
 */
public abstract class FragmentDetailStepsBinding extends ViewDataBinding {

  /**
   * Holds the last view model set, and is null until one is set.
   */
  protected AdDetailViewModel mAdDetailViewModel;

  protected FragmentDetailStepsBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setAdDetailViewModel(AdDetailViewModel adDetailViewModel);
}
