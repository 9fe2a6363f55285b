// Stand-in for the Appnext callback OnAdClicked.
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
