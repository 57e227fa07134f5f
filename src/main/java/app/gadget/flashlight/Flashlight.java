package app.gadget.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import app.melvimex.AppContextHolder;

/**
 * The flashlight: the torch of the first camera that has a flash unit, switched through
 * CameraManager.setTorchMode (API 23+). The resident notification's light button toggles it and
 * draws its icon from isFlashlightOn().
 */
public class Flashlight {

    public static Flashlight instance;

    public boolean flashlightOn;

    public static Flashlight getInstance() {
        if (instance == null) {
            synchronized (Flashlight.class) {
                if (instance == null) {
                    instance = new Flashlight();
                }
            }
        }
        return instance;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    /**
     * Nothing changes on a device without a flash unit or when the camera cannot be reached.
     */
    public void toggleFlashlight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        CameraManager cameraManager = (CameraManager) AppContextHolder.getContext()
                .getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(cameraId, !flashlightOn);
                    flashlightOn = !flashlightOn;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
