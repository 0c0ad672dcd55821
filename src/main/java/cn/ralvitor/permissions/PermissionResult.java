package cn.ralvitor.permissions;

public class PermissionResult {
    /** True when every asked permission is granted. */
    public final boolean granted;

    PermissionResult(boolean granted) {
        this.granted = granted;
    }
}
