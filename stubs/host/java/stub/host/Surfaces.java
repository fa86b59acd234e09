// Stand-in for the phone's display of surfaces (part of the phone): a VideoView shown in a window gets its
// surface, as the system's compositor gives it, so that its player can start (GL surfaces get none: no GPU here).
package stub.host;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

final class Surfaces {
    private static final Set<SurfaceView> created = Collections.newSetFromMap(new WeakHashMap<>());

    private Surfaces() {
    }

    /** Creates the surface of each shown SurfaceView under root that has none yet; says whether any was created. */
    static boolean create(View root) {
        if (!root.isShown()) {
            return false;
        }
        boolean any = false;
        if (root instanceof VideoView && root.isAttachedToWindow() && created.add((SurfaceView) root)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, root.getWidth(), root.getHeight());
            }
            any = true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                any |= create(group.getChildAt(i));
            }
        }
        return any;
    }
}
