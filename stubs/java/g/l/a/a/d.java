package g.l.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.theartofdev.edmodo.cropper.CropImageView;

/** Stand-in for the image cropper's activity result, passed as a Parcelable (part of the cropper stand-in). */
public class d extends CropImageView.CropResult implements Parcelable {

    public static final Creator<d> CREATOR = new Creator<d>() {
        @Override
        public d createFromParcel(Parcel in) {
            return new d(in.readParcelable(Uri.class.getClassLoader(), Uri.class),
                    (Exception) in.readSerializable());
        }

        @Override
        public d[] newArray(int size) {
            return new d[size];
        }
    };

    public d(Uri uri, Exception error) {
        super(uri, error);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the uri and error are parcelled; the cropper's ActivityResult also parcels crop
        // points, rectangles and rotation.
        out.writeParcelable(d, flags);
        out.writeSerializable(e);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
