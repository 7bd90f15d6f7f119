package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served: its constants.
 */
public interface TTAdConstant {
    int VERTICAL = 1;
    int HORIZONTAL = 2;
}
