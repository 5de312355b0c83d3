/*
 * Builds the outgoing request that deletes a note, identified only by its remindInnerId and
 * addressed from one id to another.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;
import com.sh.android.crystalcontroller.packets.bean.NotesBean;

public class RemoveNotesPack extends Packet {
    public static final String CMD = "DMAT";
    public NotesBean bean = new NotesBean();

    /**
     * The form parameter fills from. Every other NotesBean field keeps the default it has from the
     * no-argument constructor.
     */
    public RemoveNotesPack(String remindInnerId,String form,String to) {
        bean.remindInnerId = remindInnerId;
        this.from = form;
        this.to = to;
    }

    @Override
    protected String encodeArgs() {
        BasePacketBean basePacketBean = new BasePacketBean(CMD, from, to, bean);

        return JSON.toJSONString(basePacketBean);
    }
}
