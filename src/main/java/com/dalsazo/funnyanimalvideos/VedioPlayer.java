/*
 * Plays one video in a YouTube player view. onCreate reads the "from" extra and takes the video id
 * from Heroes.path when that extra is "heroes", then initializes the player. On success the id is
 * cued; on failure a short toast asks the user to try again later.
 */
package com.dalsazo.funnyanimalvideos;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VedioPlayer extends YouTubeBaseActivity {
    YouTubePlayerView youTubeView ;
    String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    String path, text ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_player);

        // The Heroes fragment always attaches a bundle with the "from" key when it starts this
        // activity.
        text = getIntent().getExtras().getString("from");
        youTubeView = findViewById(R.id.youtube_view);
        // For any other value of the extra, path stays null.
        if (text.equals("heroes")){
            path = Heroes.path ;
        }

        youTubeView.initialize(DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // path is passed as the video id; cueVideo loads the video and its thumbnail but
                // waits for the user to press play.
                youTubePlayer.cueVideo(path);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                Toast.makeText(VedioPlayer.this, "Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
