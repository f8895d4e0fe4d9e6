package cn.ixbetec.postcard.api.entity;

public class UserObj {

    private String userId;
    private String nickName;
    private String avatar;
    private String phone;
    /** 1 until the user has set a nickname after the first sign-in. */
    private int isActived;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getIsActived() {
        return isActived;
    }
}
