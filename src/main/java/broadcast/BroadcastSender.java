package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 应用内广播：识别结果从识别线程发给悬浮窗服务，经由 MainActivity 所用的同一个 LocalBroadcastManager。
 */
public class BroadcastSender {

    public final LocalBroadcastManager manager;

    public BroadcastSender(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /**
     * LocalBroadcastManager keeps the one instance per process, so every sender reaches every receiver.
     */
    public static BroadcastSender getInstance(Context context) {
        return new BroadcastSender(LocalBroadcastManager.getInstance(context));
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
