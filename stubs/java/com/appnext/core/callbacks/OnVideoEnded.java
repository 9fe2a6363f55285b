// Stand-in for the Appnext callback OnVideoEnded.
package com.appnext.core.callbacks;

public interface OnVideoEnded {
    void videoEnded();
}
