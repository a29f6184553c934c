// Stand-in for the data-binding compiler's generated DataBindingComponent, written from its callers: empty, as no instance BindingAdapters exist.
package android.databinding;

public interface DataBindingComponent {
}
