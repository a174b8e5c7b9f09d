// Stand-in for ShareSDK (cn.sharesdk.framework): a share/sign-in platform; none of their apps is on this phone, so every action fails as "not installed".
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(db.getToken());
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /** Asks the platform's app for the user's profile; answers with onError since the app is absent. */
    public void showUser(String account) {
        failNotInstalled(ACTION_USER_INFOR);
    }

    /** Shares through the platform's app; answers with onError since the app is absent. */
    public void share(ShareParams params) {
        failNotInstalled(ACTION_SHARE);
    }

    private void failNotInstalled(final int action) {
        final PlatformActionListener listener = platformActionListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(this, action, new IllegalStateException(name + " client is not installed")));
    }

    public static class ShareParams {
        private String title;
        private String imagePath;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
