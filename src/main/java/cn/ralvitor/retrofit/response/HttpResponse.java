package cn.ralvitor.retrofit.response;

/**
 * The envelope of every web API answer.
 */
public class HttpResponse<T> {
    private String status;
    private String desc;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }
}
