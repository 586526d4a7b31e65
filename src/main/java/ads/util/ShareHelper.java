/*
 * Copies text to the clipboard and launches share flows. shareToPackage builds a send intent, can
 * target one installed app found among activities that handle either of two decoded MIME types,
 * adds the message and opens a chooser with request code 10. After launching, it clears
 * shareReturned and schedules a 3.5 second timer on a shared Handler that sets the flag true.
 * hasShareReturned reads that flag.
 */
package ads.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ads.R;

import java.util.List;

import strings.StringDecoder;

public final class ShareHelper {
    public static final String FACEBOOK_LABEL = StringDecoder.decode(new byte[]{}, "");
    public static final String INSTAGRAM_LABEL = StringDecoder.decode(new byte[]{}, "");
    public static final String GOOGLE_LABEL = StringDecoder.decode(new byte[]{}, "");
    public static final String MORE_LABEL = StringDecoder.decode(new byte[]{}, "");
    public static final String WHATSAPP_LABEL = StringDecoder.decode(new byte[]{}, "");
    public static String FACEBOOK_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String GOOGLE_PLUS_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String INSTAGRAM_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String WHATSAPP_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    private static String TEXT_MIME_TYPE = StringDecoder.decode(new byte[]{}, "");
    private static String IMAGE_MIME_TYPE = StringDecoder.decode(new byte[]{}, "");
    public static boolean shared = false;
    public static String sharePackage = null;
    public static String shareTitle = "";
    public static String shareText = "";
    public static String shareUrl = "";
    static boolean shareReturned = false;
    /**
     * Created at class load, so it binds to the Looper of the thread that first uses ShareHelper,
     * and that thread must have one.
     */
    private static final Handler handler = new Handler();
    /**
     * Holds the pending timer so that a new share cancels the previous one before scheduling its
     * own.
     */
    private static Runnable runnable;

    public static void copyToClipboard(Context context, String link, String message) {
        ClipboardManager cm = context.getSystemService(ClipboardManager.class);
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), link);
        // Without a clipboard service nothing is copied and no toast shows. An empty message only
        // skips the toast.
        if (cm != null) {
            cm.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareToPackage(Activity activity, String packageName, String message) {
        List<ResolveInfo> resolveInfoList;
        if (activity == null) {
            return false;
        }
        Intent intent = null;
        if (packageName != null) {
            Intent textIntent = ShareHelper.createShareIntent(activity, TEXT_MIME_TYPE);
            List<ResolveInfo> textResInfo = activity.getPackageManager().queryIntentActivities(textIntent, 0);
            Intent imageIntent = ShareHelper.createShareIntent(activity, IMAGE_MIME_TYPE);
            resolveInfoList = activity.getPackageManager().queryIntentActivities(imageIntent, 0);
            // Image-capable activities come first and text ones after, so an app that handles both
            // is matched on its image entry. Duplicates do no harm because the loop stops at the
            // first match.
            resolveInfoList.addAll(textResInfo);
            for (ResolveInfo info : resolveInfoList) {
                ActivityInfo activityInfo = info.activityInfo;
                if (!TextUtils.equals(packageName, activityInfo.packageName)) continue;
                // For the Facebook package a fresh text intent is built. Any other match gets a
                // copy of the text intent, whichever list the match came from.
                intent = TextUtils.equals(packageName, FACEBOOK_PACKAGE) ? ShareHelper.createShareIntent(activity, TEXT_MIME_TYPE) : new Intent(textIntent);
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                break;
            }
        } else {
            intent = ShareHelper.createShareIntent(activity, TEXT_MIME_TYPE);
        }
        // Null here means a package was named but no activity of that package was found, so
        // nothing is launched.
        if (intent == null) {
            return false;
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), message);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), 10);
        // Cleared only after a successful launch. The timer sets it true 3500 ms later unless
        // another share replaces the timer first.
        shareReturned = false;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        runnable = new Runnable(){
            public void run() {
                shareReturned = true;
            }
        };
        handler.postDelayed(runnable, 3500L);
        return true;
    }

    private static Intent createShareIntent(Context context, String mimeType) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(mimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), (CharSequence)context.getString(R.string.app_name));
        // FLAG_ACTIVITY_NEW_TASK lets the same intent be started from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Starts false and becomes true only when the timer of the latest share fires.
     */
    public static boolean hasShareReturned() {
        return shareReturned;
    }
}
