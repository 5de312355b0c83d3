/*
 * Records a voice input that the semantic layer could not interpret. Alongside the text, it holds
 * the user id, package version, terminal details and six spare string fields. The three-argument
 * constructor sets only innerId, apkVersion and content; id, serialnumber, createTime, terminalIp,
 * apkName and res1 to res6 stay null until they are assigned. toString prints every field.
 */
package com.sh.android.macgicrubik.semantic.beans;

/**
 * UnknownSemantic  未知语义
 */
public class UnknownSemantic {
 public String id;//   ID
 public String serialnumber;//:故障序列号
 public String innerId;//:用户ID
 public String apkVersion;//:语义包版本号
 public String content;//:内容
 public String createTime;//:创建时间
 public String terminalIp;//:终端IP
 /**
  * Initialized at declaration, so both constructors start with "Android" here.
  */
 public String platform="Android";//:终端平台
 public String apkName;// APK名字
 public String res1;//:备用字段1
 public String res2;//:备用字段2
 public String res3;//:备用字段3
 public String res4;//:备用字段4
 public String res5;//:备用字段5
 public String res6;//:备用字段6
 
 
 
 public UnknownSemantic() {
 }
 
 public UnknownSemantic(  String innerId, String apkVersion, String content) {
  this.innerId = innerId;
  this.apkVersion = apkVersion;
  this.content = content;
 }
 @Override
 public String toString() {
  return "UnknownSemantic [id=" + id + ", serialnumber=" + serialnumber
    + ", innerId=" + innerId + ", apkVersion=" + apkVersion
    + ", content=" + content + ", createTime=" + createTime
    + ", terminalIp=" + terminalIp + ", platform=" + platform
    + ", apkName=" + apkName + ", res1=" + res1 + ", res2=" + res2
    + ", res3=" + res3 + ", res4=" + res4 + ", res5=" + res5
    + ", res6=" + res6 + "]";
 }
 
 
}
