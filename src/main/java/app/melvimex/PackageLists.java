/*
 * Returns package-name lists, each built fresh so callers may modify them. The first list has 21
 * entries, one package name appearing twice.
 */
package app.melvimex;

import java.util.ArrayList;
import java.util.List;

public class PackageLists {

    public static List<String> getSocialAppPackages() {
        List<String> packages = new ArrayList<>();

        packages.add("com.tencent.mobileqq");
        packages.add("com.facebook.katana");
        packages.add("com.android.vending");
        packages.add("com.android.email");
        packages.add("com.tencent.mm");
        packages.add("com.android.settings");
        packages.add("com.pinterest");
        packages.add("com.android.deskclock");
        packages.add("com.android.calendar");
        packages.add("com.android.systemui");
        packages.add("com.google.android.apps.plus");
        packages.add("com.google.android.gm");
        packages.add("com.whatsapp");
        packages.add("com.instagram.android");
        packages.add("com.google.android.gm");
        packages.add("com.google.android.talk");
        packages.add("com.yahoo.mobile.client.android.mail");
        packages.add("jp.naver.line.android");
        packages.add("com.viber.voip");
        packages.add("com.twitter.android");
        packages.add("com.google.android.apps.messaging");


        return packages;
    }

    public static List<String> getDialerAndSmsPackages() {
        List<String> packages = new ArrayList<>();
        packages.add("com.google.android.dialer");
        packages.add("com.android.mms");
        return packages;
    }
}
