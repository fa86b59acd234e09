// Part of the phone stand-in: Robolectric's own ViewAnimator shadow divides by the number of children,
// so a flipper with none fails where a phone's does not. This shadow lets the platform's code run.
package stub.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewGroup {
}
