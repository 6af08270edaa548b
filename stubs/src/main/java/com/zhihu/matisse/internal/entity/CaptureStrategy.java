// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where Matisse's
// in-picker camera saved photos. The system picker that the stand-in opens offers no camera, so
// it holds nothing.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
