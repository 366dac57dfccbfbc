/*
 * Gates entry to the app behind a stored password, PIN or pattern, first routing new users to the
 * tutorial or credential setup and sending users with no lock straight on. onCreate picks the
 * layout and handlers from the saved login type, and btnLoginonClick then either runs a two-step
 * sign-up when no credential is stored or compares the entry with the stored one. A wrong password
 * or PIN is logged as a hack attempt, with a camera picture when a camera could be opened, and the
 * forgot links post the stored credential to a recovery endpoint on a background task. The static
 * Common.IsAppDeactive flag is set true on entry and cleared before each forward navigation, so a
 * pause while it is still set ends the process. Shake and proximity sensors can trigger the panic
 * switch while this screen is showing.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.LoginPatternView;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Tutorial.TutorialActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.more.CameraPreview;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptEntity;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptMethods;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptsSharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements AccelerometerListener, SensorEventListener {

    /**
     * Password or PIN input; bound only in the non-pattern branch of onCreate, so it stays null on
     * the pattern screen.
     */
    EditText txtPassword;
    /**
     * Holds the first entry during sign-up until a confirmation matches it; empty means the first
     * step is still pending.
     */
    String password = "";
    /**
     * Saved login type name, compared against the SecurityCredentialsCommon.LoginOptions names to
     * choose the screen, the hints and the messages.
     */
    String LoginOption = "";
    HackAttemptMethods hackAttemptMethods;
    Bundle extras;
    /**
     * True when the launching intent carried Is_Notification; it makes a successful sign-in go to
     * MainActivity instead of the remembered activity.
     */
    boolean is_Notification=false;

    private TextView txtforgotpassword , txtforgotpattern;
    protected LoginPatternView loginPatternView;
    SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;
    /**
     * Static so the picture callback, which runs later, can store the entry that failed next to
     * the picture path.
     */
    public static String wrongPassword = "";

    /**
     * Opened by HackAttemptLoginClass.initCamera and released in onPause; being static, it is
     * shared with any code that reads LoginActivity.mCamera.
     */
    public static Camera mCamera =null;
    public static CameraPreview mCameraPreview;

    CallRecorderSharedPreferences callRecorderSharedPreferences;

    CallRecorder callRecorder;
    /**
     * Created only for password and PIN logins; onPause uses whether it is null to decide which
     * camera to release.
     */
    HackAttemptLoginClass hackAttemptLoginClass;

    //................Variables for panic switch......................//
    boolean IsFlickOn = false;
    boolean IsShakeOn = false;
    boolean IsPalmOn = false;
    /**
     * Used for the proximity sensor; registered in onResume and unregistered in onPause.
     */
    private SensorManager sensorManager;
    //.................................................................//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_activity);
        // Used here for the translucent window and in the forgot handlers for the network check.
        callRecorder=new CallRecorder();

        //....instance of sharedPreference.......//
        callRecorderSharedPreferences = CallRecorderSharedPreferences.getInstance(getApplicationContext());

        //.....Reads whether StealthMode is on.......//
        Common.IsStealthModeOn = callRecorderSharedPreferences.getIsStealthModeOn();

        callRecorder.applyKitKatTranslucency(this);


        securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
        // The login type read here drives every branch below that shows a lock screen.
        LoginOption = securityCredentialsSharedPreferences.GetLoginType();

        //..........sets variabe IsAppAppDeactive to true....................//
        Common.IsAppDeactive=true;


        // Keeps the display on while the lock screen is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //....................For Panic Switch...............................//
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // The panic toggles are read once here; flick and shake both act on onShake, palm on the
        // proximity sensor, and changes made elsewhere are seen only when this activity is created
        // again.
        PanicSwitchSharedPreferences panicSwitchSharedPreferences = PanicSwitchSharedPreferences.GetObject(this);
        IsFlickOn=panicSwitchSharedPreferences.GetIsFlickOn();
        IsShakeOn=panicSwitchSharedPreferences.GetIsShakeOn();
        IsPalmOn= panicSwitchSharedPreferences.GetIsPalmOnScreenOn();
        //...................................................................//

        extras=getIntent().getExtras();
        // Read directly from the intent's boolean extra, defaulting to false.
        is_Notification=getIntent().getBooleanExtra("Is_Notification",false);


        // The checks run in a fixed order: tutorial, then first-login credential setup, then no
        // lock, then the lock screen itself. Each forward branch clears Common.IsAppDeactive
        // before startActivity, because starting the next activity pauses this one and onPause
        // ends the process while the flag is still true.
        if(securityCredentialsSharedPreferences.GetShowFirstTimeTutorial())
        {
            //..........sets variabe IsAppAppDeactive to false....................//
            Common.IsAppDeactive=false;
            //..........First Time Tutorial screen..................//
            Intent intent = new Intent(this, TutorialActivity.class);
            startActivity(intent);
            this.finish();

        }else{
            if(securityCredentialsSharedPreferences.GetIsFirstLogin())
            {
                // Marks a first login so the credential setup screen opened below can treat it as
                // such.
                SecurityCredentialsCommon.IsFirstLogin = true;
                //..........sets variabe IsAppAppDeactive to false....................//
                Common.IsAppDeactive=false;
                //....Sets default Audio Source and file type for lollipop........//
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

                    // On Lollipop and newer, a first login also stores the voice call audio source
                    // and the AMR file type as defaults.
                    CallRecorderSharedPreferences callRecorderSharedPreferences = CallRecorderSharedPreferences.getInstance(this);
                    callRecorderSharedPreferences.SetAudioSource(Common.AudioSource.Voice_call.toString());
                    callRecorderSharedPreferences.SetFileType(Common.FileType.amr.toString());
                }
                //.................................................//
				 
                Intent intentRecoverEamil = new Intent(this, SecurityCredentialsActivity.class);
                startActivity(intentRecoverEamil);
                this.finish();
            }
            else if (SecurityCredentialsCommon.LoginOptions.None.toString().equals(LoginOption)) {
                // No lock is set, so the login is counted and the user goes straight on.
                Common.loginCount++;


                // Returns to the remembered activity unless none is stored or it equals
                // MainActivity.class; both of those cases open MainActivity instead.
                if (Common.CurrentActivity != null && !Common.CurrentActivity.equals(MainActivity.class)) {
                    //..........sets variabe IsAppAppDeactive to false....................//
                    Common.IsAppDeactive=false;
                    Intent intent = new Intent(this, Common.CurrentActivity.getClass());
                    startActivity(intent);
                    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    this.finish();


                } else {
                    //..........sets variabe IsAppAppDeactive to false....................//
                    Common.IsAppDeactive=false;
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    this.finish();

                }
            }
            else{

                // The stored credential is copied into this shared static so the forgot handlers
                // can send it.
                SecurityCredentialsCommon.PatternPassword = securityCredentialsSharedPreferences.GetSecurityCredential();
                if (SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)){

                    // Pattern login replaces the layout set at the top of onCreate.
                    setContentView(R.layout.pattern_login_activity);
                    //================================================================//
                    hackAttemptMethods = HackAttemptMethods.getInstance();
                    // The pattern screen uses the camera held by HackAttemptMethods; onPause
                    // releases that one when hackAttemptLoginClass is null.
                    hackAttemptMethods.initCamera(this);
                    loginPatternView = (LoginPatternView) findViewById(R.id.pattern_view);
                    txtforgotpattern = (TextView)findViewById(R.id.lblforgotpattern);
                    //Check for Notification
                    Common.is_Notification = is_Notification;
                    // The flag is handed over to Common and cleared here, so this instance no
                    // longer sees it as set.
                    is_Notification = false;
                    loginPatternView.setPracticeMode(true);
                    loginPatternView.invalidate();
                    txtforgotpattern.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A forgot request needs a network, then both a stored credential and
                            // a stored email; the task parameters go in the order credential,
                            // email, login type, matching postData.
                            if(callRecorder.isNetworkOnline(LoginActivity.this)){

                                if(securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0 &&  securityCredentialsSharedPreferences.GetEmail().length() > 0)
                                {
                                    new MyAsyncTask().execute(SecurityCredentialsCommon.PatternPassword , securityCredentialsSharedPreferences.GetEmail(), LoginOption);
                                    Toast.makeText(LoginActivity.this,"Backup pattern is sending...",Toast.LENGTH_SHORT).show();
                                }

                                else    Toast.makeText(LoginActivity.this,"As you have not set your email in Recovery of Locks , so your pattern can not be send to your email",Toast.LENGTH_SHORT).show();

                            }

                            else Toast.makeText(LoginActivity.this,"Error in connection",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                else
                {
                    // Password and PIN share this layout; initCamera attaches its preview to the
                    // layout's camera_preview frame, so setContentView has to come first.
                    setContentView(R.layout.login_activity);
                    hackAttemptLoginClass = new HackAttemptLoginClass();
                    hackAttemptLoginClass.initCamera(LoginActivity.this);


                    txtforgotpassword=(TextView) findViewById(R.id.txtforgotpassword);
                    txtforgotpassword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(callRecorder.isNetworkOnline(LoginActivity.this)){

                                if(securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0 &&  securityCredentialsSharedPreferences.GetEmail().length() > 0)
                                {
                                    // Sends SecurityCredentialsCommon.PatternPassword, which holds
                                    // the stored credential copied above, whether it is a password
                                    // or a PIN.
                                    new MyAsyncTask().execute(SecurityCredentialsCommon.PatternPassword , securityCredentialsSharedPreferences.GetEmail(), LoginOption);

                                    if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption))
                                    {
                                      Toast.makeText(LoginActivity.this, "Backup pin is sending...",Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                       Toast.makeText(LoginActivity.this, "Backup password is sending...",Toast.LENGTH_SHORT).show(); 
                                    }

                                }
                                else
                                {
                                    if(SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption))
                                    {
                                        Toast.makeText(LoginActivity.this,"As you have not set your email in Recovery of Locks , so your PIN can not be send to your email",Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(LoginActivity.this,"As you have not set your email in Recovery of Locks , so your password can not be send to your email",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else Toast.makeText(LoginActivity.this,"Error in connection",Toast.LENGTH_SHORT).show();
                        }
                    });
                    txtPassword = (EditText) findViewById(R.id.txtPassword);
                    // Clears any leftover text from an earlier visit.
                    txtPassword.getText().clear();
                    // With no credential stored, the hint asks the user to set one, and
                    // btnLoginonClick will then run SignUp.
                    if (securityCredentialsSharedPreferences.GetSecurityCredential().length() == 0) {
                        if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
                            txtPassword.setHint("Set your PIN");
                        } else {
                            txtPassword.setHint("Set your Password");
                        }

                    }
                    // For PIN login this hint replaces the one set above even when no PIN is
                    // stored yet; input becomes numeric but is still masked.
                    if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
                        txtforgotpassword.setText("Forgot PIN?");
                        txtPassword.setHint("Enter PIN");
                        txtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                        txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }

                // An EXIT extra closes the lock screen right after setup; Common.IsAppDeactive is
                // still true on this path, so the onPause that follows ends the process.
                if (getIntent().getBooleanExtra("EXIT", false)) {
                    finish();
                }
            }
        }

    }


    /**
     * Picks the step from whether a credential is stored: a non-empty one goes to SignIn, an empty
     * one to SignUp.
     */
    public void btnLoginonClick(View v) {


        if (securityCredentialsSharedPreferences.GetSecurityCredential().length() > 0) {
            SignIn();
        } else SignUp();


    }

    /**
     * Two calls make one sign-up: the first keeps an entry of at least 4 characters in password
     * and asks for confirmation, the second saves it only on an exact match. Example: "abc" is
     * rejected; "abcd" is kept and the field cleared; "abce" then fails and clears the field, but
     * password still holds "abcd", so the next entry is again compared with it.
     */
    private void SignUp() {
        if (password.length() == 0) {
            // Only the length is checked here.
            if (txtPassword.getText().length() >= 4) {
                password = txtPassword.getText().toString();
                txtPassword.setText("");
                txtPassword.setHint("Confirm password");
            } else {
                Toast.makeText(this, " Password must be at least 4 alphanumeric characters", Toast.LENGTH_SHORT).show();
            }
        } else {
            // contentEquals compares the characters exactly, so case matters.
            if (txtPassword.getText().toString().contentEquals(password)) {
                securityCredentialsSharedPreferences.SetSecurityCredential(password);

                // The move to MainActivity runs 500 ms later on a Handler bound to the main
                // thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText(LoginActivity.this, "Signup Successful", Toast.LENGTH_SHORT).show();
                        //..........sets variabe IsAppAppDeactive to false....................//
                        Common.IsAppDeactive=false;
                        Intent i = new Intent(LoginActivity.this,
                                MainActivity.class);
                        startActivity(i);

                        //.....Finish login activity........//
                        finish();
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }
                }, 500);

            } else {
                txtPassword.setText("");
                Toast.makeText(this, "Password doesn't match", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * An empty entry only shows a prompt, a wrong one records a hack attempt, and a match leaves
     * after 500 ms for one of three destinations.
     */
    private void SignIn() {
        if (txtPassword.getText().toString().length() > 0) {
            if (securityCredentialsSharedPreferences.GetSecurityCredential().equals(txtPassword.getText().toString())) {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                          // A notification launch always goes to MainActivity; otherwise the
                          // remembered activity is restored when Common.IsAppDeactive is still
                          // true and one is stored, and any other case goes to MainActivity. Every
                          // path counts the login and clears the flag before starting the next
                          // activity.
                          if(!is_Notification){
                          if (Common.IsAppDeactive && Common.CurrentActivity != null) {
                              Common.loginCount++;
                              //..........sets variabe IsAppAppDeactive to false....................//
                              Common.IsAppDeactive = false;
                              Intent intFeatures = new Intent(
                                      LoginActivity.this,
                                      Common.CurrentActivity.getClass()
                              );

                              startActivity(intFeatures);


                              LoginActivity.this.finish();
                              overridePendingTransition(android.R.anim.fade_in,
                                      android.R.anim.fade_out);
                          } else {
                              //..........sets variabe IsAppAppDeactive to false....................//
                              Common.IsAppDeactive = false;
                              Common.loginCount++;
                              Intent i = new Intent(LoginActivity.this,
                                      MainActivity.class);


                              startActivity(i);
                              //.....Finish login activity........//
                              finish();

                              overridePendingTransition(android.R.anim.fade_in,
                                      android.R.anim.fade_out);

                          }
                          }
                        else{

                              //..........sets variabe IsAppAppDeactive to false....................//
                              Common.IsAppDeactive = false;
                              Common.loginCount++;
                              // Cleared so that a later sign-in in this instance routes in the
                              // normal way.
                              is_Notification=false;
                              Intent intFeatures = new Intent(
                                      LoginActivity.this,
                                      MainActivity.class);


                              startActivity(intFeatures);


                              LoginActivity.this.finish();
                              overridePendingTransition(android.R.anim.fade_in,
                                      android.R.anim.fade_out);
                          }


                    }
                }, 500);
            } else {
                // Stored in the static before HackAttempt runs, since the picture callback reads
                // it later, off this call.
                wrongPassword=txtPassword.getText().toString();
                // hackAttemptLoginClass exists only in the password and PIN branch of onCreate,
                // the same branch that binds the txtPassword this method reads.
                hackAttemptLoginClass.HackAttempt(LoginActivity.this);
                txtPassword.setText("");
                if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
                    Toast.makeText(this, "Invalid PIN", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Invalid password", Toast.LENGTH_SHORT).show();
                }



            }

        } else {
            if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption))
                Toast.makeText(this, "Please enter PIN", Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Records failed password or PIN entries: initCamera opens a camera and attaches its preview,
     * HackAttempt takes a picture on a wrong entry, and the picture callback writes the file and
     * appends the attempt to the stored list. Without a camera the attempt is stored with an empty
     * image path.
     */
    public class HackAttemptLoginClass {
        /**
         * Base folder on external storage; pictures go into the Common.HackAttempts folder below
         * it.
         */
        String StoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Auto call recorder app data" + "/CallRecorder/";

        /**
         * Path of the last picture written; set in the picture callback just before the attempt is
         * stored.
         */
        String hackAttemptPath = "";
        ArrayList<HackAttemptEntity> HackAttemptEntitys;
        /**
         * Context from the last HackAttempt call, used by the picture callback for storage and
         * toasts.
         */
        Context context;
        /**
         * Loads the stored list, appends one unchecked entry with the wrong entry, the image path
         * and the current time, and writes the whole list back. A null stored list starts a new
         * one. The formatted time is only printed; the entity gets Date.toString().
         */
        public void AddHackAttempToSharedPreference(Context con , String WrongPassword , String hackAttemptPath)
        {
            long yourmilliseconds = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");
            Date resultdate = new Date(yourmilliseconds);
            System.out.println(sdf.format(resultdate));
            HackAttemptEntity hackAttemptEntity = new HackAttemptEntity();
            hackAttemptEntity.SetWrongPassword(WrongPassword);
            hackAttemptEntity.SetImagePath(hackAttemptPath);
            hackAttemptEntity.SetHackAttemptTime(resultdate.toString());
            hackAttemptEntity.SetIsCheck(false);
            HackAttemptEntitys = new ArrayList<HackAttemptEntity>();
            HackAttemptsSharedPreferences hackAttemptsSharedPreferences = HackAttemptsSharedPreferences.GetObject(con);
            HackAttemptEntitys = hackAttemptsSharedPreferences.GetHackAttemptObject();
            if(HackAttemptEntitys == null)
            {
                HackAttemptEntitys = new ArrayList<HackAttemptEntity>();
                HackAttemptEntitys.add(hackAttemptEntity);

            }
            else
            {
                HackAttemptEntitys.add(hackAttemptEntity);
            }
            hackAttemptsSharedPreferences.SetHackAttemptObject(HackAttemptEntitys);
        }
        /**
         * Decodes twice: first only the bounds, to read the size, then the full image downsampled
         * by a power of two. Example for 1000x800: scale goes 1, 2, 4, 8, and at 8 the check
         * 1000/8/2 = 62 falls below 70, so scale stays 8 and the result is about 125x100.
         */
        public Bitmap DecodeFile(File f){
            Bitmap b = null;

            try {
                //Decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream stream = new FileInputStream(f);
                BitmapFactory.decodeStream(stream, null, o);
                stream.close();

                // Halve the sample size while both sides stay at least 70 pixels
                int scale;
                for (scale = 1; o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70; scale *= 2) {
                }

                //Decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // A power-of-two sample size is used by the decoder as it is.
                o2.inSampleSize = scale;
                stream = new FileInputStream(f);
                b = BitmapFactory.decodeStream(stream, null, o2);
                stream.close();

            } catch (IOException e) {
                // A missing or unreadable file yields null
            }
            return b;
        }
        /**
         * PNG is lossless, so the quality argument of 0 does not lower the picture's quality.
         */
        public byte[] GetBitmapAsByteArray(Bitmap bitmap) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
            return outputStream.toByteArray();
        }

        /**
         * Runs when the camera delivers the JPEG bytes: it makes the folder, writes the data to a
         * file named by a random UUID, and then records the attempt with that path. The attempt is
         * stored only after a successful write; if the write fails, a toast is shown and nothing
         * is recorded.
         */
        Camera.PictureCallback mPicture = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File pictureFiledir = new File(StoragePath + Common.HackAttempts);
                if (!pictureFiledir.exists()) {
                    pictureFiledir.mkdirs();
                }
                // A random UUID gives each picture its own file name, so repeated failures don't
                // overwrite one another.
                UUID uuid = UUID.randomUUID();
                String randomUUIDString = uuid.toString();
                File pictureFile = new File(StoragePath + Common.HackAttempts + randomUUIDString + "#jpg");
                hackAttemptPath = StoragePath + Common.HackAttempts + randomUUIDString + "#jpg";

                if (!pictureFile.exists()) {
                    try {
                        pictureFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (pictureFile == null) {
                    return;
                }

                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                    fos.close();
                    AddHackAttempToSharedPreference(context, wrongPassword, hackAttemptPath);

                } catch (FileNotFoundException e) {
                    Toast.makeText(context, "File not found exception", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(context, "IO Exception", Toast.LENGTH_SHORT).show();
                }
                // Taking a picture stops the camera preview, so it is restarted for the next
                // attempt.
                camera.startPreview();
            }
        };

        /**
         * With a camera, a new thread loops until IsPreviewStarted is true and then takes one
         * picture, and the picture callback finishes the record. Without a camera the attempt is
         * stored at once with an empty path. Exceptions from takePicture are only logged, and no
         * attempt is stored in that case.
         */
        public void HackAttempt(Context con) {
            context = con;
            if (mCamera != null) {
                new Thread() {

                    public void run() {
                        try {

                            // Wait until the preview is running, then take a single picture
                            boolean waitingForPreview = true;
                            while (waitingForPreview) {
                                if (SecurityCredentialsCommon.IsPreviewStarted) {
                                    mCamera.takePicture(null, null, mPicture);
                                    waitingForPreview = false;
                                }
                            }
                        } catch (Exception ex) {
                            Log.e(ex.toString(), ex.toString());
                        }
                    }

                }.start();
            } else {
                AddHackAttempToSharedPreference(con, wrongPassword, "");
            }
        }

        /**
         * Opens the front camera when the device reports exactly two cameras and the back camera
         * when it reports one; any other count leaves mCamera as it was. The preview goes into
         * this activity's camera_preview frame, so the layout must already be set, and
         * IsPreviewStarted becomes true only after that. Any exception is logged and the flag
         * cleared.
         */
        public void initCamera(Context con) {
            try {
                PackageManager pm = con.getPackageManager();
                // Camera.getNumberOfCameras and CameraInfo are available from Gingerbread on,
                // hence the version check before them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                    if(Camera.getNumberOfCameras() == 2) {
                        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }
                    else if(Camera.getNumberOfCameras() == 1) {
                        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    }

                    if (mCamera != null) {
                        mCameraPreview = new CameraPreview(con, mCamera);
                        FrameLayout preview = (FrameLayout) LoginActivity.this.findViewById(R.id.camera_preview);
                        preview.addView(mCameraPreview);
                        SecurityCredentialsCommon.IsPreviewStarted = true;
                    }
                }
            } catch (Exception ex) {
                Log.e(ex.toString(), ex.toString());
                SecurityCredentialsCommon.IsPreviewStarted = false;
            }
        }
    }

    /**
     * Back marks the app as leaving: finishAffinity closes this task's activities on Jelly Bean
     * and newer, and the onPause that follows sees the flag set and ends the process.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //..........sets variabe IsAppAppDeactive to true....................//
            Common.IsAppDeactive=true;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                finishAffinity();
            }
            else
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the sensors first, then ends the process when Common.IsAppDeactive is still set,
     * which covers any pause without a forward navigation. Otherwise it releases the camera in
     * use: LoginActivity.mCamera for password and PIN, the HackAttemptMethods camera for pattern.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);

        if(AccelerometerManager.isListening()) {

            //Stop Accelerometer Listening
            AccelerometerManager.stopListening();


        }


        if (Common.IsAppDeactive) {

            finish();
            // System.exit(0) stops the process here, so in this case the camera release below does
            // not run.
            System.exit(0);
        }
        if(hackAttemptLoginClass != null){
            if (mCamera != null) {
                mCamera.cancelAutoFocus();
                mCamera.stopPreview();
                mCamera.release();
                mCameraPreview=null;
                mCamera=null;
            }
        }

        else if(hackAttemptMethods != null && hackAttemptMethods.mCamera!=null){

            hackAttemptMethods.mCamera.cancelAutoFocus();
            hackAttemptMethods.mCamera.stopPreview();
            hackAttemptMethods.mCamera.release();
            hackAttemptMethods.mCameraPreview=null;
            hackAttemptMethods.mCamera=null;

        }

    }

    /**
     * Starts the accelerometer when supported and registers for proximity events at the normal
     * rate; onPause undoes both.
     */
    @Override
    protected void onResume() {

        if (AccelerometerManager.isSupported(this)) {

            //Start Accelerometer Listening
            AccelerometerManager.startListening(this);
        }
        sensorManager.registerListener(this, sensorManager.
                getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    /**
     * Shake callback from AccelerometerManager; the flick and shake settings are both served by
     * this one callback, so either one switches app.
     */
    @Override
    public void onShake(float force) {

        if(IsFlickOn || IsShakeOn){

            PanicSwitchActivityMethods.SwitchApp(this);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // A proximity reading of 0 is taken as a palm covering the sensor.
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY)
        {

            if (event.values[0] == 0)
            {
                if(IsPalmOn){

                    PanicSwitchActivityMethods.SwitchApp(this);

                }
            }
        }
    }

    /**
     * Keeps the first extras bundle; a new intent fills it only when none was stored at creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(extras == null)
        {
            extras = intent.getExtras();
        }
    }

    /**
     * Sends the stored credential to the recovery endpoint off the main thread and reports the
     * outcome in a toast.
     */
    private class MyAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // Needs all three parameters, in the order credential, email, login type.
            return postData(params[0], params[1] , params[2]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A false result covers both network errors and a reply other than Successfully; a
            // true result with an unmatched login type shows no toast.
            if (!result) {
                Toast.makeText(getApplicationContext(), "Error in connection", Toast.LENGTH_LONG).show();
            }
            else if (SecurityCredentialsCommon.LoginOptions.Password.toString().equals(LoginOption)) {
                Toast.makeText(getApplicationContext(), "Password has been Sent", Toast.LENGTH_LONG).show();
            }
            else if (SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption)) {
                Toast.makeText(getApplicationContext(), "Pin has been Sent", Toast.LENGTH_LONG).show();
            }
            else if (SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)) {
                Toast.makeText(getApplicationContext(), "Pattern has been Sent", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        /**
         * Posts four form fields and returns true only when the whole response body, its lines
         * joined without separators, equals "Successfully" ignoring case. A
         * ClientProtocolException or an IOException returns false.
         */
        public boolean postData(String password, String email ,String passwordType) {
            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            // The recovery.url system property overrides the default endpoint.
            HttpPost httppost = new HttpPost(System.getProperty("recovery.url", "https://recovery.example/php/web/ACRCPhoneUsersPwdRecovery.php"));

            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("AppType", "ACRC - Android"));
                nameValuePairs.add(new BasicNameValuePair("Email", email));
                nameValuePairs.add(new BasicNameValuePair("Pass", password));
                nameValuePairs.add(new BasicNameValuePair("PassType", passwordType));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                StringBuilder result = inputStreamToString(response.getEntity().getContent());
                return result.toString().equalsIgnoreCase("Successfully");

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Joins the lines without newlines; a read error stops reading and returns what was read
         * so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            // Wrap a BufferedReader around the InputStream
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            // Read response until the end
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Return full string
            return total;
        }
    }

}
