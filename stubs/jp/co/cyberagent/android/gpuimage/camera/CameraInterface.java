// Stand-in for the camera interface of the GPUImage build the app was made with; the served
// jp.co.cyberagent.android:gpuimage has no such type. It marks a camera owner and carries the
// size of its frames.
package jp.co.cyberagent.android.gpuimage.camera;

public interface CameraInterface {

    /**
     * A frame size in pixels.
     */
    final class PreviewSize {
        public final int width;
        public final int height;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
