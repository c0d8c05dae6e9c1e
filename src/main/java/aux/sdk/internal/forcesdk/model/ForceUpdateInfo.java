/*
 * Carries the forced-update popup settings to the update dialog through a Bundle as a Parcelable.
 * writeToParcel writes the eight fields in constructor parameter order, and CREATOR reads them
 * back in that same order straight into the constructor. Adding or moving a field means changing
 * the constructor, writeToParcel and CREATOR together.
 */
package aux.sdk.internal.forcesdk.model;

import android.os.Parcel;
import android.os.Parcelable;

// 强制更新配置信息，通过 Bundle 传给更新弹窗
public class ForceUpdateInfo implements Parcelable {
    public String gameId;
    public int state;           // > 0 时弹出更新弹窗
    public int status;          // 2 表示强制更新，左按钮退出游戏
    public String btnLeftDesc;
    public String btnRightDesc;
    public String btnRightKbLink;  // 快爆内的跳转链接
    public String btnRightLink;    // 下载链接
    public String popContent;

    public ForceUpdateInfo(String gameId, int state, int status, String btnLeftDesc, String btnRightDesc,
                           String btnRightKbLink, String btnRightLink, String popContent) {
        this.gameId = gameId;
        this.state = state;
        this.status = status;
        this.btnLeftDesc = btnLeftDesc;
        this.btnRightDesc = btnRightDesc;
        this.btnRightKbLink = btnRightKbLink;
        this.btnRightLink = btnRightLink;
        this.popContent = popContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeInt(state);
        dest.writeInt(status);
        dest.writeString(btnLeftDesc);
        dest.writeString(btnRightDesc);
        dest.writeString(btnRightKbLink);
        dest.writeString(btnRightLink);
        dest.writeString(popContent);
    }

    public static final Creator<ForceUpdateInfo> CREATOR = new Creator<ForceUpdateInfo>() {
        @Override
        public ForceUpdateInfo createFromParcel(Parcel in) {
            // The two readInt calls land on state and then status, matching the two writeInt
            // calls. Swapping them would still compile but would swap the two values.
            return new ForceUpdateInfo(in.readString(), in.readInt(), in.readInt(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ForceUpdateInfo[] newArray(int size) {
            return new ForceUpdateInfo[size];
        }
    };
}
