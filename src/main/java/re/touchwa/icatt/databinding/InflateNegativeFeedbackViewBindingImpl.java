/*
 * Concrete binding for the negative feedback layout. With no variables and no observed fields,
 * every hook does nothing: setVariable rejects all ids, and there are never pending bindings.
 */
package re.touchwa.icatt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class InflateNegativeFeedbackViewBindingImpl extends InflateNegativeFeedbackViewBinding {

  public InflateNegativeFeedbackViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Tags the root view so the data-binding runtime can find this binding from it.
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every id is rejected, because the layout declares no variables.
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
