/*
 * Contract for pages that expose a name and a bundle of parameters.
 */
package com.velbeno.gifshow.log;

import android.os.Bundle;

public interface PageParamsProvider {
    Bundle getPageParams();

    String getPageName();
}
