/*
 * Turns a tap inside the interviews list into an action chosen by the tapped view's id. CV and
 * social buttons open the stored link through an ACTION_VIEW intent, or show a "link not
 * available" Snackbar when the link holds the text "null". The review button opens the evaluation
 * screen, and any other view opens the interview detail screen. Both screens are placed in the
 * interviews frame. The profile is read from InterviewsFragment.items at the clicked position, so
 * it depends on that list matching what the adapter displays.
 */
package app.pro.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.interview.review.EvaluateInterviewFragment;
import app.interview.review.InterviewDetailFragment;
import app.callbacks.ItemClickListener;
import app.model.ProfileSummary;
import app.net.AppUtils;

import pt.syvitix.app.R;

public final class InterviewClickListener implements ItemClickListener {
    /**
     * Source of the items list, the context for strings and the activity that hosts navigation.
     */
    public final InterviewsFragment fragment;

    //construtor - passa o fragment para poder chamar os metodos nao-estaticos da classe
    public InterviewClickListener(final InterviewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(final View v, final int position) {
        // a variavel items vem declarada na classe InterviewsFragment
        final ProfileSummary profile = fragment.items.get(position);

        Fragment detailFragment;
        Intent intent;

        // The same bundle goes to both target fragments. frame is the container this list lives
        // in, and id is profile.id.
        Bundle bundle = new Bundle();
        bundle.putInt("frame", R.id.frameRootProEntrevistas);
        bundle.putInt("id", profile.id);

        switch (v.getId()) {
            case R.id.ibCV:
                // Like the other link branches, this calls equals on the field itself, so the
                // field must hold a string.
                if(!profile.curriculumUrl.equals("null")){
                    // The CV path is appended to a fixed host, so "/cv/3.pdf" becomes that host
                    // followed by "/cv/3.pdf".
                    String link = "https://portal.example" + profile.curriculumUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    fragment.startActivity(intent);
                }
                else{
                    Snackbar.make(v, fragment.getString(R.string.linkNaoDisponivel), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.ibLinkedIn:
                if(!profile.linkedinUrl.equals("null")){
                    String link = "https://" + profile.linkedinUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    fragment.startActivity(intent);
                }
                else{
                    Snackbar.make(v, fragment.getString(R.string.linkNaoDisponivel), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.ibFacebook:
                if(!profile.facebookUrl.equals("null")){
                    String link = "https://" + profile.facebookUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    fragment.startActivity(intent);
                }
                else{
                    Snackbar.make(v, fragment.getString(R.string.linkNaoDisponivel), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.ibTwitter:
                if(!profile.twitterUrl.equals("null")){
                    String link = "https://" + profile.twitterUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    fragment.startActivity(intent);
                }
                else{
                    Snackbar.make(v, fragment.getString(R.string.linkNaoDisponivel), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.ibInta:
                if(!profile.instagramUrl.equals("null")){
                    String link = "https://" + profile.instagramUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    fragment.startActivity(intent);
                }
                else{
                    Snackbar.make(v, fragment.getString(R.string.linkNaoDisponivel), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.ibReview:
                detailFragment = new EvaluateInterviewFragment();
                detailFragment.setArguments(bundle);

                // Skips navigation when the fragment is no longer attached, because getActivity
                // then returns null.
                if(fragment.getActivity() != null){
                    AppUtils.showFragment(fragment.getActivity().getSupportFragmentManager(), detailFragment, R.id.frameRootProEntrevistas, false);
                }
                break;
            // Any other clicked view, including the item body, falls through to the detail screen.
            default:
                detailFragment = new InterviewDetailFragment();
                detailFragment.setArguments(bundle);

                if(fragment.getActivity() != null){
                    AppUtils.showFragment(fragment.getActivity().getSupportFragmentManager(), detailFragment, R.id.frameRootProEntrevistas, false);
                }
                break;
        }
    }
}
