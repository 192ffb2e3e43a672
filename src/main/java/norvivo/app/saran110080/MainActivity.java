/*
 * Plays a list of songs from URLs, loaded from a local database, with play/pause, next, previous
 * and tap-to-play on a RecyclerView list, plus a progress bar and position and length labels.
 * LoadSongsTask fills songs off the UI thread. Next, previous, list taps and completionListener
 * set currentIndex, release any old MediaPlayer and call playSong, which prepares a new player
 * asynchronously. onPrepared then reads the song's length from lenghtdb, starts playback and
 * starts the once-per-second progress loops. Buffering updates and the load task decide when the
 * buttons are clickable. The activity also shows ads at launch and on leaving, asks for a rating,
 * pauses for phone calls and audio-focus loss, and offers to close when offline.
 */
package norvivo.app.saran110080;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.List;

import hotchemi.android.rate.AppRate;
import util.DatabaseHelper;
import util.DbConfig;
import util.Song;
import util.SongAdapter;

public class MainActivity extends AppCompatActivity implements OnClickListener, OnTouchListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Carries the once-per-second updateProgress chain; onDestroy and a failed playSong clear
     * every message on it.
     */
    private final Handler handler = new Handler();
    DatabaseHelper database;
    AlertDialog.Builder dialogBuilder;
    /**
     * URL of the row last tapped in the list.
     */
    String selectedSong;
    AudioManager audioManager;
    /**
     * Last Song built by loadSongsFromDatabase, then reassigned by onPrepared to the song at
     * currentIndex.
     */
    Song currentSong;
    /**
     * Pauses playback while the phone rings or a call is off-hook but never resumes it, so after a
     * call playback stays paused until play is pressed. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                if(mediaPlayer!=null)
                mediaPlayer.pause();
            } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                if(mediaPlayer!=null)
                mediaPlayer.pause();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Set to the running activity in onCreate.
     */
    private static MainActivity instance;
    private RecyclerView recyclerView;
    private SongAdapter adapter;
    private MediaPlayer mediaPlayer;
    private Button playButton;
    private Button previousButton;
    private Button nextButton;
    private SeekBar seekBar;
    private int songCount;
    private TextView lengthText;
    private TextView titleText;
    private TextView positionText;
    /**
     * Playlist in load order; it is changed only on the UI thread, and currentIndex and adapter
     * positions both index into it.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Index into songs of the song being played or prepared; the navigation handlers,
     * clickCurrentItem and onPrepared all read it, so it must be set before playSong is called.
     */
    public int currentIndex;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Length of the prepared song in milliseconds, set by onPrepared and used as the divisor in
     * updateProgress.
     */
    private int duration;
    /**
     * Refreshes positionText each second while the player is playing and stops posting itself
     * again once it is not.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {

                int timeMp = mediaPlayer.getCurrentPosition();
                showPosition(timeMp);
                positionText.postDelayed(this, 1000);
            } else {
                positionText.removeCallbacks(this);
            }

        }
    };
    TextView nameText;

    /**
     * Runs on LoadSongsTask's worker thread, so every view or list change is posted with
     * runOnUiThread. For each row of the table named by DbConfig.tableName it looks up a title in
     * lenghtdb by file name and appends a Song; an empty or missing table only logs.
     */
    private void loadSongsFromDatabase() {

        final String name = DbConfig.tableName;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nameText.setText(name);
            }
        });
        Cursor songCursor = DatabaseHelper.query("SELECT * FROM " + name);
        if (songCursor == null || songCursor.getCount() == 0) {
            Log.e("null", "dtabsenull");
        } else {
            if (songCursor.moveToFirst()) {
                do {
                    // Single quotes in the file name are doubled so the name stays one SQL string
                    // literal; a name with one apostrophe gets two at that spot.
                    Cursor lengthCursor = DatabaseHelper.query("SELECT * FROM lenghtdb WHERE Filename='" + String.valueOf(songCursor.getString(songCursor.getColumnIndex("songs"))).replace("'", "''") + "';");
                    // a song without a length row is listed under its file name
                    currentSong = new Song(songCursor.getString(songCursor.getColumnIndex("songs")), songCursor.getString(songCursor.getColumnIndex("url")), lengthCursor.moveToFirst() ? lengthCursor.getString(lengthCursor.getColumnIndex("Title")) : songCursor.getString(songCursor.getColumnIndex("songs")));
                    lengthCursor.close();
                    // Copied into a final local because the posted Runnable runs later, after
                    // currentSong has moved on to the next row.
                    final Song song = currentSong;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songs.add(song);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } while (songCursor.moveToNext());
            }
            songCursor.close();
        }
    }

    private void showPosition(int pos) {
        positionText.setText(formatTime(pos));
    }

    /**
     * Loads the playlist off the UI thread with the three buttons unclickable for the whole load,
     * then attaches the adapter and makes them clickable again.
     */
    private class LoadSongsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            disableControls();
        }

        @Override
        protected String doInBackground(String... params) {
            loadSongsFromDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setAdapter(adapter);

                }
            });

            enableControls();
        }
    }

    /**
     * Shows the rewarded ad held by HomeActivity if it is loaded; the reward is only logged, not
     * stored.
     */
    public void showRewardedAd() {
        if (HomeActivity.rewardedAd != null) {

            HomeActivity.rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    rewardItem.getAmount();
                    rewardItem.getType();
                }
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Transient and permanent focus loss both pause and reset the play label; regaining focus does
     * nothing, so playback resumes only when play is pressed.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (mediaPlayer == null)
                return;
            mediaPlayer.pause();
            playButton.setText("=");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (mediaPlayer == null)
                return;
            mediaPlayer.pause();
            playButton.setText("=");
        }
    }

    /**
     * Shows HomeActivity's interstitial, if loaded, as the activity is left.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (HomeActivity.interstitialAd != null) {
            HomeActivity.interstitialAd.show(this);

        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        finish();
    }

    /**
     * percent runs 0 to 100 and is drawn on the seek bar's secondary track. Controls stay
     * unclickable until more than 20 percent is buffered: 20 keeps them off and 21 turns them on.
     * This is how they become clickable again after a song change disables them.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
        if (percent <= 20) {
            disableControls();
        } else {
            enableControls();
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Song current = songs.get(currentIndex + 1);
        Toast.makeText(getApplicationContext(), current.getUrl() + " is selected!",
                Toast.LENGTH_SHORT).show();
        playSong(current.getUrl());
        clickCurrentItem();
    }

    /**
     * Sets up ads, the rating prompt, the action bar, views and listeners in that order. The
     * adapter is built before LoadSongsTask starts because the worker thread posts
     * notifyDataSetChanged on it.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // A loaded rewarded ad takes precedence; the interstitial is shown only when there is no
        // rewarded ad.
        if (HomeActivity.rewardedAd != null) {
            showRewardedAd();
        } else if (HomeActivity.interstitialAd != null) {
            HomeActivity.interstitialAd.show(this);
        } else {
            Log.d("TAG", "The  ad wasn't ready yet.");
        }
        // The rating prompt appears once the app has been installed at least a day and launched at
        // least twice; a remind-later choice waits two days.
        AppRate.with(this)
                .setInstallDays(1)
                .setLaunchTimes(2)
                .setRemindInterval(2)
                .monitor();


        AppRate.showRateDialogIfMeetsConditions(this);
        dialogBuilder = new AlertDialog.Builder(this);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.coustom_action_bar);
        View view = getSupportActionBar().getCustomView();
        ImageButton imgClose = view.findViewById(R.id.ib);
        ImageButton share = view.findViewById(R.id.bshare);
        nameText = view.findViewById(R.id.name);
        // Opened before LoadSongsTask runs, since loadSongsFromDatabase and onPrepared query
        // through DatabaseHelper's static query.
        database = DatabaseHelper.open(this, "database.db");
        mediaPlayer = null;
        instance = this;
        currentIndex = 0;
        View adContainerView = findViewById(R.id.emp);
        // Shows the exit dialog right away when there is no network, since songs play from URLs.
        checkConnection();
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(getResources().getString(R.string.bannerads));

        ((RelativeLayout) adContainerView).addView(adView);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }


        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        recyclerView = findViewById(R.id.recycler_view);
        playButton = findViewById(R.id.button2);
        previousButton = findViewById(R.id.button);
        nextButton = findViewById(R.id.button3);
        seekBar = findViewById(R.id.SeekBarTestPlay);
        // The thumb drawable is mutated before alpha 0 so only this seek bar's thumb is hidden,
        // not others sharing the same drawable state.
        Drawable drawable = seekBar.getThumb();
        drawable.mutate().setAlpha(0);
        lengthText = findViewById(R.id.load);
        positionText = findViewById(R.id.du);
        titleText = findViewById(R.id.title);
        // Progress runs 0 to 99 and is set by updateProgress as a percentage of duration.
        seekBar.setMax(99);
        seekBar.setClickable(false);
        // Close button: when an interstitial is loaded it pauses playback and shows the ad; it
        // finishes the activity in every case.
        imgClose.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                if (HomeActivity.interstitialAd != null) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {

                            mediaPlayer.pause();
                        }
                    }
                    HomeActivity.interstitialAd.show(MainActivity.this);

                }
                finish();
            }
        });
        share.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        // Returning false leaves the touch to the seek bar's own handling.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                return false;
            }
        });

        // pause playback on incoming or active calls
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // On Android 12 and later the listener is registered only with READ_PHONE_STATE granted;
        // without it, calls do not pause playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            Log.e("version", "33");
        } else if (telephonyManager != null) {

            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Focus is requested once for the activity's lifetime and given up in onDestroy; losing it
        // later arrives in onAudioFocusChange.
        int result = audioManager.requestAudioFocus(MainActivity.this,

                AudioManager.STREAM_MUSIC,


                AudioManager.AUDIOFOCUS_GAIN);
        // Next and previous stay unclickable until the song list has loaded or a buffering update
        // passes 20 percent.
        disableNavButtons();
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d("AudioManager", "Request Granted");
        }

        try {
            // Play has three cases: a playing player is paused; a paused one is resumed and its
            // progress updates are restarted; with no player yet, playback starts from the first
            // song.
            playButton.setOnClickListener(new OnClickListener() {



                @Override
                public void onClick(View v) {

                    // Disabled first so repeated taps wait until this tap's outcome makes the
                    // buttons clickable again, either here or through onBufferingUpdate.
                    disableControls();
                    if (mediaPlayer != null) {

                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            enableControls();
                            playButton.setText("=");
                        } else if (mediaPlayer == null) {
                            return;
                        } else {
                            mediaPlayer.start();
                            enableControls();
                            positionText.post(progressRunnable);
                            updateProgress();
                            playButton.setText("||");
                        }

                    } else {
                        playButton.setText("||");

                        currentIndex = 0;
                        Song firstSong = songs.get(0);

                        String firstUrl = firstSong.getUrl();
                        playSong(firstUrl);
                        clickCurrentItem();
                    }

                }


            });

            // Next advances one song and replays the last one when already at the end. With 5
            // songs, index 2 plays songs[3] and index 4 plays songs[4] again.
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    playButton.setText("||");
                    disableControls();
                    checkConnection();
                    String value;
                    songCount = songs.size();
                    Log.e("size", String.valueOf(songCount));
                    if (currentIndex == songCount - 1) {

                        value = songs.get(songCount - 1).getUrl();


                    } else {
                        value = songs.get(currentIndex + 1).getUrl();


                    }
                    // With no player yet, Math.min keeps the index at songCount - 1 at the end,
                    // matching the URL chosen above.
                    if (mediaPlayer == null) {
                        currentIndex = Math.min(currentIndex + 1, songCount - 1);
                        playSong(value);
                        Log.d("release", "");

                    } else if (currentIndex == songCount - 1) {

                        currentIndex = songCount - 1;
                        // The old player is stopped and released before playSong because playSong
                        // overwrites the field with a new player.
                        mediaPlayer

                                .stop();
                        mediaPlayer

                                .release();
                        playSong(value);

                    } else {
                        currentIndex = currentIndex + 1;
                        mediaPlayer

                                .stop();
                        mediaPlayer

                                .release();
                        playSong(value);
                    }


                    clickCurrentItem();
                }
            });
            // Previous mirrors next: it steps back one song and replays the first song at index 0;
            // with no player, Math.max keeps the index at 0.
            previousButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    playButton.setText("||");
                    checkConnection();
                    disableControls();
                    String value;
                    if (currentIndex == 0) {
                        currentIndex = 0;
                        value = songs.get(currentIndex).getUrl();


                    } else {
                        value = songs.get(currentIndex - 1).getUrl();

                    }
                    if (mediaPlayer == null) {

                        currentIndex = Math.max(currentIndex - 1, 0);
                        playSong(value);
                        Log.d("release", "");

                    } else if (currentIndex == 0) {

                        currentIndex = 0;

                        mediaPlayer

                                .stop();
                        mediaPlayer

                                .release();
                        playSong(value);

                    } else {
                        currentIndex = currentIndex - 1;
                        mediaPlayer

                                .stop();
                        mediaPlayer

                                .release();
                        playSong(value);
                    }

                    clickCurrentItem();
                }
            });
            adapter = new SongAdapter(songs);

            recyclerView.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Tapping a row plays that song; the index is set before playSong so onPrepared looks
            // up the right length.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                @SuppressLint("ResourceAsColor")
                public void onItemClick(View view, int position) {
                    playButton.setText("||");
                    disableControls();

                    Song current = songs.get(position);
                    currentIndex = position;
                    clickCurrentItem();
                    checkConnection();
                    selectedSong = current.getUrl();
                    if (mediaPlayer == null) {
                        playSong(selectedSong);
                        Log.d("release", "");

                    } else {
                        mediaPlayer

                                .stop();
                        mediaPlayer

                                .release();
                        playSong(selectedSong);
                    }

                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

            // Started last, after the adapter, layout manager and listeners are in place.
            new LoadSongsTask().execute();
        } catch (Exception e) {
            Log.e("error", String.valueOf(e));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops both progress loops before releasing the player, since they call into it, then
     * unregisters the call listener and gives up audio focus.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        positionText.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        audioManager.abandonAudioFocus(this);
        super.onDestroy();
    }

    /**
     * Sets the bar to position over duration as a percent: 30000 ms of 120000 ms gives 25. While
     * playing it schedules itself again in 1000 ms, and each tick also posts the position runnable
     * again and shows the total length.
     */
    private void updateProgress() {
        int progress = (int) (((float) mediaPlayer.getCurrentPosition() / duration) * 100);
        seekBar.setProgress(progress);


        if (mediaPlayer.isPlaying()) {
            Runnable progressUpdate = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                    positionText.post(progressRunnable);
                    lengthText.setText(formatTime(duration));
                }
            };
            handler.postDelayed(progressUpdate, 1000);

        }
    }

    /**
     * The back key pauses playback and finishes the activity here, then still passes the event on
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mediaPlayer != null) {
                mediaPlayer
                        .pause();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Runs when prepareAsync finishes. Length comes from lenghtdb in seconds and is turned into
     * milliseconds, so 245 becomes 245000 and is shown as 4:05; with no row, a fixed fallback in
     * milliseconds is used.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        currentSong = songs.get(currentIndex);
        String fileName = currentSong.getFileName();
        Log.d("mmgr", fileName);
        Cursor cursor = DatabaseHelper.query("SELECT * FROM lenghtdb WHERE Filename='" + String.valueOf(fileName).replace("'", "''") + "';");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            duration = cursor.getInt(cursor.getColumnIndex("Length"));
            Log.e("media lenth", String.valueOf(duration));
            duration = duration * 1000;
        } else {
            duration = 492000;
        }
        cursor.close();

        // Started only after duration is set, since updateProgress divides by it.
        mp.start();
        updateProgress();
        positionText.post(progressRunnable);
    }

    /**
     * Cannot be cancelled, so only Yes closes it, and Yes also finishes the activity.
     * dialogBuilder is shared, so each call sets the message and button again before creating a
     * new dialog.
     */
    void showExitDialog() {

        // set message of alert dialog
        dialogBuilder.setMessage("Do you want to close this application ?")

                // if the dialog is cancelable
                .setCancelable(false)

                // positive button text and action
                .setPositiveButton("Yes", new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        finish();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });


        // dialog box and title
        AlertDialog alert = dialogBuilder.create();
        alert.setTitle("No Internet");

        // show alert
        alert.show();
    }

    void disableControls() {
        playButton.setClickable(false);
        nextButton.setClickable(false);
        previousButton.setClickable(false);
    }

    void disableNavButtons() {
        nextButton.setClickable(false);
        previousButton.setClickable(false);
    }

    void enableControls() {
        playButton.setClickable(true);
        nextButton.setClickable(true);
        previousButton.setClickable(true);
    }


    /**
     * True only when there is an active network that is both available and connected; any
     * exception while reading it counts as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isAvailable() && info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours appear only when nonzero, and
     * only seconds are zero-padded. 65000 gives 1:05 and 3725000 gives 1:2:05.
     */
    public String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String time = "";

        if (hours > 0) {
            time = hours + ":";
        }

        time += minutes + ":";

        // Append 0 before seconds if it's below 10
        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += "" + seconds;
        }

        return time;
    }


    /**
     * Shows a wait toast when online and the exit dialog otherwise.
     */
    void checkConnection() {
        if (isNetworkAvailable())
            Toast.makeText(getApplicationContext(), "please wait", Toast.LENGTH_SHORT).show();
        else showExitDialog();
    }

    /**
     * After 100 ms, performs a click on the row at currentIndex; if that row has no view holder,
     * for example because it is scrolled off screen, nothing happens.
     */
    void clickCurrentItem() {
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {


            @Override
            public void run() {

                if (recyclerView.findViewHolderForAdapterPosition(currentIndex) != null) {
                    recyclerView.findViewHolderForAdapterPosition(currentIndex).itemView.performClick();
                }
            }

        }, 100);
    }

    /**
     * Builds a new player for the URL on each call and leaves the old one to the caller, who must
     * stop and release it first. Preparation is asynchronous: onPrepared starts playback, and
     * buffering updates make the controls clickable again.
     */
    void playSong(String song) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer
                    .setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer
                    .setDataSource(song);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);

            updateProgress();

            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(false);
        } catch (Exception e) {

            e.printStackTrace();
            // a stream that can't be set leaves no player: its updates stop and the controls work again
            handler.removeCallbacksAndMessages(null);
            positionText.removeCallbacks(progressRunnable);
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setText("=");
            enableControls();
        }
    }

    // plays the next song when the current one ends, or pauses after the last one
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            songCount = songs.size();
            Log.e("size", String.valueOf(songCount));
            if (currentIndex == songCount - 1) {
                mediaPlayer

                        .pause();
            } else {
                // The next URL is read before currentIndex is advanced, and the index is advanced
                // before playSong so onPrepared reads the new song's length.
                String value = songs.get(currentIndex + 1).getUrl();
                currentIndex++;
                mediaPlayer

                        .stop();
                mediaPlayer

                        .release();
                playSong(value);
                clickCurrentItem();
            }
        }
    };

    /**
     * Opens the share chooser with a recommendation and the store page address built from this
     * package name; any failure is ignored.
     */
    void shareApp() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            String shareBody = "\nLet me recommend you this application\n\n";
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            i.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }
    }
}
