package com.mivorio.dev648834.app796582;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It writes and reads no fields, so every parcel round trip yields an empty instance.
 */
public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new AudioItem((byte)0);
        }

        @Override
        public final Object[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * The byte only separates this constructor from the private no-argument one.
     */
    AudioItem(byte marker) {
        this();
    }

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
