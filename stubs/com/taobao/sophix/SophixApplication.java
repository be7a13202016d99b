// Stand-in for Alibaba Sophix hot-fix (com.taobao.sophix, not served): the stub application
// class. The real one swaps in the application named by @SophixEntry; the stand-in does not swap
// the application object, so it runs as the plain Application it is.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
