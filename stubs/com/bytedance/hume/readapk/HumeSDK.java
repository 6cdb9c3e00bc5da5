// Stand-in for ByteDance's Hume channel reader (not served): the channel written into the installed
// APK, read the same way as the VasDolly stand-in.
package com.bytedance.hume.readapk;

import android.content.Context;

import com.leon.channel.helper.ChannelReaderUtil;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }
}
