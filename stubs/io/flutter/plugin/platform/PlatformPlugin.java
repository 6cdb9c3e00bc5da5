// Stand-in for the Flutter embedding's PlatformPlugin (not served): answers the platform channel's
// clipboard calls from its activity's ClipboardManager.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private final Activity activity;
    private final PlatformChannel platformChannel;

    /**
     * Only clipboard handling is kept; Flutter's handler also serves calls such as haptic feedback
     * and system UI changes, which this stub lacks.
     */
    final PlatformChannel.PlatformMessageHandler mPlatformMessageHandler = new PlatformChannel.PlatformMessageHandler() {
        @Override
        public CharSequence getClipboardData() {
            ClipData clip = clipboard().getPrimaryClip();
            return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(activity);
        }

        @Override
        public void setClipboardData(String text) {
            clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
        }
    };

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        platformChannel.setPlatformMessageHandler(mPlatformMessageHandler);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
