/*
 * Abstract binding for the negative feedback layout; it only passes the binding component, root
 * and field count on to ViewDataBinding.
 */
package re.touchwa.icatt.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of inflate_negative_feedback_view, which has no variables.
 */
public abstract class InflateNegativeFeedbackViewBinding extends ViewDataBinding {

  protected InflateNegativeFeedbackViewBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
