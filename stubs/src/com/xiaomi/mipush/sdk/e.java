// Stand-in for the Xiaomi push SDK's obfuscated MiPushMessage (not served): a() message id, c() content, d() alias, e() topic.
package com.xiaomi.mipush.sdk;

public interface e {
    String a();

    String c();

    String d();

    String e();
}
