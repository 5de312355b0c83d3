/*
 * Callback contract for OSS file transfers: success with a name, failure with code and message,
 * and progress.
 */
package com.dranero.general.net.aliyun;

public interface IAliyunFileEnd {
    public void httpFileSucceed(String strName);
    public void httpFileFail(int iCode,String strMsg);
    public void httpFilePropress(String objectKey, int byteCount, int totalSize);

}
