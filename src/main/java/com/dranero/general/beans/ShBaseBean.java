package com.dranero.general.beans;

/**
 * 后台接口的通用返回 {ret, msg, body}。
 * ret 0 means success. body keeps the parsed JSON node as it came (fastjson JSONObject, JSONArray,
 * String or number), so body.toString() gives the body's JSON text or the plain value, e.g. "200".
 * A missing body stays null.
 */
public class ShBaseBean {

    private int ret;
    private String msg;
    private Object body;

    public ShBaseBean() {
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "ShBaseBean{ret=" + ret + ", msg=" + msg + ", body=" + body + "}";
    }
}
