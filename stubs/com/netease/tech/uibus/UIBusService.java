// Stand-in for the netease UI-bus service interface (outside library, not available here). The
// app's own implementation is registered in ServiceLocator by App.onCreate.
package com.netease.tech.uibus;

import android.net.Uri;
import android.os.Bundle;

public interface UIBusService {
    void openUri(Uri uri, Bundle extras);

    void openUri(String uri, Bundle extras);
}
