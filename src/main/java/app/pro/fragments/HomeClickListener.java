/*
 * Turns a tap inside the home list into an action chosen by the tapped view's id. Social and CV
 * buttons open the profile's link in an external viewer, or show a Snackbar when no link is
 * stored. The review button and any other view replace the home frame's content with a new screen.
 * The profile comes from the HomeFragment passed to the constructor, read at the given position,
 * so that position must index the same items list the adapter is showing.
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

public final class HomeClickListener implements ItemClickListener {

    /**
     * Gives access to the shared items list and to the fragment's context, activity and
     * startActivity.
     */
    public final HomeFragment fragment;

    //construtor - passa o fragment para poder chamar os metodos nao-estaticos da classe
    public HomeClickListener(final HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(final View v, final int position) {
        // Throws IndexOutOfBoundsException if position is outside items, for example when the list
        // changes after the click was queued.
        final ProfileSummary profile = fragment.items.get(position);

        Fragment detailFragment;
        Intent intent;

        // Only the review and default branches use these arguments. frame tells the opened screen
        // which container it sits in, and id is profile.id.
        Bundle bundle = new Bundle();
        bundle.putInt("frame", R.id.frameRootProHome);
        bundle.putInt("id", profile.id);

        switch (v.getId()) {
            case R.id.ibCV:
                // Compared with the literal text "null". The link must not be a Java null, or equals
                // throws.
                if(!profile.curriculumUrl.equals("null")){
                    // The CV link is a path appended to a fixed host, so a curriculumUrl of
                    // "/cv/7.pdf" becomes that host followed by "/cv/7.pdf".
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
                // getActivity is null once the fragment is detached. In that case the tap does
                // nothing instead of crashing.
                if(fragment.getActivity() != null){
                    AppUtils.showFragment(fragment.getActivity().getSupportFragmentManager(), detailFragment, R.id.frameRootProHome, false);
                }
                break;
            // Any view id not matched above, such as a tap on the item itself, opens the interview
            // detail screen with the same arguments.
            default:
                detailFragment = new InterviewDetailFragment();
                detailFragment.setArguments(bundle);
                if(fragment.getActivity() != null){
                    AppUtils.showFragment(fragment.getActivity().getSupportFragmentManager(), detailFragment, R.id.frameRootProHome, false);
                }
                break;
        }
    }
}
