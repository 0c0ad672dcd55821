// Stand-in for the Pangle (Bytedance ads) SDK's TTAdConstant (not served).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int IMAGE_MODE_VERTICAL_IMG = 16;
    int IMAGE_MODE_VIDEO = 5;
    int IMAGE_MODE_VIDEO_VERTICAL = 15;
    int INTERACTION_TYPE_DOWNLOAD = 4;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
