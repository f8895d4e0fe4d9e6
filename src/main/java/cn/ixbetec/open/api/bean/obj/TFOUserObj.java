package cn.ixbetec.open.api.bean.obj;

import java.util.UUID;

/**
 * 授权时上传的用户对象
 */
public class TFOUserObj {

    String user_id;
    String user_name;

    public TFOUserObj(String user_id, String user_name) {
        this.user_id = user_id;
        this.user_name = user_name;
    }

    public String getUserId() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }

    /**
     * A user of its own, for a caller that names none.
     */
    public static TFOUserObj genUserObj() {
        return new TFOUserObj(UUID.randomUUID().toString(), "");
    }
}
