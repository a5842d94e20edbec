package g.l.a.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the image cropper's options (part of the cropper stand-in). The stand-in has one
 * option: the side in pixels of the square image it writes.
 */
public class f_2 implements Parcelable {

    public static final Creator<f_2> CREATOR = new Creator<f_2>() {
        @Override
        public f_2 createFromParcel(Parcel in) {
            f_2 options = new f_2();
            options.size = in.readInt();
            return options;
        }

        @Override
        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };

    public int size = 64;

    /** Checks the options. */
    public void a() {
        if (size <= 0) {
            throw new IllegalArgumentException("Cannot set the image size to " + size);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
