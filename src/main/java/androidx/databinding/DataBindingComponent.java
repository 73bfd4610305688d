package androidx.databinding;

/**
 * The component the data binding compiler generates; every binding adapter of the app is static,
 * so it has no members.
 */
public interface DataBindingComponent {
}
