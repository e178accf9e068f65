package com.calmera.card.service;

import ocr.ImageListener;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.media.AppUtils;
import app.media.DebugLogger;
import app.cynedex.FriedCardRecognizer;
import app.cynedex.SwordCardRecognizer;
import app.cynedex.SwordCardRecognizer2;
import app.ocr.RecognizerType;

import card.follow.CardCallback;
import card.follow.FollowCynedexCard;
import card.follow.Fried2Card;
import card.follow.Fried3Card;
import card.follow.Fried4Card;
import card.follow.FollowGuangCard;
import card.follow.FollowSwordCard;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.calmera.card.model.card.cynedex.CynedexCardResult;
import com.calmera.card.model.card.fried.FriedCardResult;
import com.calmera.card.model.card.sword.SwordCardResult;
import com.calmera.card.ui.activity.main.MainActivity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import com.calmera.card.R;

import legal.RoomType;

import net.ApiUrls;
import net.HttpClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import broadcast.BroadcastSender;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * Foreground service that mirrors the screen into an ImageReader, feeds frames to the recognizer
 * chosen by the room type, and stops itself when the periodic duration check fails.
 */
public class MediaRecordService extends Service {
    public static final String TAG = "MediaRecordService";
    public int videoWidth;
    public int videoHeight;
    public int screenDpi;
    public final CardBroadcastReceiver receiver = new CardBroadcastReceiver();
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public MediaProjectionManager projectionManager;
    public static volatile boolean running;
    public Timer timer;
    public RoomType cardType;

    public CardCallback recognizer;

    public WindowManager windowManager;

    public BroadcastSender localBroadcastManager;
    public ImageReader imageReader;
    public boolean upgraded;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        DebugLogger.log("mediaRecordService create");
        this.projectionManager = (MediaProjectionManager) this.getSystemService(MEDIA_PROJECTION_SERVICE);
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        // This is cleared first so the polling loop and pending duration checks stop acting on
        // this service.
        running = false;
        if (timer != null) {
            timer.cancel();
        }
        DebugLogger.log("mediaRecordService onDestroy");
        // Capture is released before the recognizer is paused and its templates are freed.
        releaseResources();
        if (recognizer != null) {
            recognizer.onPause();
        }
        SwordCardRecognizer2.releaseTemplates();
        FriedCardRecognizer.releaseTemplates();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregister(receiver);
        }
        receiver.received.clear();
        receiver.valueCounts.clear();
        receiver.clearReceived();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //如果调用 startForegroundService，那么需要调用 startForeground 启动前台服务并显示通知
        if (Objects.isNull(intent)) {
            return super.onStartCommand(null, flags, startId);
        }
        // This must run before getMediaProjection, because a service started with
        // startForegroundService has to call startForeground promptly, and recent Android versions
        // require a running foreground service for media projection.
        showForegroundNotification();
        int resultCode = intent.getIntExtra("code", -1);
        Intent data = intent.getParcelableExtra("data");
        // valueOf throws if the cardType extra is missing or unknown, and requireNonNull below
        // throws if the data extra is missing.
        this.cardType = RoomType.valueOf(intent.getStringExtra("cardType"));
        upgraded =intent.getBooleanExtra("isUpgraded",false);
        // A repeated start command releases the earlier capture and takes its window away first.
        releaseResources();
        if (recognizer != null) {
            recognizer.onPause();
        }
        this.mediaProjection = this.projectionManager.getMediaProjection(resultCode, Objects.requireNonNull(data));

        if (this.cardType == RoomType.FC_FIRED2) {
            recognizer = new Fried2Card();
            FriedCardRecognizer.loadTemplates();
        } else if (this.cardType == RoomType.FC_FIRED3) {
            recognizer = new Fried3Card(upgraded);
            FriedCardRecognizer.loadTemplates();
        } else if (this.cardType == RoomType.FC_FIRED4) {
            recognizer = new Fried4Card(upgraded);
            FriedCardRecognizer.loadTemplates();
        } else if (this.cardType == RoomType.FC_DOUBLE) {
            recognizer = new FollowSwordCard();
            SwordCardRecognizer2.loadTemplates();
        } else if (this.cardType == RoomType.FC_DOU_DI_ZHU3) {
            recognizer = new FollowCynedexCard();
            SwordCardRecognizer2.loadTemplates();
        } else if (this.cardType == RoomType.FC_GUANG) {
            recognizer = new FollowGuangCard();
            SwordCardRecognizer.loadTemplates();
        } else {
            // Other room types take their recognizer from the RecognizerType whose desc matches;
            // no templates are loaded for them.
            for (RecognizerType value : RecognizerType.values()) {
                if (value.getDesc().equals(this.cardType.getDesc())) {
                    recognizer = value.getFloatView().invoke();
                    break;
                }
            }
        }
        recognizer.start();
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // On a repeated start command, the earlier registration is removed and the received set
        // cleared, so the receiver is never registered twice.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregister(receiver);
            receiver.clearReceived();
        }
        localBroadcastManager = BroadcastSender.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // The action is the room type name, so only broadcasts for the current type reach the
        // receiver.
        filter.addAction(cardType.name());

        localBroadcastManager.register(receiver, filter);
        requestPermissions();
        timer = new Timer();
        // The first check runs after 10 s and then every 10 s; the timer thread only enqueues the
        // request.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestUserDuration();

            }
        }, 10000L, 10 * 1000L);
        return super.onStartCommand(intent, flags, startId);
    }

    public final void requestUserDuration() {
        Request request = new Request.Builder().get().url(ApiUrls.CARD_API + ApiUrls.UserDurationApi.VALID + "?gameName=" + cardType.getDesc()).build();
        HttpClient.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A network failure or a missing body leaves the service running until a later
                // check.
                if (body != null) {
                    String string = body.string();
                    DebugLogger.log("onResponse: " + string);
                    try {
                        if (AppUtils.isNotBlank(string)) {
                            JSONObject jsonObject = JSON.parseObject(string);
                            if (Objects.nonNull(jsonObject)) {
                                Integer code = jsonObject.getInteger("code");
                                // Any code other than 20000, including a missing code, stops the
                                // service.
                                if (!Integer.valueOf(20000).equals(code)) {
                                    ToastUtils.showShort("登录信息失效，请重新登录");
                                    // 停止服务
                                    if (MediaRecordService.running) {
                                        MediaRecordService.this.stopSelf();
                                    }
                                } else {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (Objects.nonNull(data)) {
                                        Boolean isValid = data.getBoolean("isValid");
                                        // A missing or false isValid stops the service; a missing
                                        // data object does not.
                                        if (Objects.isNull(isValid) || !isValid) {
                                            ToastUtils.showShort("时长过期，退出识别");
                                            // 退出
                                            if (MediaRecordService.running) {
                                                MediaRecordService.this.stopSelf();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


    public final void showForegroundNotification() {
        Notification.Builder notifyBuilder = new Notification.Builder(this.getApplicationContext());
        Intent notificationIntent = new Intent(this, MainActivity.class);
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);
        notifyBuilder.setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("卡牌助手正在运行")
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This must match the id of the channel created below.
            notifyBuilder.setChannelId("notification_id");
        }
        Notification notification = notifyBuilder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notification_id", "卡牌识别通知", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed id means every start command updates the same notification.
        int startNotification = 110;
        startForeground(startNotification, notification);
    }

    public void releaseResources() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        DebugLogger.log("mediaRecordService release");
    }

    public void requestPermissions() {
        LogUtils.d("run");
        PermissionUtils.permission(Manifest.permission.FOREGROUND_SERVICE)
                .callback(((isAllGranted, permissionsGranted, permissionsDenied, permissionsDeniedForever) ->
                        setupVirtualDisplay(isAllGranted, permissionsGranted, permissionsDenied, permissionsDeniedForever)))
                .request();
    }

    /**
     * Capture starts only when every requested permission is granted; otherwise nothing happens.
     * Setup exceptions are only printed.
     */
    private void setupVirtualDisplay(boolean granted, List<String> permissionsGranted, List<String> permissionsDenied, List<String> permissionsDeniedForever) {
        if (granted) {
            try {
                int screenHeight = ScreenUtils.getScreenHeight();
                int screenWidth = ScreenUtils.getScreenWidth();
                // Vertical room types are captured in portrait whatever the current rotation, so
                // the longer side always becomes the height.
                if (cardType.getVertical()) {
                    if (screenWidth > screenHeight) {
                        videoWidth = screenHeight;
                        videoHeight = screenWidth;
                    } else {
                        videoWidth = screenWidth;
                        videoHeight = screenHeight;
                    }
                    // Width becomes 1080 and height is scaled by the same factor, so the aspect
                    // ratio holds. For example, 720x1561 gives a factor of 1.5 and a height of
                    // 2341, which the next check trims to 2340.
                    double factor = 1080d / videoWidth;
                    videoHeight = (int) (videoHeight * factor);
                    // An odd scaled height loses one row, so the display and reader get an even
                    // height.
                    if (videoHeight % 2 != 0) {
                        videoHeight -= 1;
                    }
                    videoWidth = 1080;
                } else {
                    if (screenHeight > screenWidth) {
                        videoWidth = screenHeight;
                        videoHeight = screenWidth;
                    } else {
                        videoWidth = screenWidth;
                        videoHeight = screenHeight;
                    }
                    // Landscape keeps the height at 1080 and scales the width. For example,
                    // 1600x720 gives a factor of 1.5 and a width of 2400. The width is not evened
                    // here.
                    double factor = 1080d / videoHeight;
                    videoWidth = (int) (videoWidth * factor);
                    videoHeight = 1080;
                }
                screenDpi = 400;
                //ImageReader.newInstance 参数1：视频宽 ，参数2：视频高，参数3：ImageFormat，参数4：支持的最大图片数量
                imageReader = ImageReader.newInstance(videoWidth, videoHeight, PixelFormat.RGBA_8888, 2);

                // Android 14 (target 34) refuses capture until a callback is registered.
                mediaProjection.registerCallback(new MediaProjection.Callback() {}, null);
                virtualDisplay = mediaProjection.createVirtualDisplay("MediaRecordService-display",
                        videoWidth, videoHeight, screenDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        imageReader.getSurface(), null, null);

//每隔150ms 截图一次
                Handler handler = new Handler(Looper.getMainLooper());
                ImageListener imageListener = new ImageListener(cardType, windowManager, recognizer);
                new Thread(() -> pollImages(handler, imageListener)).start();
                Log.i(TAG, "mediarecorder start, screenWidth: " + screenWidth +
                        ", screenHeight: " + screenHeight + ", mDpi: " + screenDpi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void pollImages(Handler handler, ImageListener imageListener) {
        // The loop ends when onDestroy sets running to false or a later start command replaces the
        // recognizer. An interrupt is printed and the loop keeps going.
        while (running && imageListener.callback == recognizer) {
            // Reads are posted to the main looper, so onImageAvailable and the recognizer see
            // frames on one thread. A read is posted about every 150 ms whether or not a new image
            // has arrived.
            handler.post(() -> dispatchImage(imageListener));
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchImage(ImageListener imageListener) {
        imageListener.onImageAvailable(imageReader);
    }


    /**
     * Turns broadcasts into recognizer input for the current room type. Dedup state lives in
     * received and valueCounts and is cleared on "restart" and in onDestroy.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        public static final String EXTRA_VALUE = "value";
        public final LinkedHashSet<String> received = new LinkedHashSet<>();
        public final Map<String, Integer> valueCounts = new HashMap<>();

        public void clearReceived() {
            this.received.clear();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String stringExtra = intent.getStringExtra(EXTRA_VALUE);
                // For every room type, "restart" clears both dedup stores and resets the
                // recognizer instead of being parsed.
                if ("restart".equals(stringExtra)) {
                    this.received.clear();
                    this.valueCounts.clear();
                    recognizer.reset();
                    return;
                }
                if (cardType == RoomType.FC_FIRED2) {
                    // FC_FIRED2 forwards each distinct string once. Repeats are dropped until a
                    // restart or onDestroy.
                    if (received.contains(stringExtra)) {
                        return;
                    }
                    received.add(stringExtra);
                    dispatchToRecognizer(stringExtra);
                } else if (cardType == RoomType.FC_FIRED3 || cardType == RoomType.FC_FIRED4) {
                    List<FriedCardResult> targets = new ArrayList<>();
                    List<FriedCardResult> cardResults = JSON.parseArray(stringExtra, FriedCardResult.class);
                    for (FriedCardResult cardResult : cardResults) {
                        // The key joins value and position, so the same value at two positions is
                        // tracked separately.
                        String key = cardResult.getValue() + "x" + cardResult.getPosition();
                        if (!received.contains(key)){
                            received.add(key);
                            valueCounts.put(key, cardResult.getNum());
                            targets.add(cardResult);
                        }else {
                            // A known key is forwarded again only when its num has changed. The
                            // recognizer therefore gets only new or changed entries, which may be
                            // an empty list.
                            Integer count = valueCounts.get(key);
                            if (count != null && count != cardResult.getNum()) {
                                valueCounts.put(key, cardResult.getNum());
                                targets.add(cardResult);
                            }
                        }
                    }
                    dispatchToRecognizer(targets);
                } else if (cardType == RoomType.FC_DOUBLE || cardType==RoomType.FC_GUANG) {
                    List<SwordCardResult> swordCardResults = JSON.parseArray(stringExtra, SwordCardResult.class);
                    dispatchToRecognizer(swordCardResults);
                }else if (cardType==RoomType.FC_DOU_DI_ZHU3){
                    List<CynedexCardResult> cynedexCardResults = JSON.parseArray(stringExtra, CynedexCardResult.class);
                    dispatchToRecognizer(cynedexCardResults);
                }
            } catch (Throwable e) {
                BuglyLog.e(TAG, "接收消息处理异常", e);
                CrashReport.postCatchedException(e);
            }
        }

        public final void dispatchToRecognizer(Object object) {
            // Recognizer exceptions are contained here, so they never reach onReceive's handler.
            try {
                recognizer.onResult(object);
            } catch (Throwable e) {
                Log.e(TAG, "onMessage: ", e);
                CrashReport.postCatchedException(e);
            }
        }
    }
}
