/*
 * Unchecked exception carrying a numeric error code alongside its message.
 */
package cn.ixbetec.open.error;

public class ApiException extends RuntimeException {
    int code;
    public ApiException(int code,String msg){
        super(msg);
        this.code=code;
    }
}
