/*
 * Holds one comment with its text, rating, author name and creation time, filled either from a
 * JSON object or from a Parcel so it can be passed between Android components. Question builds one
 * per element of its comments array. writeToParcel and the Parcel constructor work as a pair and
 * must keep the same field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Model class that represents a Comment
 */
public class Comment implements Parcelable {

    public int id;
    public String text;
    public int rating;
    public String createdAt;
    public String name;

    public Comment(JSONObject response) {
        if (response == null) {
            return;
        }

        id = response.optInt("id");
        text = response.optString("comment");
        rating = response.optInt("rating");
        createdAt = response.optString("created_at");
        name = response.optString("name");

    }


    //region Parcelable
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: int, string, int, string, string;
     * reordering one side shifts every later value.
     */
    public Comment(Parcel parcel) {
        id = parcel.readInt();
        text = parcel.readString();
        rating = parcel.readInt();
        createdAt = parcel.readString();
        name = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeInt(rating);
        dest.writeString(createdAt);
        dest.writeString(name);
    }
    //endregion

}
