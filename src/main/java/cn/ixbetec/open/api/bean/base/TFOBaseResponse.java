package cn.ixbetec.open.api.bean.base;

/**
 * 接口返回: status 1 is success; info tells why not.
 */
public class TFOBaseResponse<T> {

    int status;
    String info;
    T data;

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public boolean success() {
        return status == 1;
    }
}
