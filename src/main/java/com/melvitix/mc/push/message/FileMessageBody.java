/*
 * Holds the file fields shared by file-bearing message bodies. The name and remote address have
 * only getters here, so subclasses set them; localUrl alone has a public setter, filled once the
 * save location is chosen.
 */
package com.melvitix.mc.push.message;

/**
 * 带文件的消息体（图片、语音、视频、文件）的共同部分：服务器上的地址、文件名和下载后的本地路径。
 * 具体的消息体继承它，并像其他 MessageBody 一样自带 CREATOR 和写包方法。
 */
public abstract class FileMessageBody extends MessageBody {

    /** 文件名，FILE 类型的消息用它作本地文件名 */
    protected String fileName;
    /** 服务器上的下载地址 */
    protected String remoteUrl;
    /** 本地保存路径，由 MCMessageHandler.setLocalUrl 按消息类型定下 */
    protected String localUrl;

    public String getFileName() {
        return fileName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
