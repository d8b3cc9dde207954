/*
 * Settings screen for choosing one of four music options (codes 0, 1, 3 and 4) and for turning
 * vibration on or off. Both values live on the ParamData singleton, and every change is written
 * there and persisted at once with ParamData.Save. The selected option is shown by setval, which
 * makes only its check image visible. Options 1, 3 and 4 each own a MediaPlayer that onResume
 * loads from an mp3 asset, so each click can play that sound right away; option 0 plays nothing.
 */
package com.obvitix.haocalc.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.basepage.BaseActivity;
import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.R;

public class MusicActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private RelativeLayout nav_back;

    private LinearLayout view_0, view_1, view_3, view_4;
    private ImageView img_0, img_1, img_3, img_4;

    private Switch switch_zhendong;

    private Vibrator vibrator;
    /**
     * The players are created with the activity, but they only get a data source and are prepared
     * in onResume, so the start() calls in the click handlers depend on onResume having run first;
     * onDestroy releases them.
     */
    private MediaPlayer mediaPlayer1 = new MediaPlayer();
    private MediaPlayer mediaPlayer3 = new MediaPlayer();
    private MediaPlayer mediaPlayer4 = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_music);

        nav_back = findViewById(R.id.nav_back);

        nav_back.setOnClickListener((view) -> activity.finish());

        view_0 = findViewById(R.id.view_0);
        view_1 = findViewById(R.id.view_1);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);

        img_0 = findViewById(R.id.img_0);
        img_1 = findViewById(R.id.img_1);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);

        switch_zhendong = findViewById(R.id.switch_zhendong);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The switch takes its stored value before the listener is attached, so this initial
        // setChecked neither saves nor vibrates.
        switch_zhendong.setChecked(ParamData.getInstance(context).zhendong);
        switch_zhendong.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ParamData.getInstance(context).zhendong = isChecked;
            ParamData.Save(context);
            if (isChecked) {
                // The pattern has no delay and then 50 ms of vibration, and repeat index -1 plays
                // it once; this happens only when the switch is turned on.
                long[] pattern = {0, 50};
                vibrator.vibrate(pattern, -1);
            }
        });

        // Marks the stored choice when the screen opens; a stored value other than 0, 1, 3 or 4
        // leaves every mark hidden.
        setval(ParamData.getInstance(context).music);
        // Option 0 only stores, saves and re-marks; no player is started for it.
        view_0.setOnClickListener((view) -> {
            ParamData.getInstance(context).music = 0;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).music);
        });
        view_1.setOnClickListener((view) -> {
            ParamData.getInstance(context).music = 1;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).music);
            // Plays after the choice has been saved and marked; this only works if
            // initMediaPlayer1 prepared the player.
            mediaPlayer1.start();
        });
        view_3.setOnClickListener((view) -> {
            ParamData.getInstance(context).music = 3;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).music);
            mediaPlayer3.start();
        });
        view_4.setOnClickListener((view) -> {
            ParamData.getInstance(context).music = 4;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).music);
            mediaPlayer4.start();
        });
    }

    /**
     * Shows the check image for the given code and hides the rest with GONE, so nothing keeps
     * layout space; e.g. type 3 shows img_3 and hides img_0, img_1 and img_4. There is no image
     * for code 2.
     */
    public void setval(int type) {
        img_0.setVisibility((type == 0 ? View.VISIBLE : View.GONE));
        img_1.setVisibility((type == 1 ? View.VISIBLE : View.GONE));
        img_3.setVisibility((type == 3 ? View.VISIBLE : View.GONE));
        img_4.setVisibility((type == 4 ? View.VISIBLE : View.GONE));
    }

    /**
     * Opens the asset through an AssetFileDescriptor and passes its start offset and length,
     * because an asset can sit inside the app package instead of being a standalone file; the
     * descriptor is closed again once the player holds its own copy. The
     * synchronous prepare() leaves the player ready for start(). Any failure is printed and
     * swallowed, which leaves the player unprepared.
     */
    private void initMediaPlayer1() {
        try (AssetFileDescriptor afd1 = getAssets().openFd("1.mp3")) {
            mediaPlayer1.setDataSource(afd1.getFileDescriptor(), afd1.getStartOffset(), afd1.getLength());
            mediaPlayer1.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as initMediaPlayer1, for 3.mp3 and mediaPlayer3.
     */
    private void initMediaPlayer3() {
        try (AssetFileDescriptor afd3 = getAssets().openFd("3.mp3")) {
            mediaPlayer3.setDataSource(afd3.getFileDescriptor(), afd3.getStartOffset(), afd3.getLength());
            mediaPlayer3.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as initMediaPlayer1, for 4.mp3 and mediaPlayer4.
     */
    private void initMediaPlayer4() {
        try (AssetFileDescriptor afd4 = getAssets().openFd("4.mp3")) {
            mediaPlayer4.setDataSource(afd4.getFileDescriptor(), afd4.getStartOffset(), afd4.getLength());
            mediaPlayer4.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes to the foreground, before the user can tap an option.
        initMediaPlayer1();
        initMediaPlayer3();
        initMediaPlayer4();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer1.release();
        mediaPlayer3.release();
        mediaPlayer4.release();
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MusicActivity.class);
        context.startActivity(starter);
    }
}
