// Stand-in for the Getui push SDK's GTNotificationMessage (not served).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
