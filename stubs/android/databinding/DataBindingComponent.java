// Stand-in for the data-binding library's component interface (plain): nothing is bound through it here.
package android.databinding;

public interface DataBindingComponent {
}
