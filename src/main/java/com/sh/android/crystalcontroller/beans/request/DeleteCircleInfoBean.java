/*
 * Request to remove a member from a circle: operator and token come from the login result, and
 * circle and member ids come from the member.
 */
package com.sh.android.crystalcontroller.beans.request;

import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.beans.response.LoginRes;

public class DeleteCircleInfoBean {
    public String operator;
	public String token;
	public String circleId;
	public String memberId;
    public DeleteCircleInfoBean auto(CircleMember mem,LoginRes lr){
        this.operator = lr.userId;
        this.token = lr.token;
        this.circleId = mem.circleId;
        this.memberId = mem.memberId;
        return this;
    }
	@Override
	public String toString() {
		// The text labels the operator field as operatorId, though the field itself is named
		// operator.
		return "DeleteCircleInfoBean [operatorId=" + operator + ", token="
				+ token + ", circleId=" + circleId + ", memberId=" + memberId
				+ "]";
	}

}
