/*
 * Request to save one circle member, pairing the member record with an operator id and token that
 * the caller assigns directly.
 */
package com.sh.android.crystalcontroller.beans.request;

import com.sh.android.crystalcontroller.beans.response.CircleMember;

public class SaveCircleMemberReq {
    public String operatorId;
    public String token;
    public CircleMember circleMember;

    @Override
    public String toString() {
        return "SaveCircleMemberReq [operatorId=" + operatorId + ", token=" + token + ", circleMember=" + circleMember + "]";
    }
}
