package cn.ixbetec.open.api.bean.base;

/**
 * 接口返回: code 0 is success; info tells why not.
 */
public class TFOBaseResponse<T> {

    int code;
    String info;
    T data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public boolean success() {
        return code == 0;
    }
}
