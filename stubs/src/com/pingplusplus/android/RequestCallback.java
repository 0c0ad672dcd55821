// Stand-in for the Ping++ payment SDK core's RequestCallback (not served): the callback an HTTP response carries.
package com.pingplusplus.android;

public interface RequestCallback {
}
