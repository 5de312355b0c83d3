/*
 * Top-level weather reply: reason text, Result payload, numeric error code and string status code.
 */
package com.sh.android.macgicrubik.semantic.beans;

public class WeatherBean {
 public String reason;//":查询成功!－只有成功时才有result
 public Result result;
 public int error_code;//":0－返回错误码方便处理
 public String resultcode;//":200－返回状态码主要是和网络连接相关的
}
