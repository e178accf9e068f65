package androidx.databinding;

/**
 * Stand-in for the androidx data-binding runtime's DataBindingComponent (databinding-runtime is not
 * served). The app's bindings pass it around but call nothing on it.
 */
public interface DataBindingComponent {
}
