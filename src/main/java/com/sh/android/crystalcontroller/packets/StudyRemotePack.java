/*
 * Builds the outgoing SW request, which serializes a Command as its argument inside the shared
 * envelope, with the given sender and receiver ids.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;

/*
 * 
webSocket返回
{
	"cmd": "RSW",
				Command 的json
}	*/
public class StudyRemotePack extends Packet {
    public static final String CMD = "SW";
    private Command bean;

    public StudyRemotePack(Command command,String from,String to) {
        bean = command;
        this.from = from;
        this.to = to;
    }

    @Override
    protected String encodeArgs() {
        // The Command is embedded as it is, so its serialized fields become the request's
        // arguments.
        BasePacketBean basePacketBean = new BasePacketBean(CMD, from, to, bean);
        return JSON.toJSONString(basePacketBean);
    }
}
