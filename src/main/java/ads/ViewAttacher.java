/*
 * Contract for attaching something to a given Android ViewGroup.
 */
package ads;

import android.view.ViewGroup;

public interface ViewAttacher {
    void attachTo(ViewGroup viewGroup);
}
