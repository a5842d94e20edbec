/*
 * Shows one job offer and drives the apply flow for it. onCreateView reads the stored api_token
 * and the offer id and requests the offer; bindJob then fills every view from the parsed Job, and
 * fetchApplicant loads the user's profile into applicant through ApplicantCallback. onClick
 * checks, in order, the login, the photo and the curriculum, and opens TermsFragment only when all
 * are present and the offer is not yet applied to. A cropped photo comes back through
 * onActivityResult and is uploaded, refetching the applicant on success, and the broadcast
 * received between onResume and onPause also refetches it. The fields are public and shared with
 * the static helpers and callbacks, which work on the fragment passed to them.
 */
package app.jobs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import g.a.b.j_2;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.auth.LoginFragment;
import app.callbacks.StringBundleCallback;
import app.model.Job;
import app.model.UserProfile;
import app.net.AppUtils;
import app.net.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.syvitix.app.R;

public class JobOfferFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public ImageView companyLogo;
    public TextView titleText;
    public TextView timeText;
    public TextView locationText;
    public TextView emailText;
    public TextView companyText;
    public TextView siteText;
    public TextView contactText;
    public TextView location2Text;
    public TextView referenceText;
    public TextView salaryText;
    public TextView roleText;
    public TextView experienceText;
    public TextView qualificationText;
    public TextView genderText;
    public TextView descriptionText;
    public TextView skillsText;
    public TextView educationText;
    public TextView othersText;
    public Button applyButton;
    public ProgressBar progressBar;

    /**
     * Read once in onCreateView; an empty value makes onClick show the login dialog, and the offer
     * request includes it only when it is not empty.
     */
    public String apiToken;
    /**
     * Taken from the "id" argument and 0 when there are no arguments; it is sent with the offer
     * request and passed on to TermsFragment.
     */
    public int jobId = 0;
    /**
     * The "frame" argument, passed to AppUtils.showFragment when TermsFragment or LoginFragment is
     * opened and forwarded in their arguments.
     */
    public int frameId = 0;

    /**
     * Set only by the offer response; bindJob reads every shown value from it and onClick reads
     * its applied flag.
     */
    public Job job;
    /**
     * Null until ApplicantCallback parses the profile; its photoUrl and curriculumUrl decide which
     * dialog onClick shows.
     */
    public UserProfile applicant;

    /**
     * Fetches the applicant again after the broadcast, so curriculumUrl is refreshed before the
     * next apply click. It is registered while the offer is resumed, from onResume to onPause.
     */
    public BroadcastReceiver pdfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            fetchApplicant(JobOfferFragment.this);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vaga, container, false);
        companyLogo = rootView.findViewById(R.id.ivEmpresa);
        titleText = rootView.findViewById(R.id.tvVaga);
        timeText = rootView.findViewById(R.id.tvTempo);
        locationText = rootView.findViewById(R.id.tvLocalizacao);
        emailText = rootView.findViewById(R.id.tvEmail);
        companyText = rootView.findViewById(R.id.tvEmpresa);
        siteText = rootView.findViewById(R.id.tvSite);
        contactText = rootView.findViewById(R.id.tvContato);
        location2Text = rootView.findViewById(R.id.tvLocalizacao2);
        referenceText = rootView.findViewById(R.id.tvReferencia);
        salaryText = rootView.findViewById(R.id.tvSalario);
        roleText = rootView.findViewById(R.id.tvFuncao);
        experienceText = rootView.findViewById(R.id.tvExperiencia);
        qualificationText = rootView.findViewById(R.id.tvQualificacao);
        genderText = rootView.findViewById(R.id.tvGenero);
        descriptionText = rootView.findViewById(R.id.tvDescricao);
        skillsText = rootView.findViewById(R.id.tvConhecimentos);
        educationText = rootView.findViewById(R.id.tvEducacao);
        othersText = rootView.findViewById(R.id.tvOutros);
        applyButton = rootView.findViewById(R.id.btnCandidatar);
        progressBar = rootView.findViewById(R.id.progressBar);

        applyButton.setOnClickListener(this);

        if (getActivity() != null) {
            // An empty api_token, the default, means the user is not logged in.
            SharedPreferences preferences = getActivity().getSharedPreferences("DADOS", Context.MODE_PRIVATE);
            apiToken = preferences.getString("api_token", "");
        }

        // getInt returns 0 for a missing key, so arguments without "id" request offer 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            jobId = arguments.getInt("id");
            frameId = arguments.getInt("frame");
        }

        String url = "https://careers-board.example/api/jobs/get";
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(jobId));
        // Without a login the request carries only the id.
        if (apiToken.length() != 0) {
            params.put("api_token", apiToken);
        }
        // The view is returned at once and filled later, when this callback receives the response.
        RequestManager.requestJsonObjectWithParams(getActivity(), url, params, null, new StringBundleCallback() {
            @Override
            public void onStringResult(String result, Bundle extras) {
                // A failed request, or an offer closed meanwhile, has nothing more to show.
                if (result == null || getActivity() == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                try {
                    job = new Job(new JSONObject(result));
                    // bindJob runs before fetchApplicant, so the offer is shown even if the
                    // profile request fails, and the profile is requested only once an offer has
                    // parsed.
                    bindJob(JobOfferFragment.this);
                    fetchApplicant(JobOfferFragment.this);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
            }
        });
        return rootView;
    }

    /**
     * Static so callbacks can pass the fragment in; fragment.job must already be set. Each text
     * field holding the literal "null" is shown as empty.
     */
    public static void bindJob(JobOfferFragment fragment) {
        // anonymous 0 shows the company's logo and contacts; any other value replaces them with
        // the gray logo, the anonymous-offer label and empty contact fields.
        if (fragment.job.anonymous == 0) {
            try {
                if (fragment.getActivity() != null) {
                    // The logo path is appended to the site root; any exception from loading is
                    // printed so the rest of the binding still runs.
                    Glide.with(fragment.getActivity()).load("https://careers-board.example/" + fragment.job.company.logoUrl).into(fragment.companyLogo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.companyText.setText(!fragment.job.company.name.equals("null") ? fragment.job.company.name : "");
            fragment.siteText.setText(!fragment.job.company.website.equals("null") ? fragment.job.company.website : "");
            fragment.contactText.setText(!fragment.job.company.telephone.equals("null") ? fragment.job.company.telephone : "");
            fragment.emailText.setText(!fragment.job.company.email.equals("null") ? fragment.job.company.email : "");
        } else {
            fragment.companyLogo.setImageResource(R.drawable.logo_gray);
            fragment.companyText.setText(fragment.getString(R.string.ofertaAnonima));
            fragment.siteText.setText("");
            fragment.contactText.setText("");
            fragment.emailText.setText("");
        }
        fragment.titleText.setText(!fragment.job.title.equals("null") ? fragment.job.title : "");
        fragment.timeText.setText(!fragment.job.scheduleType.equals("null") ? fragment.job.scheduleType : "");
        // Both location views get the same text: city "A" and location "B" give "A / B", and two
        // missing parts give " / ".
        fragment.locationText.setText(String.format("%s / %s",
            !fragment.job.city.equals("null") ? fragment.job.city : "",
            !fragment.job.location.name.equals("null") ? fragment.job.location.name : ""
        ));
        fragment.location2Text.setText(String.format("%s / %s",
            !fragment.job.city.equals("null") ? fragment.job.city : "",
            !fragment.job.location.name.equals("null") ? fragment.job.location.name : ""
        ));
        fragment.referenceText.setText(!fragment.job.internalReference.equals("null") ? fragment.job.internalReference : "");
        // A zero bound is left empty: from 800 and to 0 give "800 - ", and both zero give " - ".
        fragment.salaryText.setText(String.format("%s - %s",
            fragment.job.salaryFrom != 0 ? String.valueOf(fragment.job.salaryFrom) : "",
            fragment.job.salaryTo != 0 ? String.valueOf(fragment.job.salaryTo) : ""
        ));
        // AppUtils.isEnglish selects the English role name; otherwise the default name is shown.
        fragment.roleText.setText(AppUtils.isEnglish
            ? (!fragment.job.role.nameEnglish.equals("null") ? fragment.job.role.nameEnglish : "")
            : (!fragment.job.role.name.equals("null") ? fragment.job.role.name : "")
        );
        fragment.experienceText.setText(!fragment.job.experience.equals("null") ? fragment.job.experience : "");
        fragment.qualificationText.setText(!fragment.job.qualification.equals("null") ? fragment.job.qualification : "");
        fragment.genderText.setText(!fragment.job.gender.equals("null") ? fragment.job.gender : "");
        fragment.descriptionText.setText(!fragment.job.description.equals("null") ? fragment.job.description : "");
        fragment.skillsText.setText(!fragment.job.knowledgeSkills.equals("null") ? fragment.job.knowledgeSkills : "");
        fragment.educationText.setText(!fragment.job.educationExperience.equals("null") ? fragment.job.educationExperience : "");
        fragment.othersText.setText(!fragment.job.otherText.equals("null") ? fragment.job.otherText : "");
        // Only the label changes; the button stays clickable, and onClick skips TermsFragment when
        // job.applied is true.
        if (fragment.job.applied) {
            fragment.applyButton.setText(R.string.jaSeCandidatou);
        }
        // The bar is hidden once the offer is shown, while the applicant request started next may
        // still be running.
        fragment.progressBar.setVisibility(View.GONE);
    }

    /**
     * Requests the profile for fragment.apiToken and hands the response to ApplicantCallback,
     * which replaces fragment.applicant. It runs after the offer loads, after a photo upload
     * succeeds and on each broadcast to pdfReceiver.
     */
    public static void fetchApplicant(JobOfferFragment fragment) {
        String url = "https://careers-board.example/api/applicant/get";
        HashMap<String, String> params = new HashMap<>();
        params.put("api_token", fragment.apiToken);
        RequestManager.requestJsonObjectWithParams(fragment.getActivity(), url, params, null, new ApplicantCallback(fragment));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the request code used when the crop screen is started from this fragment.
        if (requestCode == 203) {
            // The bar stays visible until the upload answers or the crop turns out cancelled or
            // failed.
            progressBar.setVisibility(View.VISIBLE);
            // Without data there is no crop result, which sends the flow to the else branch.
            g.l.a.a.d result = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            // An upload needs an OK result code, a crop result and an attached activity; lacking
            // any one leads to the else branch.
            if (resultCode == Activity.RESULT_OK && result != null && getActivity() != null) {
                Uri resultUri = result.d;

                String url = "https://careers-board.example/api/applicant/photo";
                // On success the applicant is fetched again, so the next click sees the photoUrl
                // the server now returns.
                g.a.b.p.b jsonObjectRequestWithFile = new g.a.b.p.b(1, url,
                    new j_2.b() {
                        @Override
                        public void a(Object obj) {
                            Snackbar.make(rootView, R.string.dadosAtualizadosComSucesso, Snackbar.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            fetchApplicant(JobOfferFragment.this);
                        }
                    },
                    new j_2.a() {
                        @Override
                        public void a(g.a.b.n.f_2 volleyError) {
                            Log.e("Erro", AppUtils.getStackTraceString(volleyError));
                            Snackbar.make(rootView, R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                // The token is attached under api_token, typed text/plain, and the path of
                // resultUri under photo before the request is sent.
                jsonObjectRequestWithFile.o.put("api_token", new g.a.b.p.a.a_2("text/plain", apiToken));
                jsonObjectRequestWithFile.p.put("photo", resultUri.getPath());
                RequestManager.sendRequest(getActivity(), jsonObjectRequestWithFile);
            } else {
                // Cancelled, or the crop screen reported an error (204): nothing is uploaded.
                progressBar.setVisibility(View.GONE);
                // Other non-OK codes, such as a cancel, only hide the bar.
                if (resultCode == 204) {
                    Exception error = result != null ? result.e : null;
                    Log.e("Erro", String.valueOf(error));
                    Snackbar.make(rootView, R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Registers the receiver for the uploaded-PDF broadcast with the local broadcast manager
            f.r.a.a localBroadcastManager = f.r.a.a.a(getActivity());
            BroadcastReceiver receiver = pdfReceiver;
            IntentFilter filter = new IntentFilter("pt.syvitix.app.PdfCarregado");
            // Both maps are changed under the lock on b, the same lock onPause takes.
            synchronized (localBroadcastManager.b) {
                // One entry pairs the filter with the receiver and is stored twice: in the
                // receiver's list in b, which onPause looks up, and in the list for each filter
                // action in c.
                f.r.a.a.c_2 entry = new f.r.a.a.c_2(filter, receiver);
                ArrayList<f.r.a.a.c_2> filters = localBroadcastManager.b.get(receiver);
                if (filters == null) {
                    filters = new ArrayList<f.r.a.a.c_2>(1);
                    localBroadcastManager.b.put(receiver, filters);
                }
                filters.add(entry);
                // The filter has one action, so this loop adds the entry to one list in c.
                for (int i = 0; i < filter.countActions(); i++) {
                    String action = filter.getAction(i);
                    ArrayList<f.r.a.a.c_2> entries = localBroadcastManager.c.get(action);
                    if (entries == null) {
                        entries = new ArrayList<f.r.a.a.c_2>(1);
                        localBroadcastManager.c.put(action, entries);
                    }
                    entries.add(entry);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Unregisters what onResume registered, so each resume adds the receiver only once.
            f.r.a.a localBroadcastManager = f.r.a.a.a(getActivity());
            synchronized (localBroadcastManager.b) {
                // Removing the receiver's list from b yields every entry onResume added; each is
                // then removed from the list of each of its actions in c.
                ArrayList<f.r.a.a.c_2> filters = localBroadcastManager.b.remove(pdfReceiver);
                // A null list means nothing was registered, and the loop does nothing.
                for (int i = 0; filters != null && i < filters.size(); i++) {
                    for (int j = 0; j < filters.get(i).a.countActions(); j++) {
                        localBroadcastManager.c.get(filters.get(i).a.getAction(j)).remove(filters.get(i));
                    }
                }
            }
        }
    }

    /**
     * Runs the apply checks in order: login, applicant loaded, photo, curriculum; the first one
     * not met shows its dialog or returns. alertBuilder is set on each path that reaches the final
     * show.
     */
    @Override
    public void onClick(View v) {
        final AlertDialog.Builder alertBuilder;
        if (apiToken.length() != 0) {
            // Until the applicant has loaded, which the progress bar shows, a tap does nothing.
            if (applicant == null) {
                return;
            }
            // The photo is missing when photoUrl is the text "null".
            boolean photoMissing = applicant.photoUrl.equals("null");
            DialogInterface.OnClickListener listener;
            if (photoMissing) {
                if (getActivity() == null) {
                    return;
                }
                // The photo dialog shows itself and returns, so the curriculum check is reached
                // only once a photo exists.
                alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setTitle(R.string.aviso);
                alertBuilder.setMessage(R.string.temCarregarFoto);
                alertBuilder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      if (getContext() != null) {
                        // The options and a null source go into one bundle under
                        // CROP_IMAGE_EXTRA_BUNDLE; starting through the fragment with 203 returns
                        // the crop to this fragment's onActivityResult.
                        g.l.a.a.f_2 cropOptions = new g.l.a.a.f_2();
                        Context context = getContext();
                        Fragment fragment = JobOfferFragment.this;
                        cropOptions.a();
                        Intent intent = new Intent();
                        intent.setClass(context, CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        fragment.startActivityForResult(intent, 203);
                      }
                    }
                });
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                    }
                };
                alertBuilder.setNegativeButton(R.string.nao, listener);
                alertBuilder.create().show();
                return;
            }
            // Same convention as the photo: the text "null" means no curriculum.
            boolean curriculumMissing = applicant.curriculumUrl.equals("null");
            if (!curriculumMissing) {
                // For an offer already applied to, the click ends here without a dialog.
                if (!job.applied) {
                    Bundle arguments = new Bundle();
                    arguments.putInt("frame", frameId);
                    arguments.putInt("id", jobId);
                    // TermsFragment receives the frame and the offer id; its accept button uses
                    // the id.
                    Fragment fragment = new TermsFragment();
                    fragment.setArguments(arguments);
                    if (getActivity() != null) {
                        AppUtils.showFragment(getActivity().getSupportFragmentManager(), fragment, frameId, false);
                    }
                }
                return;
            }
            if (getActivity() == null) {
                return;
            }
            alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setTitle(R.string.aviso);
            alertBuilder.setMessage(R.string.temCarregarCurriculo);
            alertBuilder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Opens the file picker limited to PDF files
                  FragmentActivity activity = JobOfferFragment.this.getActivity();
                  Integer pickerRequestCode = 1;
                  boolean directoriesFilter = false;
                  // Matches names ending in lower-case .pdf, so cv.pdf passes and cv.PDF does not.
                  Pattern pattern = Pattern.compile(".*\\.pdf$");
                  boolean showHidden = true;
                  if (activity == null) {
                      throw new RuntimeException("You must pass Activity/Fragment by calling withActivity/withFragment/withSupportFragment method");
                  }
                  if (pickerRequestCode == null) {
                      throw new RuntimeException("You must pass request code by calling withRequestCode method");
                  }
                  ArrayList<FileFilter> filters = new ArrayList<>();
                  // showHidden is true, so the list gets only the entry built from pattern.
                  if (!showHidden) {
                      filters.add(new g.i.a.b.b());
                  }
                  if (pattern != null) {
                      filters.add(new g.i.a.b.c_2(pattern, directoriesFilter));
                  }
                  g.i.a.b.a compositeFilter = new g.i.a.b.a(filters);
                  Intent intent = new Intent(activity, FilePickerActivity.class);
                  intent.putExtra("arg_filter", compositeFilter);
                  intent.putExtra("arg_closeable", Boolean.TRUE);
                  activity.startActivityForResult(intent, pickerRequestCode.intValue());
                }
            });
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
            };
            alertBuilder.setNegativeButton(R.string.nao, listener);
        } else {
            // Without a login the dialog offers to open LoginFragment in the same frame.
            if (getActivity() == null) {
                return;
            }
            alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setTitle(R.string.aviso);
            alertBuilder.setMessage(R.string.semLogin);
            alertBuilder.setPositiveButton(R.string.entrar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    // LoginFragment receives only the frame, not the offer id.
                    bundle.putInt("frame", frameId);
                    Fragment fragment = new LoginFragment();
                    fragment.setArguments(bundle);
                    if (getActivity() != null) {
                        AppUtils.showFragment(getActivity().getSupportFragmentManager(), fragment, frameId, false);
                    }
                }
            });
            alertBuilder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Shows the curriculum or login dialog; the photo dialog has already shown itself and
        // returned.
        alertBuilder.create().show();
    }
}
