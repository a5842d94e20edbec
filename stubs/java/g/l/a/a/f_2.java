package g.l.a.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the image cropper's options (part of the cropper stand-in). The app sets none and
 * the cropper stand-in reads none, so there is nothing to check or to parcel, and no CREATOR.
 */
public class f_2 implements Parcelable {

    /** Checks the options. */
    public void a() {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
