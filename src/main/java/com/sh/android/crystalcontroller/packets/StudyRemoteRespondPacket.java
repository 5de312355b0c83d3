/*
 * Decodes the RSW reply into a Command and rebroadcasts it together with the sender id, after
 * clearing a global flag in ZQGlobal.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.remote.goalble.ZQGlobal;

/*	{
	"cmd": "RSW",
				Command 的json
}
*/
public class StudyRemoteRespondPacket extends Packet {
    public static final String CMD = "RSW";
    private Command bean ;
    @Override
    protected void decodeArgs(Object aObj) {
        if(aObj!=null){

            bean = JSON.parseObject(aObj.toString(), Command.class);
        }
    }

    @Override
    public Packet respond(Context context) {
        // The flag is reset before broadcasting, whatever the reply holds. bean stays null if the
        // argument was null, and it is still broadcast.
        ZQGlobal.isBoolean =false;
        Intent intent = new Intent("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
        // tid carries this packet's from value.
        intent.putExtra("tid",from);
        intent.putExtra("Command", bean);
        context.sendBroadcast(intent);
        return super.respond(context);
    }
}
