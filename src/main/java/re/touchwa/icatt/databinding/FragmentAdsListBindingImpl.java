/*
 * Concrete ads list binding. It stores the view model whether it is set directly or through
 * setVariable with its BR id, and performs no binding work of its own.
 */
package re.touchwa.icatt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import re.touchwa.icatt.BR;
import re.touchwa.icatt.step.viewmodel.AdsViewModel;

/**
 * The layout binds no expression, so the variable is only kept.
 */
public class FragmentAdsListBindingImpl extends FragmentAdsListBinding {

  public FragmentAdsListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Zero observable local fields are tracked, which matches onFieldChange below always reporting
    // no change.
    super(bindingComponent, root, 0);
    // Tags the root view so the data-binding runtime can find this binding from it.
    setRootTag(root);
  }

  @Override
  public void setAdsViewModel(AdsViewModel adsViewModel) {
    mAdsViewModel = adsViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, the data-binding signal that this binding has no such variable.
    if (variableId == BR.adsViewModel) {
      setAdsViewModel((AdsViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
