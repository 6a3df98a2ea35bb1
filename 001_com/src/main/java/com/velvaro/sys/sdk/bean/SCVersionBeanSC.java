package com.velvaro.sys.sdk.bean;

/**
 * Holds a version check result: an integer update flag and a game version string, with no logic of
 * its own.
 */
public class SCVersionBeanSC {
    private int isUpdate;       // 1 需要更新
    private String gameVersion;

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
