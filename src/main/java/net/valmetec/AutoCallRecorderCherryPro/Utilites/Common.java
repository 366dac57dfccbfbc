/*
 * Keeps app-wide static state that screens share, such as activity flags, the current activity and
 * a login count, plus enums naming file formats, audio sources, which calls to act on and a
 * contact's recording status. The single shared image loader is fetched here but configured only
 * by initImageLoader, so that call has to come before the adapters display photos through it.
 */
package net.valmetec.AutoCallRecorderCherryPro.Utilites;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class  Common
{

    public enum FileType
    {
        amr,
        wav,
        MP3,
        GPP
    }

    public enum AudioSource
    {
        Mic,
        Voice_call,
        Voice_communication,
        Camcorder,
        Voice_recognition,
        Voice_uplink,
        Voice_downlink
    }

    public  enum ActionForCall
    {
        all,
        contacts,
        unknown,
        list
    }

    /**
     * This is the same singleton that initImageLoader configures, and holding it here does not
     * initialise it.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    public static boolean IsAppDeactive=false;

    // returns current Activity reference
    public static Activity CurrentActivity=null;

    public static boolean IsStealthModeOn=false;

    public static int loginCount =0;
    public static String HackAttempts= "/.HackAttempts/";
    public static String StealthModePackageName="net.valmetec.AutoCallRecorderCherryPro";


    public static boolean IsRateDialogShowing=false;

    public static boolean is_Notification = false;


    public static boolean isDataRecovered=false;

    /**
     * Load threads run two steps below normal priority, memory keeps one size per image, disk
     * cache files are named by MD5 hash, and tasks run first in, first out.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    public enum RecordingCallStatus
    {
        RecordingListContact,
        IgnoredContact,
        ContactNotAdded,
    }
}
