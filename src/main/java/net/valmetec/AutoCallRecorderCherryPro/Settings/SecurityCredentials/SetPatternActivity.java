/*
 * Lets the user draw a new unlock pattern, draw it again to confirm, and save it as the app's
 * login credential. The stage is tracked in static flags and lists in SecurityCredentialsCommon
 * and in SetLockPatternView.IspatternContinue. The Continue/Done label and the Cancel label branch
 * on those flags. Each deliberate exit clears Common.IsAppDeactive before leaving, because onPause
 * ends the process while that flag is still true. A shake, a flick or a covered proximity sensor
 * can also trigger the panic switch, depending on saved settings.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class SetPatternActivity extends Activity implements AccelerometerListener,SensorEventListener {


    public static final int DIALOG_SEPARATION_WARNING = 0;
    public static final int DIALOG_EXITED_HARD = 1;

    protected SetLockPatternView mPatternView;
    protected ToggleButton mPracticeToggle;
    /**
     * These views are static, so they point at the views of the most recently created instance and
     * stay reachable after this activity finishes.
     */
    public static TextView lbl_setpattern_topbaar_title;
    public static LinearLayout ll_setpattern_topbaar_bg;
    ImageButton btnBack;
    public static TextView txtdrawpattern;
    public static TextView lblCancel;
    public static TextView lblContinueOrDone;
    public static LinearLayout ll_Cancel;
    public static LinearLayout ll_ContinueOrDone;
    private List<Point> mEasterEggPattern;

    // Bundle keys
    public static final String BUNDLE_GRID_LENGTH = "grid_length";
    public static final String BUNDLE_PATTERN_MAX = "pattern_max";
    public static final String BUNDLE_PATTERN_MIN = "pattern_min";
    public static final String BUNDLE_HIGHLIGHT = "highlight";
    public static final String BUNDLE_PATTERN = "pattern";

    protected int mGridLength;
    protected int mPatternMax;
    protected int mPatternMin;
    /**
     * Stays empty until both drawings match, then holds the converted pattern that is written to
     * preferences.
     */
    public String PatternPassword = "";
    protected String mHighlightMode;
    protected boolean mTactileFeedback;

    /**
     * Panic switch toggles, read once in onCreate; changes made elsewhere are not seen until the
     * activity is created again.
     */
    boolean IsFlickOn = false;
    boolean IsShakeOn = false;
    boolean IsPalmOn = false;

    private SensorManager sensorManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set true here and cleared by every handler that navigates away, so that onPause can tell
        // a deliberate exit from the app being left.
        Common.IsAppDeactive = true;

        mEasterEggPattern = new ArrayList<Point>();
        mEasterEggPattern.add(new Point(0, 1));
        mEasterEggPattern.add(new Point(1, 2));
        mEasterEggPattern.add(new Point(2, 1));
        mEasterEggPattern.add(new Point(1, 0));

        // Fresh lists are needed before any listener runs, because the handlers and onPause call
        // clear() on both without null checks.
        SecurityCredentialsCommon.mSiginPattern = new ArrayList<Point>();
        SecurityCredentialsCommon.mSiginPatternConfirm = new ArrayList<Point>();

        setContentView(R.layout.set_pattern_activity);

        mPatternView = (SetLockPatternView) findViewById(R.id.pattern_view);

        ll_setpattern_topbaar_bg = (LinearLayout) findViewById(R.id.ll_setpattern_topbaar_bg);
        ll_setpattern_topbaar_bg.setBackgroundColor(getResources().getColor(
                R.color.topbar_color));

        lbl_setpattern_topbaar_title = (TextView) findViewById(R.id.lbl_setpattern_topbaar_title);
        lbl_setpattern_topbaar_title.setTextColor(getResources().getColor(
                R.color.white_color));

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        txtdrawpattern = (TextView) findViewById(R.id.txtdrawpattern);
        txtdrawpattern.setText("Draw new pattern");
        ll_Cancel = (LinearLayout) findViewById(R.id.ll_Cancel);
        ll_ContinueOrDone = (LinearLayout) findViewById(R.id.ll_ContinueOrDone);
        lblContinueOrDone = (TextView) findViewById(R.id.lblContinueOrDone);
        lblCancel = (TextView) findViewById(R.id.lblCancel);

        lblContinueOrDone.setTextColor(getResources().getColor(
                R.color.AppButtonTextColor));
        lblCancel.setTextColor(getResources()
                .getColor(R.color.AppButtonTextColor));
        lblContinueOrDone.setText("");

        mPatternView.setPracticeMode(true);
        mPatternView.invalidate();

        // Keeps the display awake while the user draws and confirms.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        PanicSwitchSharedPreferences panicSwitchSharedPreferences = PanicSwitchSharedPreferences
                .GetObject(SetPatternActivity.this);
        IsFlickOn = panicSwitchSharedPreferences.GetIsFlickOn();
        IsShakeOn = panicSwitchSharedPreferences.GetIsShakeOn();
        IsPalmOn = panicSwitchSharedPreferences.GetIsPalmOnScreenOn();

        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The Back button drops the first drawing and every stage flag, then returns to
                // the credentials screen.
                SecurityCredentialsCommon.IsSiginPattern = false;
                SecurityCredentialsCommon.IsSiginPatternConfirm = false;
                SecurityCredentialsCommon.IsSiginPatternContinue = false;
                SecurityCredentialsCommon.IsCancel = false;
                SecurityCredentialsCommon.mSiginPattern.clear();

                // Must be cleared before finish(), otherwise the onPause that follows would end
                // the process.
                Common.IsAppDeactive = false;

                Intent intDocument = new Intent(SetPatternActivity.this,
                        SecurityCredentialsActivity.class);
                startActivity(intDocument);
                finish();

            }
        });

        CallRecorder callRecorder = new CallRecorder();
        callRecorder.applyKitKatTranslucency(SetPatternActivity.this);


        ll_Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both lists and the stage flags are cleared before the branch, so either path
                // starts the next drawing with nothing left over.
                SecurityCredentialsCommon.IsSiginPattern = false;
                SecurityCredentialsCommon.IsSiginPatternConfirm = false;
                SecurityCredentialsCommon.IsSiginPatternContinue = false;
                SecurityCredentialsCommon.mSiginPattern.clear();
                SecurityCredentialsCommon.mSiginPatternConfirm.clear();

                // When IsCancel is set, Cancel restarts drawing on this screen: the prompt, labels
                // and view return to their first-stage state. Otherwise it leaves for the settings
                // screen.
                if (SecurityCredentialsCommon.IsCancel == true)
                {
                    // Restart drawing from scratch
                    SecurityCredentialsCommon.IsCancel = false;
                    txtdrawpattern.setText("Draw new pattern");
                    lblCancel.setText("CANCEL");
                    lblContinueOrDone.setText("");
                    SetLockPatternView.IspatternContinue = false;
                    mPatternView.resetPractice();
                    mPatternView.invalidate();
                }
                else
                {
                    Common.IsAppDeactive = false;

                    Intent intentpin = new Intent(SetPatternActivity.this,
                            SettingsActivity.class);
                    startActivity(intentpin);
                    finish();
                }

            }
        });

        lblContinueOrDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler has two stages. If IsSiginPattern is set, a first pattern exists
                // and the screen moves to the confirm stage. If IsSiginPatternConfirm is set, the
                // two drawings are compared. If neither flag is set, the click does nothing.
                if (SecurityCredentialsCommon.IsSiginPattern == true)
                {
                    txtdrawpattern.setText("Draw pattern again to confirm:");
                    // Clearing the continue flag and the practice drawing gives the confirm stage
                    // an empty grid.
                    SetLockPatternView.IspatternContinue = false;
                    mPatternView.resetPractice();
                    mPatternView.invalidate();
                    SecurityCredentialsCommon.IsCancel = false;
                    // Moves the next click into the comparison branch.
                    SecurityCredentialsCommon.IsSiginPatternConfirm = true;

                    lblContinueOrDone.setText("");
                    lblCancel.setText("CANCEL");
                }
                else if (SecurityCredentialsCommon.IsSiginPatternConfirm == true)
                {
                    // List.equals compares element by element in order, and Point.equals compares
                    // x and y. For example, [(0,0),(1,1)] does not equal [(1,1),(0,0)] even though
                    // the points are the same. If the lists differ, this branch does nothing and
                    // the screen stays in the confirm stage.
                    if (SecurityCredentialsCommon.mSiginPatternConfirm
                            .equals(SecurityCredentialsCommon.mSiginPattern))
                    {
                        mPatternView.resetPractice();
                        mPatternView.invalidate();

                        // The converted first pattern becomes the stored credential. The login
                        // type is set to Pattern so the app asks for a pattern from then on.
                        PatternPassword = PatternActivityMethods.ConvertPatternToNo(SecurityCredentialsCommon.mSiginPattern);

                        SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences
                                .GetObject(SetPatternActivity.this);
                        securityCredentialsSharedPreferences.SetLoginType(SecurityCredentialsCommon.LoginOptions.Pattern
                                .toString());
                        securityCredentialsSharedPreferences.SetSecurityCredential(PatternPassword);

                        Toast.makeText(SetPatternActivity.this.getApplicationContext(), "Pattern set succesfully", Toast.LENGTH_LONG).show();

                        // The shared stage state is reset after saving so that a later visit to
                        // this screen starts from the first stage.
                        SecurityCredentialsCommon.IsSiginPattern = false;
                        SecurityCredentialsCommon.IsSiginPatternConfirm = false;
                        SecurityCredentialsCommon.IsSiginPatternContinue = false;
                        SecurityCredentialsCommon.IsCancel = false;
                        SecurityCredentialsCommon.mSiginPattern.clear();
                        SecurityCredentialsCommon.mSiginPatternConfirm.clear();

                        Common.IsAppDeactive = false;

                        // On first login, the first-login flag is persisted as false and the user
                        // goes to the main screen with a fade. Otherwise the user returns to
                        // settings.
                        if (SecurityCredentialsCommon.IsFirstLogin == true)
                        {
                            SecurityCredentialsCommon.IsFirstLogin = false;

                            // Store first login
                            securityCredentialsSharedPreferences
                                    .SetIsFirstLogin(false);

                            Intent intentpass = new Intent(SetPatternActivity.this,
                                    MainActivity.class);
                            startActivity(intentpass);
                            overridePendingTransition(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                            finish();
                        }
                        else
                        {
                            Intent intentpin = new Intent(SetPatternActivity.this,
                                    SettingsActivity.class);
                            startActivity(intentpin);
                            finish();
                        }
                    }
                }

            }// end onClick
        });

        // Restores the drawing saved under BUNDLE_PATTERN by onSaveInstanceState, so a recreated
        // activity shows the pattern in progress.
        if (savedInstanceState != null) {
            mPatternView.setPattern(savedInstanceState
                    .getParcelableArrayList(BUNDLE_PATTERN));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the proximity listener registered in onResume, so no panic switch events arrive
        // while the activity is paused.
        sensorManager.unregisterListener(this);

        // Check if accelerometer is working then unregister.
        if (AccelerometerManager.isListening())
            AccelerometerManager.stopListening();

        // Reached when the screen is left without one of the navigation handlers, for example when
        // another app comes to the front. The check is skipped during first login. The shared
        // state is reset, the activity finishes and System.exit(0) ends the whole process.
        if (Common.IsAppDeactive == true
                && SecurityCredentialsCommon.IsFirstLogin == false)
        {
            SetLockPatternView.IspatternContinue = false;
            SecurityCredentialsCommon.IsSiginPattern = false;
            SecurityCredentialsCommon.IsSiginPatternConfirm = false;
            SecurityCredentialsCommon.IsSiginPatternContinue = false;
            SecurityCredentialsCommon.IsCancel = false;
            SecurityCredentialsCommon.mSiginPattern.clear();
            SecurityCredentialsCommon.mSiginPatternConfirm.clear();

            finish();
            System.exit(0);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_GRID_LENGTH, mGridLength);
        outState.putInt(BUNDLE_PATTERN_MAX, mPatternMax);
        outState.putInt(BUNDLE_PATTERN_MIN, mPatternMin);
        outState.putString(BUNDLE_HIGHLIGHT, mHighlightMode);
        // Copied into an ArrayList because putParcelableArrayList takes that type; Point is
        // Parcelable.
        ArrayList<Point> pattern = new ArrayList<Point>(
                mPatternView.getPattern());
        outState.putParcelableArrayList(BUNDLE_PATTERN, pattern);
    }

    /**
     * The back key resets the pattern setup state and returns to the
     * security credentials screen.
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the Back button: resets the first drawing and the stage flags, and clears
        // IsAppDeactive so onPause does not end the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecurityCredentialsCommon.IsSiginPattern = false;
            SecurityCredentialsCommon.IsSiginPatternConfirm = false;
            SecurityCredentialsCommon.IsSiginPatternContinue = false;
            SecurityCredentialsCommon.IsCancel = false;
            SecurityCredentialsCommon.mSiginPattern.clear();

            Common.IsAppDeactive = false;

            Intent intDocument = new Intent(this,
                    SecurityCredentialsActivity.class);
            startActivity(intDocument);
            finish();

        }
        // The event is still passed to the default handling after the navigation is started.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Listening starts here and stops in onPause, so both sensors are active only while the
        // activity is in the foreground.
        if (AccelerometerManager.isSupported(this)) {
            // Start Accelerometer Listening
            AccelerometerManager.startListening(this);
        }

        // The proximity reading drives the palm-on-screen panic switch in onSensorChanged.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);

        super.onResume();
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {
    }

    @Override
    public void onShake(float force) {
        // Either the flick setting or the shake setting enables this callback to switch away from
        // the app.
        if (IsFlickOn == true || IsShakeOn == true)
            PanicSwitchActivityMethods.SwitchApp(SetPatternActivity.this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only proximity events are handled. A distance reading of exactly 0 is treated as a palm
        // covering the sensor, and the switch fires only if the palm option is on.
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Palm covering the proximity sensor
            if (event.values[0] == 0) {
                if (IsPalmOn == true)
                    PanicSwitchActivityMethods
                            .SwitchApp(SetPatternActivity.this);
            }
        }
    }

}
