// Stand-in for androidx.viewbinding:viewbinding, which the registry here does not serve:
// the one interface that generated and hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
