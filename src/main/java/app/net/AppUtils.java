/*
 * Static helpers used across screens: an animated fragment swap that joins the back stack, stack
 * traces turned into log text, reads of saved login values from private preferences, keyboard
 * hiding and an email format check. The only state is the language flag fixed at class load.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import f.m.a.a;
import f.m.a.i_2;
import f.m.a.j_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import pt.syvitix.app.R;

public class AppUtils {

    /**
     * Computed once at class load, so a later change of device language is not seen.
     */
    public static boolean isEnglish = Locale.getDefault().getLanguage().startsWith("en");

    /**
     * Vertical animations are used when enterFromTop is true and horizontal ones otherwise, with
     * each pop animation mirroring its entry. The fragment's class name is both its tag and its
     * back stack name, so two fragments of one class share a tag.
     */
    public static void showFragment(i_2 manager, Fragment fragment, int layout, boolean enterFromTop) {
        a transaction = new a((j_2) manager);

        int enterAnim, exitAnim, popEnterAnim, popExitAnim;

        if(enterFromTop) {
            enterAnim = R.anim.enter_from_top;
            exitAnim = R.anim.exit_to_bottom;
            popEnterAnim = R.anim.enter_from_bottom;
            popExitAnim = R.anim.exit_to_top;
        } else {
            enterAnim = R.anim.enter_from_right;
            exitAnim = R.anim.exit_to_left;
            popEnterAnim = R.anim.enter_from_left;
            popExitAnim = R.anim.exit_to_right;
        }

        transaction.b_4 = enterAnim;
        transaction.c = exitAnim;
        transaction.d = popEnterAnim;
        transaction.e = popExitAnim;

        // Replace the fragment in the container
        String tag = fragment.getClass().getName();
        // Checked first, so a zero container id throws before the fragment is placed.
        if (layout == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        transaction.e(layout, fragment, tag, 2);

        // Add the transaction to the back stack
        String backStackName = fragment.getClass().getName();
        if (!transaction.i) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.h = true;
        transaction.j = backStackName;
        transaction.d();
    }

    public static String getStackTraceString(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));

        return writer.toString();
    }

    public static String getJsonStackTraceString(JSONException e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));

        return writer.toString();
    }

    /**
     * Reads the same private "DADOS" file as getRole, and returns the empty string rather than
     * null when nothing was saved.
     */
    public static String getApiToken(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("DADOS", Context.MODE_PRIVATE);

        return prefs.getString("api_token", "");
    }

    public static String getRole(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("DADOS", Context.MODE_PRIVATE);

        return prefs.getString("role", "");
    }

    public static void hideKeyboard(Context c, View v) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * matches() needs the whole string to fit: 1 to 256 local characters, an @, a first label of 1
     * to 65 letters, digits or hyphens starting with a letter or digit, then at least one dot
     * label of 1 to 26. A domain with no dot fails, and a null email throws.
     */
    public static boolean isValidEmail(String email) {
        final String patternStr = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";

        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }
}
