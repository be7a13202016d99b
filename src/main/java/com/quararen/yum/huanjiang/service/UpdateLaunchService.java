/*
 * A started service that runs the start-up refresh through UpdataDataPresenter and stops itself
 * once every step has reported back. onStartCommand starts the tab and config requests, and starts
 * the image cleanup only when the image folder has files. Each callback sets its flag and calls
 * stopSelf when all three flags are true.
 */
package com.quararen.yum.huanjiang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.service.contract.UpdataDataContract;
import com.quararen.yum.huanjiang.service.presenter.UpdataDataPresenter;
import com.quararen.yum.huanjiang.utils.FileUtils;

public class UpdateLaunchService extends Service implements UpdataDataContract.View {

    /**
     * Set by their callbacks once the tab and config requests end, whether or not they succeeded.
     */
    private boolean getFootOk = false;
    private boolean getConfigOk = false;
    /**
     * This starts true, so the cache step counts as done unless onStartCommand decides to delete.
     */
    private boolean deleteCacheImageOk = true;

    public UpdateLaunchService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdataDataPresenter presenter = new UpdataDataPresenter(this, this);
        presenter.getFootCate();
        presenter.getConfig();


        // Cache deletion is requested only when the image folder holds files.
        if (!FileUtils.isEmptyFolder(Const.DEFAULT_SAVE_IMAGE_PATH)) {
            // Cleared before the request starts, so the service waits for the cleanup callback
            // too.
            deleteCacheImageOk = false;
            presenter.deleteCache();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showGetFootCate() {
        getFootOk = true;
        // Only the last of the three callbacks stops the service; if config, tabs and cleanup end
        // in that order, only the cleanup callback calls stopSelf.
        if (!juageCanStopSevice()) {
            return;
        }
        stopSelf();
    }

    @Override
    public void showGetConfig() {
        getConfigOk = true;
        if (!juageCanStopSevice()) {
            return;
        }
        stopSelf();
    }

    @Override
    public void showImageDeleteResult() {
        deleteCacheImageOk = true;
        if (!juageCanStopSevice()) {
            return;
        }
        stopSelf();
    }

    /**
     * True once all three steps have reported back.
     */
    private boolean juageCanStopSevice() {
        return getFootOk && getConfigOk && deleteCacheImageOk;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
