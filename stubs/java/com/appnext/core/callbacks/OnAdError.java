// Stand-in for the Appnext callback OnAdError.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
