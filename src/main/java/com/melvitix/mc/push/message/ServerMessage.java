/*
 * Maps the server's message JSON onto Java fields for fastjson. Each @JSONField name gives the
 * capitalized key, such as "FromUser", that fills the matching field. MsgType is converted to
 * MCPushMessage.Type by constant name, so a value like "TXT" works. MsgKind stays a plain String
 * and MultiContent an untyped Map.
 */
package com.melvitix.mc.push.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class ServerMessage {
    @JSONField(name = "MsgType")
    private MCPushMessage.Type msgType;
    @JSONField(name = "MsgKind")
    private String msgKind;
    @JSONField(name = "MsgId")
    private String msgId;
    @JSONField(name = "FromUser")
    private String fromUser;
    @JSONField(name = "ToUser")
    private String toUser;
    @JSONField(name = "MultiContent")
    private Map MultiContent;

    public MCPushMessage.Type getMsgType() {
        return msgType;
    }

    public void setMsgType(MCPushMessage.Type msgType) {
        this.msgType = msgType;
    }

    public String getMsgKind() {
        return msgKind;
    }

    public void setMsgKind(String msgKind) {
        this.msgKind = msgKind;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public Map getMultiContent() {
        return MultiContent;
    }

    public void setMultiContent(Map multiContent) {
        MultiContent = multiContent;
    }
}
