// Stand-in for Umeng's ShareAction (not served): hands the content to Android's share chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

public class ShareAction {
    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
        if (media instanceof UMWeb) {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, media.getDescription() + "\n" + ((UMWeb) media).toUrl());
        } else {
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_TEXT, media.getDescription());
            try {
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(((UMImage) media).asFileImage()));
            } catch (IOException e) {
                listener.onError(platform, e);
                return;
            }
        }
        activity.startActivity(Intent.createChooser(send, platform.toString()));
        // Called as soon as the chooser opens, whether or not anything is shared; Umeng instead
        // reports the platform's real outcome, including cancel.
        listener.onResult(platform);
    }
}
