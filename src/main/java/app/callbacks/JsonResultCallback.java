package app.callbacks;

import android.os.Bundle;

import org.json.JSONArray;

/**
 * Interface to return a result in the form of a JSONArray, together with a Bundle of extras.
 */
public interface JsonResultCallback {
    /**
     * Both arguments reach the implementation as passed; this interface checks neither of them.
     */
    void onJsonResult(JSONArray array, Bundle extras);
}
