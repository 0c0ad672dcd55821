// Stand-in for the ShuZiLM device-ID SDK's obfuscated callback `n` (not served): a(id) receives the device id.
package cn.shuzilm.core;

public abstract class n {
    public abstract void a(String deviceId);
}
