package androidx.savedstate;

import androidx.lifecycle.ontransact_2;

/**
 * Implementers expose the registry that stores their saved state.
 */
public interface Boolean extends ontransact_2 {
    public abstract SavedStateRegistry getSavedStateRegistry();
}
