/*
 * Carries activation-code or gift-code settings to a code dialog through a Bundle as a Parcelable.
 * The gift-code constructor delegates with state 0, so the two kinds differ only in state.
 * writeToParcel and CREATOR use the seven-argument constructor's parameter order, so a new field
 * must be added in all three places at the same position.
 */
package aux.sdk.internal.forcesdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

// 激活码 / 礼包码配置信息，通过 Bundle 传给输入弹窗
public class ActivationCodeInfo implements Parcelable {
    public String gameId;
    public int state;           // 1 表示开启了激活码功能，礼包码没有此值
    public int btnStatus;       // 1 表示显示链接按钮
    public String btnKbLink;
    public String giftCodeLink;
    public String popContent;
    public String btnDesc;

    // 激活码
    public ActivationCodeInfo(String gameId, int state, int btnStatus, String btnKbLink,
                              String giftCodeLink, String popContent, String btnDesc) {
        this.gameId = gameId;
        this.state = state;
        this.btnStatus = btnStatus;
        this.btnKbLink = btnKbLink;
        this.giftCodeLink = giftCodeLink;
        this.popContent = popContent;
        this.btnDesc = btnDesc;
    }

    // 礼包码
    public ActivationCodeInfo(String gameId, String giftCodeLink, int btnStatus, String btnKbLink,
                              String popContent, String btnDesc) {
        this(gameId, 0, btnStatus, btnKbLink, giftCodeLink, popContent, btnDesc);
    }

    // 没有可显示的文案
    public boolean isEmpty() {
        return TextUtils.isEmpty(popContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeInt(state);
        dest.writeInt(btnStatus);
        dest.writeString(btnKbLink);
        dest.writeString(giftCodeLink);
        dest.writeString(popContent);
        dest.writeString(btnDesc);
    }

    public static final Creator<ActivationCodeInfo> CREATOR = new Creator<ActivationCodeInfo>() {
        @Override
        public ActivationCodeInfo createFromParcel(Parcel in) {
            // The reads match writeToParcel one for one: a string, two ints (state then
            // btnStatus), then four strings.
            return new ActivationCodeInfo(in.readString(), in.readInt(), in.readInt(), in.readString(),
                    in.readString(), in.readString(), in.readString());
        }

        @Override
        public ActivationCodeInfo[] newArray(int size) {
            return new ActivationCodeInfo[size];
        }
    };
}
