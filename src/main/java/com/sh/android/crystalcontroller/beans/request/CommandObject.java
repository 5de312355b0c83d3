/*
 * Serializable command object bound to a terminal, carrying a device position of row and index, a
 * type, a sequence and a delete flag. Its auto methods fill the object in place as a new entry, as
 * a copy of a RemoteObject, or as a deletion marker, and SaveTerminalObject wraps the result. The
 * terminal id comes from ZqTool's machine id unless the caller passes one directly.
 */
package com.sh.android.crystalcontroller.beans.request;

import android.content.Context;

import com.sh.android.crystalcontroller.packets.bean.RemoteObject;
import com.sh.android.crystalcontroller.utils.ZqTool;

import java.io.Serializable;

public class CommandObject implements Serializable {
    private static final long serialVersionUID = 100003l;
    public String commandObjectId;
    public String terminalId;
    public String commandObjectName;
    public String productName;
    public String productModel;
    public String place;
    public int status;
    public double fixedValue;
    public String fixedValueUnit;
    public double temperature;
    public String serialNumber;
    public String commandObjectType;
    public String commandObjectVendor;
    public String description;
    public String createTime;
    public String updateTime;
    public int deviceType;
    public int deviceIndex;
    public int deviceRow;
    public int isOk;
    public int isSelect;
    public int isDeleted;
    public int sequence;

    /**
     * Fills a new, not-deleted entry: r goes to deviceRow and i to deviceIndex, while
     * commandObjectId stays unset. It returns this, so callers can chain it after new
     * CommandObject().
     */
    public CommandObject auto(Context context, String commandObjectName, int r, int i, int type, int sequence) {
        terminalId = ZqTool.getZqTool(context).getMachineId();
        this.commandObjectName = commandObjectName;
        this.deviceRow = r;
        this.deviceIndex = i;
        this.deviceType = type;
        this.sequence = sequence;
        this.isDeleted = 0;
        return this;
    }

    /**
     * Copies id, name, position, type, update time and sequence from remote, takes the terminal id
     * from this device and clears the delete flag; unlike the other overloads it returns nothing.
     */
    public void auto(RemoteObject remote, Context context) {
        terminalId = ZqTool.getZqTool(context).getMachineId();
        commandObjectId = remote.commandObjectId;
        commandObjectName = remote.commandObjectName;
        deviceRow = remote.deviceRow;
        deviceIndex = remote.deviceIndex;
        deviceType = remote.deviceType;
        updateTime = remote.updateTime;
        sequence = remote.sequence;
        isDeleted = 0;
    }

    /**
     * Builds a deletion marker: only the terminal and command object ids are set, with isDeleted
     * 1.
     */
    public CommandObject auto(String terminalId, String commandObjectId) {
        this.terminalId = terminalId;
        this.commandObjectId = commandObjectId;
        isDeleted = 1;
        return this;
    }

    /**
     * Any non-zero isDeleted counts as deleted, not only 1.
     */
    public boolean getDel(){
        return isDeleted != 0;
    }

    @Override
    public String toString() {
        return "CommandObject [commandObjectId=" + commandObjectId + ", terminalId=" + terminalId + ", commandObjectName="
                + commandObjectName + ", productName=" + productName + ", productModel=" + productModel + ", place=" + place + ", status="
                + status + ", fixedValue=" + fixedValue + ", fixedValueUnit=" + fixedValueUnit + ", temperature=" + temperature
                + ", serialNumber=" + serialNumber + ", commandObjectType=" + commandObjectType + ", commandObjectVendor=" + commandObjectVendor
                + ", description=" + description + ", createTime=" + createTime + ", updateTime=" + updateTime + ", deviceType=" + deviceType
                + ", deviceIndex=" + deviceIndex + ", deviceRow=" + deviceRow
                + ", isOk=" + isOk + ", isSelect=" + isSelect + ", isDeleted=" + isDeleted + ", sequence=" + sequence + "]";
    }
}
