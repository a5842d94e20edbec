/*
 * Shows the signed-in applicant's profile and lets them edit it. onResume reads the stored API
 * token: without one it shows the sign-in card, with one it fetches the profile into user and
 * fills the name, email and avatar. onClick handles every tap: the four section buttons and the
 * sign-in button open another fragment in the profile frame with user in its arguments, the record
 * button saves the name, the CV button opens a PDF file picker and the avatar opens an image
 * cropper. Camera and storage permissions are asked for first, onRequestPermissionsResult resumes
 * the action once granted, and onActivityResult uploads a cropped photo.
 */
package app.jobs.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.StringBundleCallback;
import app.model.UserProfile;
import app.net.AppUtils;
import app.net.RequestManager;
import app.auth.LoginFragment;
import app.profile.edit.ContactFragment;
import app.profile.edit.PersonalDataFragment;
import app.profile.edit.ProfessionalFragment;
import app.profile.edit.SocialFragment;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

/**
 * Several handlers here touch MainActivity.recordButton, a static view shared with the activity,
 * so its visibility follows whichever state this fragment last set.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public Button cvButton;
    public CardView profileCard;
    public ConstraintLayout contentLayout;
    public TextInputEditText nameInput;

    public TextInputLayout nameLayout;
    public TextView emailText;
    public ImageView avatarImage;
    public ProgressBar progressBar;
    /**
     * Null until the profile request in onResume succeeds; the section fragments get it through
     * their arguments and so may receive null if opened before that.
     */
    public UserProfile user;
    /**
     * Set in onResume from shared preferences; an empty string means signed out, and it is also
     * the token sent with the save and photo requests.
     */
    public String apiToken;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        avatarImage = rootView.findViewById(R.id.ivUser);
        cvButton = rootView.findViewById(R.id.btnCV);
        contentLayout = rootView.findViewById(R.id.constraintLayout);
        profileCard = rootView.findViewById(R.id.cardView);
        progressBar = rootView.findViewById(R.id.progressBar);
        nameInput = rootView.findViewById(R.id.tietNome);
        nameLayout = rootView.findViewById(R.id.tilNome);
        emailText = rootView.findViewById(R.id.tvEmail);
        // The shared record button's clicks are routed to this fragment's onClick, which handles
        // them as the save action.
        MainActivity.recordButton.setOnClickListener(this);
        rootView.findViewById(R.id.btnBasica).setOnClickListener(this);
        rootView.findViewById(R.id.btnContato).setOnClickListener(this);
        rootView.findViewById(R.id.btnProfissional).setOnClickListener(this);
        rootView.findViewById(R.id.btnSocial).setOnClickListener(this);
        rootView.findViewById(R.id.btnEntrar).setOnClickListener(this);
        cvButton.setOnClickListener(this);
        // Every tap target on this screen reports to the same onClick, which tells them apart by
        // view id.
        avatarImage.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("frame");
        }

        nameInput.addTextChangedListener(new ErrorClearingWatcher(this));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Stays null for taps handled in place; a section button sets it, and the check after the
        // switch shows it in the profile frame.
        Fragment fragment = null;

        // Each opened fragment gets the profile frame id under frame and the current user, which
        // may still be null.
        Bundle args = new Bundle();
        args.putInt("frame", R.id.frameRootProfile);
        args.putParcelable("user", user);

        switch (v.getId()) {
            case R.id.btnBasica:
                fragment = new PersonalDataFragment();
                fragment.setArguments(args);
                break;

            case R.id.btnProfissional:
                fragment = new ProfessionalFragment();
                fragment.setArguments(args);
                break;

            case R.id.btnContato:
                fragment = new ContactFragment();
                fragment.setArguments(args);
                break;

            case R.id.btnSocial:
                fragment = new SocialFragment();
                fragment.setArguments(args);
                break;

            // Without storage permission only the request is made; once granted,
            // onRequestPermissionsResult opens the picker instead of this branch.
            case R.id.btnCV:
                if (getActivity() != null) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                    } else {
                        // Opens the file picker showing only PDF files
                        FragmentActivity activity = getActivity();
                        // The picker is started from the activity, so its result, with code 1, is
                        // delivered to the activity's onActivityResult rather than to the one in
                        // this fragment.
                        Integer pickerRequestCode = 1;
                        // The pattern is case-sensitive and anchored at the end: report.pdf
                        // matches, while report.PDF and report.pdf.txt do not.
                        Pattern pattern = Pattern.compile(".*\\.pdf$");
                        Boolean closeable = Boolean.TRUE;
                        if (activity == null) {
                            throw new RuntimeException("You must pass Activity/Fragment by calling withActivity/withFragment/withSupportFragment method");
                        }
                        if (pickerRequestCode == null) {
                            throw new RuntimeException("You must pass request code by calling withRequestCode method");
                        }
                        // The pattern filter is wrapped into the single filter object passed as
                        // arg_filter, and the picker reads it from that extra.
                        ArrayList<FileFilter> filters = new ArrayList<>();
                        if (pattern != null) {
                            filters.add(new g.i.a.b.c_2(pattern, false));
                        }
                        g.i.a.b.a compositeFilter = new g.i.a.b.a(filters);
                        Intent intent = new Intent(activity, FilePickerActivity.class);
                        intent.putExtra("arg_filter", compositeFilter);
                        intent.putExtra("arg_closeable", closeable);
                        activity.startActivityForResult(intent, pickerRequestCode.intValue());
                    }
                }
                break;

            // Saves the name: an empty field shows the error on both the text field and its
            // layout, and nothing is sent.
            case R.id.ibGravar:
                if (nameInput.getText() != null && nameInput.getText().toString().length() == 0) {
                    nameInput.setError(getString(R.string.nomeMalPreenchido));
                    nameLayout.setErrorEnabled(true);
                    nameLayout.setError(getString(R.string.nomeMalPreenchido));
                } else if (user != null) {
                    // Hiding the record button while the update runs keeps a second save from
                    // starting until the callback shows it again.
                    progressBar.setVisibility(View.VISIBLE);
                    MainActivity.recordButton.setVisibility(View.GONE);
                    // user comes from the request in onResume; before it loads, a tap does nothing.
                    user.name = nameInput.getText().toString();
                    Map<String, String> params = UserProfile.buildParams(apiToken, user);

                    // The callback shows the success message, or the failure one when the request
                    // failed, and restores the controls.
                    RequestManager.requestJsonObjectWithParams(getActivity(), "https://careers-portal.example/api/applicant/update",
                            params, null, new StringBundleCallback() {
                                @Override
                                public void onStringResult(String response, Bundle bundle) {
                                    Snackbar.make(rootView, response != null ? R.string.dadosAtualizadosComSucesso : R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                                    progressBar.setVisibility(View.GONE);
                                    MainActivity.recordButton.setVisibility(View.VISIBLE);
                                }
                            });
                }
                break;

            // Shows the login fragment at once and returns, so the shared step after the switch
            // doesn't show it a second time.
            case R.id.btnEntrar:
                fragment = new LoginFragment();
                fragment.setArguments(args);
                if (getActivity() != null)
                    AppUtils.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.frameRootProfile, false);
                return;

            // Without camera permission only the request is made; the grant handler then calls
            // onClick with the avatar, which comes back to this branch.
            case R.id.ivUser:
                if (getActivity() != null) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1234);
                    } else {
                        if (getContext() != null) {
                            // Opens the image cropper to pick a new photo
                            g.l.a.a.f_2 options = new g.l.a.a.f_2();
                            Context context = getContext();
                            options.a();
                            Intent intent = new Intent();
                            intent.setClass(context, CropImageActivity.class);
                            Bundle cropBundle = new Bundle();
                            cropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                            cropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle);
                            // Started from this fragment with code 203, so the crop result comes
                            // back to this fragment's onActivityResult.
                            startActivityForResult(intent, 203);
                        }
                    }
                }

                break;

            default:
                break;
        }
        // Only the section buttons reach here with a fragment; the CV, save and avatar branches
        // leave it null.
        if (fragment != null) {
            if (getActivity() != null)
                AppUtils.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.frameRootProfile, false);
        }

    }

    @Override
    public void onResume() {
        // Runs each time the screen returns to the front, so the token is read again and, when
        // signed in, the profile is fetched anew and user replaced.
        super.onResume();
        if (getActivity() != null) {
            // A missing token reads as "", which means signed out.
            SharedPreferences preferences = getActivity().getSharedPreferences("DADOS", Context.MODE_PRIVATE);
            apiToken = preferences.getString("api_token", "");
        }
        // Signed out shows only the sign-in card and hides the record button; signed in shows the
        // form and the record button and requests the profile.
        if (apiToken.length() == 0) {
            contentLayout.setVisibility(View.GONE);
            profileCard.setVisibility(View.VISIBLE);
            MainActivity.recordButton.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            profileCard.setVisibility(View.GONE);
            MainActivity.recordButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            params.put("api_token", apiToken);

            RequestManager.requestJsonObjectWithParams(getActivity(), "https://careers-portal.example/api/applicant/get",
                    params, null, new StringBundleCallback() {
                        @Override
                        public void onStringResult(String response, Bundle bundle) {
                            // A null response only hides the progress bar and leaves the form and
                            // user as they were.
                            if (response != null) {
                                try {
                                    user = new UserProfile(new JSONObject(response));

                                    // A name or email equal to the text "null" is not put on
                                    // screen, so that field keeps whatever it showed before.
                                    if (!user.name.equals("null")) {
                                        nameInput.setText(user.name);

                                    }

                                    if (!user.email.equals("null")) {
                                        emailText.setText(user.email);
                                    }

                                    // Any exception while starting the image load is printed and
                                    // ignored, so the progress bar is still hidden afterwards.
                                    try {
                                        if (getActivity() != null) {
                                            // The picture address is the site's base address
                                            // followed by user.photoUrl.
                                            g.b.a.h_2<Drawable> responseImage =
                                                    g.b.a.b.e(getActivity()).j("https://careers-portal.example/" + user.photoUrl);

                                            // The target set up here puts the loaded picture on
                                            // the avatar, or the ic_user picture when loading
                                            // fails.
                                            responseImage.x(new g.b.a.q.j.e_2(avatarImage) {

                                                @Override
                                                public void b(Object resource, g.b.a.q.k.b transition) {
                                                    Drawable drawable = (Drawable) resource;
                                                    j(drawable);
                                                    avatarImage.setImageDrawable(drawable);

                                                }

                                                @Override
                                                public void c(Drawable errorDrawable) {
                                                    j(null);
                                                    ((ImageView) c).setImageDrawable(errorDrawable);
                                                    // ic_user replaces the error drawable set just
                                                    // before, so a failed load always ends on that
                                                    // picture.
                                                    avatarImage.setImageResource(R.drawable.ic_user);
                                                }

                                                @Override
                                                public void i(Object placeholder) {
                                                }
                                            }, null, responseImage, g.b.a.s.e_2.a);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    progressBar.setVisibility(View.GONE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1234 serves both requests: a granted camera opens the cropper through the avatar's
        // click, a granted storage the PDF picker, and a refusal nothing.
        if (requestCode == 1234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first permission is checked, which is enough because each request in this
            // class asks for exactly one.
            if (Manifest.permission.CAMERA.equals(permissions[0])) {
                onClick(avatarImage);
                return;
            }
            // The storage grant sets up the same PDF picker as onClick, again launched from the
            // activity with request code 1.
            FragmentActivity activity = getActivity();
            Integer pickerRequestCode = 1;
            Pattern pattern = Pattern.compile(".*\\.pdf$"); // Filtering files and directories by file name using regexp
            Boolean directoriesFilter = false;
            Boolean showHidden = true;
            if (activity == null) {
                throw new RuntimeException("You must pass Activity/Fragment by calling withActivity/withFragment/withSupportFragment method");
            }
            if (pickerRequestCode == null) {
                throw new RuntimeException("You must pass request code by calling withRequestCode method");
            }
            ArrayList<FileFilter> filters = new ArrayList<>();
            // showHidden is true, so this filter is skipped and the list holds only the pattern
            // filter, built with directoriesFilter false.
            if (!showHidden) {
                filters.add(new g.i.a.b.b());
            }
            if (pattern != null) {
                filters.add(new g.i.a.b.c_2(pattern, directoriesFilter.booleanValue()));
            }
            g.i.a.b.a compositeFilter = new g.i.a.b.a(filters);
            Intent intent = new Intent(activity, FilePickerActivity.class);
            intent.putExtra("arg_filter", compositeFilter);
            intent.putExtra("arg_closeable", Boolean.TRUE);
            if (activity == null) {
                throw new NullPointerException();
            }
            activity.startActivityForResult(intent, pickerRequestCode.intValue());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's code 203 is handled in this fragment.
        if (requestCode == 203) {
            progressBar.setVisibility(View.VISIBLE);
            // The avatar can't be tapped during the upload so that no second crop can start. The
            // upload callback, or a crop that ends without a picture, enables it again.
            avatarImage.setEnabled(false);
            avatarImage.setClickable(false);
            // result is null when no data came back, which sends the flow to the else branch
            // below.
            CropImageView.CropResult result = data != null ? (g.l.a.a.d) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == Activity.RESULT_OK && result != null && getActivity() != null) {
                Uri uri = result.d;

                Map<String, String> params = new HashMap<>();
                params.put("api_token", apiToken);
                // The photo goes as the photo form field along with the token; the callback runs
                // with any response, including null, re-enables the avatar and shows the cropped
                // picture.
                RequestManager.requestPostWithParam(getActivity(), "https://careers-portal.example/api/applicant/photo",
                        params, "photo", uri.getPath(), new StringBundleCallback() {
                            @Override
                            public void onStringResult(String response, Bundle bundle) {
                                progressBar.setVisibility(View.GONE);
                                avatarImage.setEnabled(true);
                                avatarImage.setClickable(true);
                                avatarImage.setImageURI(uri);
                            }
                        });

            } else {
                // Cancelled, or the cropper finished with an error (204): nothing is uploaded, so
                // the avatar can be tapped again.
                progressBar.setVisibility(View.GONE);
                avatarImage.setEnabled(true);
                avatarImage.setClickable(true);
                // Only a result code of 204 shows the failure message; a plain cancel closes
                // without one.
                if (resultCode == 204) {
                    Exception error = result != null ? result.e : null;
                    Log.e("Erro", String.valueOf(error));
                    Snackbar.make(rootView, R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }
}
