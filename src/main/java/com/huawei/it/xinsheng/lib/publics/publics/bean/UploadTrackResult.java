/*
 * Carries an upload between components as a Parcelable. The parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them, and CREATOR lets Android rebuild the object
 * from a parcel. Apart from that, the class is plain getters and setters without checks.
 */
package com.huawei.it.xinsheng.lib.publics.publics.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An uploaded video: a local upload record or a row of the server's upload list.
 * state: 0 uploading, 1 done, 2 failed; isCheck: the server's review state.
 */
public class UploadTrackResult implements Parcelable {

    private String id = "";
    private String nickId = "";
    private String fileUid = "";
    private String title = "";
    private String pic = "";
    private String filePath = "";
    /**
     * Both sizes are byte counts stored as text, so progress needs parsing: an uploadsize of
     * "5242880" against a size of "10485760" is half.
     */
    private String size = "0";
    private String uploadsize = "0";
    /**
     * The only int field, and hence the only readInt and writeInt in the parcel; it defaults to 0.
     */
    private int state;
    private String isCheck = "";
    private String cTime = "";
    private String labelid = "";

    public UploadTrackResult() {
    }

    /**
     * Reads eleven strings and one int, with the int in ninth place. Moving or adding a field
     * needs the same change in writeToParcel, or every later field is read from the wrong slot.
     */
    protected UploadTrackResult(Parcel in) {
        id = in.readString();
        nickId = in.readString();
        fileUid = in.readString();
        title = in.readString();
        pic = in.readString();
        filePath = in.readString();
        size = in.readString();
        uploadsize = in.readString();
        state = in.readInt();
        isCheck = in.readString();
        cTime = in.readString();
        labelid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field set to null is written as null and read back as null, not as the field's empty
        // default.
        dest.writeString(id);
        dest.writeString(nickId);
        dest.writeString(fileUid);
        dest.writeString(title);
        dest.writeString(pic);
        dest.writeString(filePath);
        dest.writeString(size);
        dest.writeString(uploadsize);
        dest.writeInt(state);
        dest.writeString(isCheck);
        dest.writeString(cTime);
        dest.writeString(labelid);
    }

    @Override
    public int describeContents() {
        // 0, since the object holds no file descriptors.
        return 0;
    }

    public static final Creator<UploadTrackResult> CREATOR = new Creator<UploadTrackResult>() {
        @Override
        public UploadTrackResult createFromParcel(Parcel in) {
            // Delegates to the parcel constructor, so the read order lives in one place.
            return new UploadTrackResult(in);
        }

        @Override
        public UploadTrackResult[] newArray(int size) {
            // Returns an array of nulls for Parcel to fill.
            return new UploadTrackResult[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickId() {
        return nickId;
    }

    public void setNickId(String nickId) {
        this.nickId = nickId;
    }

    public String getFileUid() {
        return fileUid;
    }

    public void setFileUid(String fileUid) {
        this.fileUid = fileUid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Total bytes of the file. */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /** Bytes sent so far. */
    public String getUploadsize() {
        return uploadsize;
    }

    public void setUploadsize(String uploadsize) {
        this.uploadsize = uploadsize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    /** The info id of the published video. */
    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }
}
