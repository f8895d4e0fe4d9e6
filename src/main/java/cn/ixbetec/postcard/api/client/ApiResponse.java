/*
 * Generic envelope with a per-call payload type T; success() reads status alone, so errorCode is
 * left for the caller to inspect.
 */
package cn.ixbetec.postcard.api.client;

/**
 * The backend's reply: {"status":1,"info":"...","data":...,"errorCode":...}; status 1 is success.
 */
public class ApiResponse<T> {

    public int status;
    public String info;
    public int errorCode;
    private T data;

    public boolean success() {
        return status == 1;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
