/*
 * Holds the new-version query: the app name is fixed at construction, while version and
 * spatialDimension stay 0 until their setters are called before sending.
 */
package com.dranero.general.beans;

/**
 * 查询新版本的请求体，发送为 JSON {appName, version, spatialDimension}。
 */
public class GetUpdataMessage {

    private String appName;
    private int version;
    private int spatialDimension;

    /**
     * appName has no setter, so this constructor is the only place it is set.
     */
    public GetUpdataMessage(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSpatialDimension() {
        return spatialDimension;
    }

    public void setSpatialDimension(int spatialDimension) {
        this.spatialDimension = spatialDimension;
    }
}
