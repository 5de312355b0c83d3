/*
 * Memo save request: auto fills the operator id and token from ZqTool, attaches one Memorandum and
 * returns this for chaining.
 */
package com.sh.android.crystalcontroller.beans.request;

import android.content.Context;

import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.utils.ZqTool;

import java.util.List;

public class SaveMemo {
    public String token;
    public String operatorId;
    public String terminalId;
    public String terminalSerialnumber;
    public Memorandum memorandum;
    public List<Memorandum> memorandums;

    /**
     * auto sets neither terminalId, terminalSerialnumber nor memorandums; they stay null unless
     * assigned directly.
     */
    public SaveMemo auto(Context context, Memorandum memorandum) {
        operatorId = ZqTool.getZqTool(context).getUserId();
        token = ZqTool.getZqTool(context).getToken();
        this.memorandum = memorandum;
        return this;
    }

    /**
     * The text leaves out the memorandums list.
     */
    @Override
    public String toString() {
        return "SaveMemo [token=" + token + ", operatorId=" + operatorId + ", terminalId=" + terminalId + ", terminalSerialnumber="
                + terminalSerialnumber + ", memorandum=" + memorandum + "]";
    }
}
