package androidx.databinding;

/**
 * The binding component that the data-binding compiler would generate. The app's layouts use no
 * instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
