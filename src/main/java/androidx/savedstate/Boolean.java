/*
 * Declares a lifecycle owner that can also hand out its SavedStateRegistry.
 */
package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

public interface Boolean extends LifecycleOwner {
    public abstract SavedStateRegistry getSavedStateRegistry();
}
