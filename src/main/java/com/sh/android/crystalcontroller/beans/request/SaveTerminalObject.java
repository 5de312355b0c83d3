/*
 * Serializable request that wraps one CommandObject with the operator id and token from ZqTool.
 * Its auto overloads attach an existing object, build a new one from a name and a position, or
 * build a deletion marker from a terminal id and an object id.
 */
package com.sh.android.crystalcontroller.beans.request;

import android.content.Context;

import com.sh.android.crystalcontroller.utils.ZqTool;

import java.io.Serializable;

public class SaveTerminalObject implements Serializable {
    private static final long serialVersionUID = 100002l;
    public String operatorId;
    public String token;
    public CommandObject commandObject;

    public void auto(Context context, CommandObject commandObject) {
        operatorId = ZqTool.getZqTool(context).getUserId();
        token = ZqTool.getZqTool(context).getToken();
        this.commandObject = commandObject;
    }

    /**
     * vender becomes the new object's deviceRow and productId its deviceIndex, following
     * CommandObject.auto's r and i order.
     */
    public SaveTerminalObject auto(Context context, String commandObjectId, String name, int vender, int productId, int deviceType, int sequence, String updateTime) {
        operatorId = ZqTool.getZqTool(context).getUserId();
        token = ZqTool.getZqTool(context).getToken();
        commandObject = new CommandObject().auto(context, name, vender, productId, deviceType, sequence);
        // With a non-null commandObjectId, the new object takes that id, isDeleted 1 and
        // updateTime as its createTime; with null it stays a fresh, not-deleted entry without an
        // id.
        if (commandObjectId != null) {
            commandObject.commandObjectId = commandObjectId;
            commandObject.isDeleted = 1;
            commandObject.createTime = updateTime;
        }
        return this;
    }

    public SaveTerminalObject auto(Context context, String terminalId, String commandObjectId) {
        operatorId = ZqTool.getZqTool(context).getUserId();
        token = ZqTool.getZqTool(context).getToken();
        commandObject = new CommandObject().auto(terminalId, commandObjectId);
        return this;
    }

}
