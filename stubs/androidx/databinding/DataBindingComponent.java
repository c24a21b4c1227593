// Stand-in for the androidx data-binding runtime, which is not served as a jar here. The build
// normally generates this interface with one getter per binding-adapter class; this app declares
// no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
