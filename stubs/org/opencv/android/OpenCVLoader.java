// Stand-in for OpenCV's Android loader: loads the natives that org.openpnp:opencv ships for this machine.
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        nu.pattern.OpenCV.loadLocally();
        // Always true, unlike OpenCV, which gives false when loading fails.
        return true;
    }
}
