package com.elrilin.crop.view;

/**
 * Listener notified when a crop gesture starts and ends. Calls are
 * routed through CropController.dispatchCropStart / dispatchCropEnd.
 */
public interface CropListener {
    /**
     * Called directly on whichever thread runs dispatchCropStart.
     */
    void onCropStart(CropController controller);
    void onCropEnd(CropController controller);
}
