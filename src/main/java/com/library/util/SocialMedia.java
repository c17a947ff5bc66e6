package com.library.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Intents that open a company's social page, in the network's own app when it is installed and
 * in the browser otherwise.
 */
public class SocialMedia {

    public Intent getFacebookProfileIntent(PackageManager pm, String url) {
        return profileIntent(pm, url, "com.facebook.katana");
    }

    public Intent getInstagramProfileIntent(PackageManager pm, String url) {
        return profileIntent(pm, url, "com.instagram.android");
    }

    public Intent getTwitterProfileIntent(PackageManager pm, String url) {
        return profileIntent(pm, url, "com.twitter.android");
    }

    public Intent getLinkedinProfileIntent(PackageManager pm, String url) {
        return profileIntent(pm, url, "com.linkedin.android");
    }

    private Intent profileIntent(PackageManager pm, String url, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            pm.getPackageInfo(appPackage, 0);
            intent.setPackage(appPackage);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the browser opens the page
        }
        return intent;
    }
}
