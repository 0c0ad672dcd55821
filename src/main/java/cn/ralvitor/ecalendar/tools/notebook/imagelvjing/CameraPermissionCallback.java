package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.common.permission.PermissionHelper;

/** Opens the camera once allowed; a refusal closes the screen. */
class CameraPermissionCallback implements PermissionHelper.PermissionGrantedFail {
    private final DealImageActivity activity;

    CameraPermissionCallback(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void granted() {
        activity.openCamera();
    }

    @Override
    public void denied() {
        activity.finish();
    }
}
