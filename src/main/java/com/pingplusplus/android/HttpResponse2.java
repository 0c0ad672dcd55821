/*
 * Holds the status code, body and callback of a finished HTTP request; the body must be non-null,
 * and the headers passed to the constructor are not kept.
 */
package com.pingplusplus.android;

import java.util.List;
import java.util.Map;

public final class HttpResponse2 {
    public String body;
    public int statusCode;
    public RequestCallback callback;

    public HttpResponse2(int statusCode, String responseBody, Map<String, ? extends List<String>> headers, RequestCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(responseBody, "responseBody");
        this.statusCode = statusCode;
        this.body = responseBody;
        this.callback = callback;
    }
}
