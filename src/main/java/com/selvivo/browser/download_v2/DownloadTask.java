/*
 * Snapshot of one download's progress that can travel as a Parcel between components. It is filled
 * from a DownloadInfo, refreshed by updateValues for the same id, and rebuilt by CREATOR, which
 * reads fields in the exact order writeToParcel writes them.
 */
package com.selvivo.browser.download_v2;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadInfo;

public class DownloadTask implements Parcelable {
    public long mId;
    public int mStatus;
    public String mFailedMsg;
    public int mHttpCode;
    public String mFileName;
    public long mCurrentByte;
    public long mTotalByte;
    public int mControl;


    public DownloadTask() {
    }

    public DownloadTask(DownloadInfo info) {
        mStatus = info.status;
        mFileName = info.fileName;
        mCurrentByte = info.currentBytes;
        mTotalByte = info.totalBytes;
        // DownloadInfo supplies no HTTP code or failure text here, so these start as -1 and an
        // empty string.
        mHttpCode = -1;
        mFailedMsg = "";
        mId = info.id;
        mControl = info.control;
    }

    /**
     * Field order must mirror writeToParcel; adding or reordering a field in only one of them
     * shifts every later value.
     */
    public DownloadTask(Parcel in) {
        mId = in.readLong();
        mStatus = in.readInt();
        mFailedMsg = in.readString();
        mHttpCode = in.readInt();
        mFileName = in.readString();
        mCurrentByte = in.readLong();
        mTotalByte = in.readLong();
        mControl = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mStatus);
        dest.writeString(mFailedMsg);
        dest.writeInt(mHttpCode);
        dest.writeString(mFileName);
        dest.writeLong(mCurrentByte);
        dest.writeLong(mTotalByte);
        dest.writeInt(mControl);
    }

    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    public void updateValues(DownloadInfo update) {
        if (update != null) {
            // A null update or one for another id is ignored; mHttpCode and mFailedMsg are not
            // touched, so they keep their current values.
            if (update.id == mId) {
                mStatus = update.status;
                mFileName = update.fileName;
                mCurrentByte = update.currentBytes;
                mTotalByte = update.totalBytes;
                mControl = update.control;
            }
        }
    }

    @Override
    public String toString() {
        // Covers id, name, status, failure text, HTTP code and current bytes, but not total bytes
        // or control.
        StringBuilder sb = new StringBuilder();
        sb.append("mId = ").append(mId);
        sb.append(", mFileName=").append(mFileName);
        sb.append(", mStatus=").append(mStatus);
        sb.append(", mFailMsg=").append(mFailedMsg);
        sb.append(", httpCode=").append(mHttpCode);
        sb.append(", currentByte=").append(mCurrentByte);
        return sb.toString();
    }
}
