// Part of the phone stand-in: Robolectric's own VideoView shadow only records what it is told and plays
// nothing. This shadow lets the platform's VideoView code run, on the phone's surface (Surfaces) and media
// player (MediaSources).
package stub.host;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(VideoView.class)
public class VideoViewShadow extends ShadowSurfaceView {
}
