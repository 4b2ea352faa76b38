package androidx.databinding;

/** The app's binding-adapter component (the data-binding build step's output; the app declares no adapters of its own). */
public interface DataBindingComponent {
}
