// Stand-in for the zanjou HTTP library, which no registry serves: lifecycle callbacks of a Request,
// all delivered on the main thread.
package com.zanjou.http.request;

public interface RequestStateListener {

    void onStart();

    void onFinish();

    void onConnectionError(Exception e);
}
