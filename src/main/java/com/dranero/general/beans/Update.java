/*
 * Holds the update info returned as the body of the new-version query; it is filled through its
 * setters and read through its getters.
 */
package com.dranero.general.beans;

/**
 * 版本更新信息（查询新版本接口返回的 body）。
 * force 1 means the update is forced. description may hold a literal "\r\n" for line breaks.
 */
public class Update {

    /**
     * Being an int, it can be compared directly with the int version sent in GetUpdataMessage.
     */
    private int version;
    private String url;
    private String patchUrl;
    private int force;
    /**
     * Line breaks may arrive as the four literal characters backslash, r, backslash, n rather than
     * control characters, so the text may need converting before display.
     */
    private String description;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
