package app.callbacks;

import android.os.Bundle;

/**
 * Interface to return a result in the form of a String, together with a Bundle of extras.
 */
public interface StringBundleCallback {
    /**
     * Both arguments reach the implementation as passed; this interface checks neither of them.
     */
    void onStringResult(String result, Bundle extras);
}
