/*
 * Password reset request holding a user name and an email, filled by a chaining auto call.
 */
package com.sh.android.crystalcontroller.beans.request;

public class ForgotPasswordBean {
    public String username;
    public String email;

    public ForgotPasswordBean auto(String username,String email){
        this.username = username;
        this.email = email;
        return this;
    }
}
