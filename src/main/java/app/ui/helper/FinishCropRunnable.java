/*
 * Runs on the handler's thread after face detection. It records readiness, adds the centered
 * overlay, redraws the view and makes the view's first overlay the active crop area.
 */
package app.ui.helper;

/**
 * Runnable für den Abschluss der Gesichtserkennung
 * @see FaceDetectTask#run()
 */
public class FinishCropRunnable implements Runnable {
    public final FaceDetectTask task;

    public FinishCropRunnable(FaceDetectTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // One face gives false, two or three give true.
        task.cropper.ready = task.faceCount > 1;
        FaceDetectTask.updateCropArea(task);
        CropController.getCropView(task.cropper).invalidate();

        // With no overlays in the view, cropArea keeps its previous value.
        if (CropController.getCropView(task.cropper).cropOverlays.size() > 0) {
            task.cropper.cropArea = CropController.getCropView(task.cropper).cropOverlays.get(0);
            task.cropper.cropArea.setActive(true);
        }
    }
};
