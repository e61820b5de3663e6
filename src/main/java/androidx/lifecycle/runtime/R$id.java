/*
 * Holds the resource id used to tag a view with its lifecycle owner.
 */
package androidx.lifecycle.runtime;

public final class R$id {
  public static final int view_tree_lifecycle_owner = 0x7f0a03c1;

  private R$id() {
  }
}
