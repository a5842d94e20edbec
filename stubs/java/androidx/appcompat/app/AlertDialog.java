package androidx.appcompat.app;

import android.content.Context;

/**
 * Stand-in for the app-compat AlertDialog; its Builder is the framework's AlertDialog.Builder, so
 * create() gives a framework AlertDialog.
 */
public class AlertDialog {

    private AlertDialog() {
    }

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
