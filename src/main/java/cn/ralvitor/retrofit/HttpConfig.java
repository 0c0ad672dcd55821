package cn.ralvitor.retrofit;

public class HttpConfig {
    /** The envelope status of a good answer. */
    public static final String SUCCESS_STATUS = "1000";
    static final long TIMEOUT_SECONDS = 15;
}
