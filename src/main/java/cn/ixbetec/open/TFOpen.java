/*
 * Holds one process-wide TFOpen that carries the active TFOpenConfig. init prepares TFOFastData
 * from the context, then creates the instance, whose constructor runs setConfig. getInstance
 * returns that instance afterwards and throws before init.
 */
package cn.ixbetec.open;

import android.content.Context;

import cn.ixbetec.open.model.TFOFastData;

public class TFOpen {

    private TFOpenConfig config;
    private volatile static TFOpen sInst = null;

    private TFOpen() {
    }

    /**
     * Once an instance exists, later calls skip the block and return it, ignoring their context
     * and config.
     */
    public static TFOpen init(Context context, TFOpenConfig config) {
        if (sInst == null) {
            synchronized (TFOpen.class) {
                if(context != null){
                    TFOFastData.init(context, "cn.ixbetec.open.fastData");
                }
                if (sInst == null) {
                    sInst = new TFOpen(config);
                }
            }
        }
        return sInst;
    }

    public static TFOpen getInstance() {
        if (sInst == null) {
            throw new NullPointerException("You must call TFOpen.init!!!");
        }
        return sInst;
    }

    private TFOpen(TFOpenConfig config) {
        setConfig(config);
    }

    public TFOpenConfig getConfig() {
        return config;
    }

    /**
     * Each replacement clears stored authorization before saving the new app info, so TFOFastData
     * must already be initialized.
     */
    public void setConfig(TFOpenConfig config) {
        this.config = config;
        TFOFastData.clearAuthorizeInfo();
        TFOFastData.saveAppInfo(config);
    }


}
