/*
 * Holds one feed row, either a post or a load-more row as the type string says, and implements
 * Serializable so it can be written with Java serialization. The SerializedName annotations let
 * Gson map JSON keys that differ from the field names onto these fields. Identity rests on the
 * numeric id alone: equals and hashCode use only id, while ActionDataDiffCallback also checks type
 * and the count and flag fields to tell whether a row changed.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of a feed: a post ("status") or the load-more row ("load").
 * Field names follow the server's generalInformations rows.
 */
public class ActionHelp implements Serializable {
    private String type;
    private int id;
    private int groupId;
    /**
     * Gson matches the JSON key actionType here, not the field name, so that key exists only in
     * this annotation.
     */
    @SerializedName("actionType")
    private int action;
    private int languageId;
    private int uploadedBy;
    private String userName;
    private String userStatus;
    private String userImage;
    private String data;
    @SerializedName("thumb")
    private String videoThumb;
    private String caption;
    private int like;
    private int comment;
    private int share;
    private boolean status;
    @SerializedName("isComment")
    private boolean commentb;
    @SerializedName("isLike")
    private boolean liked;
    @SerializedName("isFollow")
    private boolean follow;
    /**
     * Stays null when neither the JSON nor setTagList supplies a list, so readers must check
     * before iterating.
     */
    private ArrayList<Tags> tagList;
    private int categoryId;
    private String categoryImage;
    private String categoryName;
    private String downVideo_path;

    /**
     * Only type is set, and every other field keeps its Java default of 0, false or null until
     * set. A load row built this way has id 0.
     */
    public ActionHelp(String type) { this.type = type; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public int getLanguageId() { return languageId; }
    public void setLanguageId(int languageId) { this.languageId = languageId; }
    public int getUploadedBy() { return uploadedBy; }
    public void setUploadedBy(int uploadedBy) { this.uploadedBy = uploadedBy; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserStatus() { return userStatus; }
    public void setUserStatus(String userStatus) { this.userStatus = userStatus; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getVideoThumb() { return videoThumb; }
    public void setVideoThumb(String videoThumb) { this.videoThumb = videoThumb; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public int getLike() { return like; }
    public void setLike(int like) { this.like = like; }
    /**
     * The like count and the like flag share the setLike name through overloading: setLike(1)
     * writes the int count, and setLike(true) writes the liked flag.
     */
    public boolean isLike() { return liked; }
    public void setLike(boolean liked) { this.liked = liked; }
    public int getComment() { return comment; }
    public void setComment(int comment) { this.comment = comment; }
    public int getShare() { return share; }
    public void setShare(int share) { this.share = share; }
    /**
     * getStatus and isStatus both return the same status field.
     */
    public boolean getStatus() { return status; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    /**
     * getCommentb and isCommentb both return the same commentb field, which is read from JSON key
     * isComment.
     */
    public boolean getCommentb() { return commentb; }
    public boolean isCommentb() { return commentb; }
    public void setCommentb(boolean commentb) { this.commentb = commentb; }
    public boolean isFollow() { return follow; }
    public void setFollow(boolean follow) { this.follow = follow; }
    public ArrayList<Tags> getTagList() { return tagList; }
    public void setTagList(ArrayList<Tags> tagList) { this.tagList = tagList; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getCategoryImage() { return categoryImage; }
    public void setCategoryImage(String categoryImage) { this.categoryImage = categoryImage; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getDownVideo_path() { return downVideo_path; }
    public void setDownVideo_path(String downVideo_path) { this.downVideo_path = downVideo_path; }

    /**
     * Two rows are equal whenever their ids match, whatever their type or counts, so a post and a
     * load row both at id 0 compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ActionHelp && ((ActionHelp) o).id == id;
    }

    /**
     * Returns id, so rows that are equal by id hash alike and stay consistent with equals in
     * hash-based collections.
     */
    @Override
    public int hashCode() { return id; }
}
