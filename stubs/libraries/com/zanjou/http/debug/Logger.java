// Stand-in for the zanjou HTTP library's logger, which no registry serves: writes request and
// response details to android.util.Log at the level given to the constructor.
package com.zanjou.http.debug;

import android.util.Log;

public class Logger {

    private final int level;

    public Logger(int level) {
        this.level = level;
    }

    public void log(String message) {
        Log.println(level, "Request", message);
    }
}
