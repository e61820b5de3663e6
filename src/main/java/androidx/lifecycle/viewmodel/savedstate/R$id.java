/*
 * Resource ids for tagging a view with its saved-state registry and view model store owners.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
  public static final int view_tree_saved_state_registry_owner = 0x7f0a03c2;

  public static final int view_tree_view_model_store_owner = 0x7f0a03c3;

  private R$id() {
  }
}
