/*
 * Carries the SDK settings: app id, secret, user, upload hooks, click listener, image and
 * edit-text interceptors, and flags. Builder gathers them, and build() copies them into a new
 * config, putting default interceptors in place of null ones. App id, secret and user are backed
 * by TFOFastData under the keys APP_INFO_ID, APP_INFO_SECRET and APP_INFO_USER. Their setters
 * write through to those keys, and their getters fall back to the stored value when the field is
 * empty, caching what they read.
 */
package cn.ixbetec.open;

import android.text.TextUtils;

import cn.ixbetec.open.api.bean.obj.TFOUserObj;
import cn.ixbetec.open.bridge.EditTextInterceptor;
import cn.ixbetec.open.bridge.ImageTransformerInterceptor;
import cn.ixbetec.open.managers.interfaces.IClickElementListener;
import cn.ixbetec.open.managers.interfaces.IEditTextInterceptor;
import cn.ixbetec.open.managers.interfaces.IImageTransformerInterceptor;
import cn.ixbetec.open.managers.interfaces.IUploadServices;
import cn.ixbetec.open.managers.interfaces.UploadDelegate;
import cn.ixbetec.open.model.TFOFastData;

import com.google.gson.Gson;

public class TFOpenConfig {

    private String appId;
    private String secret;
    private TFOUserObj user;
    private IUploadServices uploadServices;
    private UploadDelegate asyncUploadDelegate;
    private IClickElementListener clickElementListener;
    private IImageTransformerInterceptor imageTransformerInterceptor;
    private IEditTextInterceptor editTextInterceptor;

    private boolean debug = false;
    private boolean https = false;
    private boolean clickDirectEdit = false;


    /**
     * Copies every builder field as given; only the two interceptors are replaced when null, by
     * ImageTransformerInterceptor and EditTextInterceptor. Nothing is written to TFOFastData here.
     */
    private TFOpenConfig(Builder builder) {
        this.appId = builder.appId;
        this.secret = builder.secret;
        this.user = builder.user;
        //是否调式
        this.debug = builder.debug;
        this.uploadServices = builder.uploadServices;
        this.asyncUploadDelegate = builder.asyncUploadDelegate;
        this.https = builder.https;
        this.clickElementListener = builder.clickElementListener;
        this.imageTransformerInterceptor =
                builder.imageTransformerInterceptor == null ? new ImageTransformerInterceptor() : builder.imageTransformerInterceptor;
        this.editTextInterceptor =
                builder.editTextInterceptor == null ? new EditTextInterceptor() : builder.editTextInterceptor;
        this.clickDirectEdit = builder.clickDirectEdit;
    }

    public String getAppId() {
        // TextUtils.isEmpty covers both null and "", so a config built with a null or empty id
        // reads the stored one. If storage also yields "", the field stays empty and the next call
        // reads again.
        if (TextUtils.isEmpty(appId)) {
            appId = TFOFastData.getString("APP_INFO_ID", "");
        }
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
        TFOFastData.putString("APP_INFO_ID", appId);
    }

    public String getSecret() {
        // Same fallback and caching as getAppId, applied to the secret.
        if (TextUtils.isEmpty(secret)) {
            secret = TFOFastData.getString("APP_INFO_SECRET", "");
        }
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
        TFOFastData.putString("APP_INFO_SECRET", secret);
    }

    public TFOUserObj getUser() {
        // With nothing stored, the default "" makes Gson return null, so user stays null and later
        // calls retry the read. A stored JSON string is parsed once and then cached.
        if (user == null) {
            user = new Gson().fromJson(TFOFastData.getString("APP_INFO_USER", ""), TFOUserObj.class);
        }
        return user;
    }

    public IClickElementListener getClickElementListener() {
        return clickElementListener;
    }

    public void setUser(TFOUserObj user) {
        this.user = user;
        // Stored authorization info is cleared before the new user is saved as JSON, so it is
        // dropped even when the same user is set again.
        TFOFastData.clearAuthorizeInfo();
        TFOFastData.putString("APP_INFO_USER", new Gson().toJson(user));
    }

    /**
     * Not set by Builder or the constructor, so it stays false until setNestDebug is called.
     */
    private boolean nestDebug = false;

    public boolean isNestDebug() {
        return nestDebug;
    }

    public void setNestDebug(boolean nestDebug) {
        this.nestDebug = nestDebug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public IUploadServices getUploadServices() {
        return uploadServices;
    }

    public boolean isClickDirectEdit() {
        return clickDirectEdit;
    }

    public void setUploadServices(IUploadServices uploadServices) {
        this.uploadServices = uploadServices;
    }

    public UploadDelegate getAsyncUploadDelegate() {
        return asyncUploadDelegate;
    }

    public void setAsyncUploadDelegate(UploadDelegate asyncUploadDelegate) {
        this.asyncUploadDelegate = asyncUploadDelegate;
    }

    public IImageTransformerInterceptor getImageTransformerInterceptor() {
        return imageTransformerInterceptor;
    }

    public IEditTextInterceptor getEditTextInterceptor() {
        return editTextInterceptor;
    }

    public static class Builder {

        private String appId;
        private String secret;
        private TFOUserObj user;
        private IUploadServices uploadServices;
        private UploadDelegate asyncUploadDelegate;
        private IImageTransformerInterceptor imageTransformerInterceptor = null;
        private IEditTextInterceptor editTextInterceptor = null;
        private IClickElementListener clickElementListener = null;
        private boolean debug = false;
        private boolean https = false;
        private boolean clickDirectEdit = false;

        /**
         * Listener and interceptors start as null; in TFOpenConfig's constructor only the two
         * interceptors get defaults, so the listener stays null unless set.
         */
        public Builder(String appId, String secret, TFOUserObj user) {
            this.appId = appId;
            this.secret = secret;
            this.user = user;
        }

        /**
         * Fills the user from TFOUserObj.genUserObj() when none is given.
         */
        public Builder(String appId, String secret) {
            this(appId, secret, TFOUserObj.genUserObj());
        }

        public Builder setUploadServices(IUploadServices uploadServices) {
            this.uploadServices = uploadServices;
            return this;
        }

        public Builder setAsyncUploadDelegate(UploadDelegate asyncUploadDelegate) {
            this.asyncUploadDelegate = asyncUploadDelegate;
            return this;
        }

        public Builder setImageTransformerInterceptor(IImageTransformerInterceptor imageTransformerInterceptor) {
            this.imageTransformerInterceptor = imageTransformerInterceptor;
            return this;
        }

        public Builder setClickElementListener(IClickElementListener clickElementListener) {
            this.clickElementListener = clickElementListener;
            return this;
        }

        public Builder setEditTextInterceptor(IEditTextInterceptor editTextInterceptor) {
            this.editTextInterceptor = editTextInterceptor;
            return this;
        }

        public Builder setUser(TFOUserObj user) {
            this.user = user;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Only turns the flag on; a Builder offers no way to switch clickDirectEdit or https back
         * off, though setHttps can still change https on the built config.
         */
        public Builder clickDirectEdit() {
            this.clickDirectEdit = true;
            return this;
        }

        public Builder https() {
            this.https = true;
            return this;
        }

        /**
         * Each call creates a new config from the current builder values, so one builder can
         * produce several configs sharing the same listener, upload and interceptor objects.
         */
        public TFOpenConfig build() {
            return new TFOpenConfig(this);
        }
    }
}
