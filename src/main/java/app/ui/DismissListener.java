package app.ui;

import android.content.DialogInterface;

import com.google.android.material.tabs.TabLayout;

import pt.syvitix.app.controller.MainActivity;

/**
 * Holds no state, so the single shared INSTANCE serves every dialog.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface it, int which) {
        TabLayout tab = MainActivity.tabLayout;
        it.dismiss();
    }

}
