// Stand-in for the BGA QR code library's QRCodeView (cn.bingoogolapple.qrcode.core), the camera
// preview that spots codes in the camera's frames. The stand-in camera's frame is the image file named
// by the system property "stub.camera.frame" (PNG or JPEG), read when the camera starts; with no
// setting or an unreadable file the camera fails to open (Delegate.onScanQRCodeOpenCameraError).
// While the camera is open and spotting is on, the frame is decoded on the main looper; a code found
// is reported once to Delegate.onScanQRCodeSuccess and spotting stops until startSpot() again.
// The frame is loaded with javax.imageio, so this stand-in runs on a JVM (Robolectric), not a device.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    /** The camera's frame; null while the camera is closed. */
    private BufferedImage frame;
    private boolean spotting;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (frame != null) {
            return;
        }
        String path = System.getProperty("stub.camera.frame");
        BufferedImage image = null;
        if (path != null) {
            try {
                image = ImageIO.read(new File(path));
            } catch (IOException e) {
                image = null;
            }
        }
        if (image == null) {
            mainHandler.post(() -> {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            });
            return;
        }
        frame = image;
        if (spotting) {
            spot();
        }
    }

    public void stopCamera() {
        frame = null;
        flashlightOn = false;
    }

    public void startSpot() {
        spotting = true;
        if (frame != null) {
            spot();
        }
    }

    public void stopSpot() {
        spotting = false;
    }

    public void openFlashlight() {
        flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Decodes a camera frame; returns the code's text, or null when the frame holds no code. */
    protected abstract String processFrame(BufferedImage frame);

    private void spot() {
        mainHandler.post(() -> {
            if (!spotting || frame == null) {
                return;
            }
            String result = processFrame(frame);
            if (result != null) {
                spotting = false;
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }
}
