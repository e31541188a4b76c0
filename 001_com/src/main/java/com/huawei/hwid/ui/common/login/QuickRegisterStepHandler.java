/*
 * Runs the quick-registration steps on the thread that built the handler, the main thread, since
 * the activity creates it in onCreate. UpSmsRequest and QuickRegisterPresenter post codes here.
 * Each code starts the sent watcher, asks the server again, or shuts the attempt down through
 * 9999.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Handler;
import android.os.Message;

class QuickRegisterStepHandler extends Handler
{
    final QuickRegisterActivity activity;
    QuickRegisterStepHandler(QuickRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // 20 unregisters and moves on, 21 registers, 22 and 24 queue 9999, and 23 moves on. 9 is
        // ignored, and any other code only dismisses the dialog.
        switch (msg.what)
        {
            case 9:
                break;
            case 20:
                // Once the SMS has gone out the watcher is no longer needed, so it is removed
                // before the next auth request.
                this.activity.presenter.unregister(this.activity.handler);
                this.activity.showNextStep();
                break;
            case 21:
                this.activity.presenter.register(this.activity.handler);
                break;
            case 22:
            case 24:
                // Both failures are posted again as 9999, so all cleanup is done in one place.
                this.activity.handler.sendEmptyMessage(9999);
                break;
            case 23:
                this.activity.showNextStep();
                break;
            case 9999:
                this.activity.dismissDialog();
                this.activity.presenter.cancel();
                // Pending 22 and 23 messages are dropped, so no queued step runs after the cancel.
                this.activity.handler.removeMessages(23);
                this.activity.handler.removeMessages(22);
                break;
            default:
                this.activity.dismissDialog();
                break;
        }
        super.handleMessage(msg);
    }
}
