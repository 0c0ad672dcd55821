// Stand-in for the Getui push SDK's GTCmdMessage (not served).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
