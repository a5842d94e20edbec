package f.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the app-compat alert dialog; its builder `a` hands on to the framework's
 * AlertDialog.Builder.
 */
public class i_2 {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Title. */
        public a e(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** Message. */
        public a b(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** Positive button. */
        public a d(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog a() {
            return builder.create();
        }
    }
}
