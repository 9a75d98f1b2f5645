/*
 * A callback that receives a list of server response strings.
 */
package com.lanvolio.launcher.HTTP;

import java.util.List;

public interface OnServerResponseListener {
    void onReceiveResponse(List<String> responses);
}
