/*
 * Immutable pair of a message type and its content, both plain strings fixed in the constructor,
 * with no Gson mapping.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.local;

public class ChatMsgModel {

    private String msgType;
    private String msgContent;

    public ChatMsgModel(String msgType, String msgContent) {
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
