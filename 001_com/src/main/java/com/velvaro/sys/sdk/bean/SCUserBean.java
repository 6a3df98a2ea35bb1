package com.velvaro.sys.sdk.bean;

/**
 * Holds one account, filled from a login response by SCCMainDialogSCC.onLoginSuccess and stored
 * through ElvoViaManage. Nickname, email, the two times, mobile and type have setters but no
 * getters in this class.
 */
public class SCUserBean {
    private String userName;
    private String token;
    /**
     * The string form of userID. onLoginSuccess sets both from the same number, for example 42 and
     * "42".
     */
    private String uid;
    private int userID;
    private String nickname;
    private String email;
    private String activeTime;
    private String createdTime;
    private String mobile;
    /**
     * onLoginSuccess treats 0 as the case where the real-name prompt may be shown.
     */
    private int isBindCard;
    /**
     * onLoginSuccess clears this after setUser and before the bean reaches the login listener.
     */
    private String password;
    private int type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }
}
