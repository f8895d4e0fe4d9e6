/*
 * Holds the notification settings in final fields and carries them across processes as a
 * Parcelable. writeToParcel and CREATOR must keep the same order: four strings, the icon id, the
 * two booleans as ints, then the click intent. getClickIntent builds a PendingIntent from the
 * stored intent each time it is called.
 */
package cn.ixbetec.postcard.support.oss.uploadservice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the upload notifications say and do: texts, icon, the screen a tap opens (none when null),
 * whether success clears the notification and whether the ringtone sounds.
 */
public class UploadNotificationConfig implements Parcelable {

    private final String title;
    private final String inProgressMessage;
    private final String completedMessage;
    private final String errorMessage;
    private final int iconResourceId;
    private final boolean autoClearOnSuccess;
    private final boolean ringToneEnabled;
    private final Intent clickIntent;

    public UploadNotificationConfig(String title, String inProgressMessage, String completedMessage, String errorMessage,
                                    int iconResourceId, boolean autoClearOnSuccess, boolean ringToneEnabled, Intent clickIntent) {
        this.title = title;
        this.inProgressMessage = inProgressMessage;
        this.completedMessage = completedMessage;
        this.errorMessage = errorMessage;
        this.iconResourceId = iconResourceId;
        this.autoClearOnSuccess = autoClearOnSuccess;
        this.ringToneEnabled = ringToneEnabled;
        this.clickIntent = clickIntent;
    }

    public String getTitle() {
        return title;
    }

    public String getInProgressMessage() {
        return inProgressMessage;
    }

    public String getCompletedMessage() {
        return completedMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public boolean isAutoClearOnSuccess() {
        return autoClearOnSuccess;
    }

    public boolean isRingToneEnabled() {
        return ringToneEnabled;
    }

    public PendingIntent getClickIntent(Context context) {
        return clickIntent == null ? null
                : PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(inProgressMessage);
        dest.writeString(completedMessage);
        dest.writeString(errorMessage);
        dest.writeInt(iconResourceId);
        // Booleans travel as 1 or 0, and createFromParcel turns them back with == 1.
        dest.writeInt(autoClearOnSuccess ? 1 : 0);
        dest.writeInt(ringToneEnabled ? 1 : 0);
        // Written last so that it is read last; a null intent is written as null and read back as
        // null.
        dest.writeParcelable(clickIntent, flags);
    }

    public static final Creator<UploadNotificationConfig> CREATOR = new Creator<UploadNotificationConfig>() {
        @Override
        public UploadNotificationConfig createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the reads follow the order of
            // writeToParcel; reordering the constructor's parameters would put values into the
            // wrong fields.
            return new UploadNotificationConfig(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readInt() == 1, in.readInt() == 1, (Intent) in.readParcelable(Intent.class.getClassLoader()));
        }

        @Override
        public UploadNotificationConfig[] newArray(int size) {
            // Needed by Parcelable.Creator to build arrays; each element starts as null.
            return new UploadNotificationConfig[size];
        }
    };
}
