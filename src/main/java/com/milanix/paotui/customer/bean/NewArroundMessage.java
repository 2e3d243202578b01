/*
 * Plain data holder for one nearby message, with nine string fields. The constructor sets every
 * field, and each field has a getter and a setter. The fields have package access, so classes in
 * the same package can read or change them without the accessors.
 */
package com.milanix.paotui.customer.bean;

public class NewArroundMessage {

    String MessageID;
    String MessageTitle;
    String MessageSubtitle;
    String MessageContent;
    String AddTime;
    String LinkUrl;

    /**
     * Three extra fields sit beside the original subtitle and content: a second subtitle, a second
     * content text and a user photo. They are filled only by the last three constructor arguments
     * or their setters.
     */
    String MessageSubtitleNew;
    String MessageContentNew;
    String UserPhoto;

    public String getMessageSubtitleNew() {
        return MessageSubtitleNew;
    }

    public void setMessageSubtitleNew(String messageSubtitleNew) {
        MessageSubtitleNew = messageSubtitleNew;
    }

    public String getMessageContentNew() {
        return MessageContentNew;
    }

    public void setMessageContentNew(String messageContentNew) {
        MessageContentNew = messageContentNew;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }


    public String getMessageID() {
        return MessageID;
    }

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        MessageTitle = messageTitle;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public void setMessageContent(String messageContent) {
        MessageContent = messageContent;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getMessageSubtitle() {
        return MessageSubtitle;
    }

    public void setMessageSubtitle(String messageSubtitle) {
        MessageSubtitle = messageSubtitle;
    }

    /**
     * Argument order matters because all nine are Strings and the compiler cannot catch swaps. The
     * last three fill the second subtitle, the second content text and UserPhoto. Those parameters
     * share the field names, so this. is needed to assign them.
     */
    public NewArroundMessage(String messageID, String messageTitle, String messageSubtitle, String messageContent, String addTime, String linkUrl,
                        String MessageSubtitleNew,String MessageContentNew, String UserPhotto) {
        MessageID = messageID;
        MessageTitle = messageTitle;
        MessageSubtitle =messageSubtitle;
        MessageContent = messageContent;
        AddTime = addTime;
        LinkUrl = linkUrl;
        this.MessageSubtitleNew = MessageSubtitleNew;
        this.MessageContentNew =MessageContentNew;
        this.UserPhoto= UserPhotto;
    }

}
