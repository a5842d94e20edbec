/*
 * Plays an answer video streamed from the backend. The "video" argument is a path, which is
 * appended to a fixed host to build the URI. Playback starts as soon as the player is prepared,
 * and playback controls are attached once the player reports the video size. Playback errors are
 * only logged.
 */
package app.interview.review;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pt.syvitix.app.R;

public class VideoFragment extends Fragment {

    public VideoView videoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pro_ver_video, container, false);
        videoView = rootView.findViewById(R.id.videoView);


        // Stays empty when the fragment has no arguments, so only the host itself is requested.
        String path = "";

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            path = bundle.getString("video");
        }

        Uri video = Uri.parse("https://app-backend.example" + path);
        videoView.setVideoURI(video);
        // Gives the video view input focus, so it is the view that receives focus-based key
        // events.
        videoView.requestFocus();
        // The completion handler is empty, so playback simply stops at the end with no further
        // action.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        // start is called here rather than right after setVideoURI, because the stream has to be
        // prepared before it can play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();

                // A new MediaController is created on each size change and anchored to the video
                // view, so controls only appear once the video's dimensions are known.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        MediaController mediaController = new MediaController(getActivity());
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                    }
                });

            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("VIDEO: ", "ERRO");
                // Returning false marks the error as not handled, which leaves VideoView's own
                // error handling to run after the log line.
                return false;
            }
        });


        return rootView;
    }
}
