/*
 * Holds the signed-in user's profile. Gson reads fields by reflection, so the fields that only
 * have setters still go into the stored and sent JSON. The server's id arrives through setUserId
 * and is read back as getRemoteId.
 */
package com.tormevex.etool.user;

/**
 * The signed-in user, stored as JSON under UserDataMan.USER_LOGIN_KEY and sent to LoginHandler.
 */
public class User {

    private String openId;
    private String nickname;
    /**
     * Boxed, so it stays null until setSex is called, and getSex can return null.
     */
    private Integer sex;
    private String city;
    private String province;
    private String country;
    private String headImgUrl;
    private String unionid;
    private String loginType;
    private String product;
    /**
     * Null until the server's id is set; getRemoteId returns this field.
     */
    private Long userId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getSex() {
        return sex;
    }

    /**
     * Takes an int, so this setter can never put null back.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * A primitive parameter, so once set the id cannot be cleared to null through this method.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The id the server gave this user (bindUser), null before.
     */
    public Long getRemoteId() {
        return userId;
    }
}
