/*
 * Holds an int status code that success() turns into a yes/no answer.
 */
package cn.ixbetec.postcard.support.event;

/**
 * Description 登录结果事件
 */
public class LoginResultEvent {
    public static final int STATUS_SUCCESS=1;
    public static final int STATUS_FAIL=0;

    int status;

    public LoginResultEvent(int status){
        this.status=status;
    }

    /**
     * Only STATUS_SUCCESS counts as success; STATUS_FAIL or any other int gives false.
     */
    public boolean success(){
        return status== STATUS_SUCCESS;
    }


}
