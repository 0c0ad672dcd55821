// Stand-in for the Xiaomi push SDK's obfuscated MiPushCommandMessage (not served): a() command, b() arguments, c() result code.
package com.xiaomi.mipush.sdk;

import java.util.List;

public interface d {
    String a();

    List<String> b();

    long c();
}
