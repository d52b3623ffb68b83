/*
 * Connection callback that stores the service's Messenger on the helper and immediately registers
 * this process's reply Messenger under its process name. On disconnect it clears that Messenger,
 * so later sends are dropped.
 */
package com.zallarix.ccplayer.servicemodules.multiprocess;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

class ServiceHelperConnection implements ServiceConnection {
    final ServiceHelper helper;

    ServiceHelperConnection(ServiceHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.remoteMessenger = new Messenger(service);
        //连接成功后向服务注册本进程的messenger，以便接收转发的消息
        Message msg = Message.obtain(null, BaseEB.MSG_REGISTER_MESSENGER);
        msg.replyTo = helper.replyMessenger;

        Bundle data = new Bundle();
        data.putString("pid", helper.getCurrentProcessName());
        msg.setData(data);
        // This runs after remoteMessenger is set, because sendMessage drops messages while that
        // field is null.
        helper.sendMessage(msg);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.remoteMessenger = null;
    }
}
