// Stand-in for the Appnext callback OnAdOpened.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
