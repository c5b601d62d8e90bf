/*
 * Plays a live video stream in a full-screen activity. onCreate builds the layout, puts a GL
 * render view in front of the native player control, binds a controller bar to the same player,
 * then starts a background thread that asks pcs.getLivePlayAddr for an address using the shareId
 * and uk extras. When the reply's status number allows play, the thread hands the address to a
 * main-thread handler, which sets the path and starts the player. Player callbacks store the
 * latest status in fields and post messages to mUIHandler, which logs them and refreshes the
 * controller bar. Short taps toggle the bar, and onPause shuts the player down.
 */
package com.lanrolor.exi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.glview.GL2RenderJNIView;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.BMediaController;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.Constants;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControl;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControllerListener;
import com.cms.iermu.baidu.pcs.pcs;
import com.cms.iermu.baidu.pcsErr;
import com.cms.iermu.cmsUtils;
import com.lanrolor.yijia.R;

public class PlayActivity extends Activity implements View.OnClickListener,
        LivePlayerControllerListener {
    private static final String TAG = "PlayActivity";
    static {
        // The native libraries load in this order once, when the class loads. A missing library is
        // only logged, so the activity is still created.
        try {
            System.loadLibrary("audioels");
            System.loadLibrary("glrender");
            System.loadLibrary("ffmpeg");
            System.loadLibrary("liveplayer");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG,"load library failed");
        }
    }
    
    private String shareId;
    private String uk;
    
    /**
     * Message codes for mUIHandler. The callbacks below send only 3, 5 and 6.
     */
    private final static int MSG_PLAYER_STATUS_CHANGED = 3;
    private final static int MSG_CACHE_STATUS_CHANGED = 5;
    private final static int MSG_UPDATE_CACHE_PROGRESS = 6;
    private final static int MSG_PLAY_TASK = 2;
    private static final int CONTROLLER_SEEKTO = 109;
    private int SCREEN_WITH;
    
    GL2RenderJNIView mView;
    private String vpath = "/sdcard/video/video.mp4";
    private LinearLayout mCtrlHolder = null;
    private LinearLayout videodisplay;
    private BMediaController mControllerBar = null;
    private long lastTouchTime;
    private LivePlayerControl playerctrl = null;
    /**
     * Stays idle until the first onPlayStatusChanged callback arrives.
     */
    private LivePlayerControl.PLAYER_STATUS mCurPlayerStatus = LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE;
    private LivePlayerControl.CACHE_STATUS mCacheStatus;

    private int mCurrentPosition = 0;
    private boolean isSource = false;
    private boolean enableRoom = true;

    private static final int MSG_TOTAL_CACHE_PROGRESS = 7;
    private static final int MSG_UPDATE_CURRPOSITION = 4;
    private static final int MSG_UPDATE_DURATION = 8;

    /**
     * The background thread writes this before it sends its message to urlHandler, so the handler
     * reads the address the thread stored.
     */
    private String m_strPlayUrl = "";

    /**
     * Built during field setup on the main thread, so its messages run on that looper. The player
     * callbacks post here and do not touch the views themselves.
     */
    private final Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MSG_CACHE_STATUS_CHANGED:
                if (mCacheStatus == LivePlayerControl.CACHE_STATUS.CACHE_START) {
                    System.out.println(" PlayAcitvity::  start cache  ");
                } else if (mCacheStatus == LivePlayerControl.CACHE_STATUS.CACHE_END) {
                    System.out.println(" PlayAcitvity::  end cache  ");
                }
                break;
            case MSG_UPDATE_CACHE_PROGRESS:
                System.out.println("PlayAcitvity:: update cache progress "
                        + msg.arg1);
                // Every percent is printed, but only values other than 100 are also logged at
                // error level.
                if (msg.arg1 != 100) {
                    Log.e(TAG,"msg.arg : " + msg.arg1);
                }
                break;
            // Reads the field, not msg.obj, so if several messages are queued each one shows the
            // newest status.
            case MSG_PLAYER_STATUS_CHANGED://此处更改播放界面暂停图标
                Log.e(TAG,"playStatus: " +mCurPlayerStatus);
                if (mUIHandler != null) {
                    LivePlayerControl.PLAYER_STATUS status = LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE;
                    if (mControllerBar != null) {
                        mControllerBar.UpdateUI(mCurPlayerStatus);
                    }
                }
                break;
            }
        };
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //隐藏标题和全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must come after requestWindowFeature, because asking for a window feature once
        // content is set throws.
        setContentView(R.layout.playcontroller);




        // If an extra is missing, the concatenation below sends the text "null" in its place.
        shareId = getIntent().getStringExtra("shareId");
        uk = getIntent().getStringExtra("uk");

        mCtrlHolder = (LinearLayout) findViewById(R.id.controller_holder);
        videodisplay = (LinearLayout) findViewById(R.id.videodisplay);
            playerctrl = new LivePlayerControl();

        playerctrl.setControllerListener(this);
        playerctrl.setLogLevel(Constants.LOGLEVEL.LOG_LEVEL_E);

        // The view's native render handle goes to the player, so decoded frames draw into this
        // view inside videodisplay.
        mView = new GL2RenderJNIView(getApplication());
        videodisplay.addView(mView);
        playerctrl.setRender(mView.GetRenderHandle());

        // The bar drives the same player instance that renders into mView.
        mControllerBar = new BMediaController(this);
        mCtrlHolder.addView(mControllerBar);
        mControllerBar.setMediaPlayerControl(playerctrl);
        playerctrl.setControllerListener(this);


        // 取得播放地址后开始播放
        final Handler urlHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The address request can return after the user has left, so playback starts only
                // while the activity is not finishing.
                if (m_strPlayUrl != null && !isFinishing()) {
                    playerctrl.setVideoPath(m_strPlayUrl);
                    playerctrl.start();
                }
            }
        };
        // The address lookup runs off the main thread, and the result returns only through
        // urlHandler.
        new Thread(new Runnable() {
            public void run() {
                boolean bPlay = true;

                // Starts at -1 and is filled in by the call. A code of 0 means success, and the
                // message then holds a numeric status.
                pcsErr errInfo = new pcsErr(-1, "");
                String playAddr = pcs.getLivePlayAddr(null, shareId + ","
                        + uk, errInfo);
                if (errInfo.getErrCode() == 0) {
                    if (cmsUtils.isNumeric(errInfo.getErrMsg())) {
                        int status = Integer.parseInt(errInfo.getErrMsg());
                        // Bit 2 of the status decides playback. For example, status 5 (binary 101)
                        // gives (5>>2)&1 = 1, so it plays, while 3 (binary 011) gives 0, so it
                        // does not. Zero or negative values never play, and a message that is not
                        // numeric skips playback silently.
                        if (status > 0) {
                            bPlay = (((status >> 2) & 1) == 1);
                        } else {
                            bPlay = false;
                        }
                        // 状态第2位为1表示可以播放
                        if (bPlay) {
                            // Published before the message is sent so that the handler sees it.
                            m_strPlayUrl = playAddr;
                            urlHandler.sendMessage(urlHandler.obtainMessage());
                        }
                    }
                } else {
                    String err = errInfo.getErrMsg();
                    if (err.indexOf("device share not exist") < 0) {
                        String reason = Integer.toString(errInfo.getErrCode());
                    }
                }
            }
        }).start();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    protected void onPause() {

        super.onPause();
        System.out.println("PlayAcitvity::onPause ");
        // onResume does not start the player again, so once the activity is paused playback stays
        // stopped.
        playerctrl.exit();
    }

    protected void onResume() {
        super.onResume();
        System.out.println("PlayAcitvity::onResume ");

    }

    protected void onDestroy() {
        super.onDestroy();
        System.out.println("PlayAcitvity::onDestroy ");

    }

    protected void onStop() {
        super.onStop();
        System.out.println("PlayAcitvity::onStop ");
    }

    public void onClick(View v) {

    }

    @Override
    public void onPlayStatusChanged(LivePlayerControl.PLAYER_STATUS status,
                                    int param1, int param2) {
        // The bar is updated here directly and again when mUIHandler handles the queued message.
        mControllerBar.UpdateUI(status);
        mCurPlayerStatus = status;
        if (mUIHandler != null) {
            Message msg = new Message();
            msg.what = MSG_PLAYER_STATUS_CHANGED;
            msg.obj = status;
            mUIHandler.sendMessage(msg);
        }

    }

    @Override
    public void onCachingUpdate(final int percent) {
        Log.e(TAG,"cache: " +percent);
        if (mUIHandler != null) {
            Message msg = new Message();
            msg.what = MSG_UPDATE_CACHE_PROGRESS;
            msg.arg1 = percent;
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCacheStatusChanged(final LivePlayerControl.CACHE_STATUS status) {
        mCacheStatus = status;
        if (mUIHandler != null) {
            Message msg = new Message();
            msg.what = MSG_CACHE_STATUS_CHANGED;
            msg.obj = status;
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDurationUpdate(int duration) {
        // The bar's maximum uses the same scale as the positions that onPositionUpdate passes to
        // setProgress.
        mControllerBar.setMax(duration);

    }

    @Override
    public void onError(int errCode) {
        Toast.makeText(getApplicationContext(), "Error : " + errCode, 200)
                .show();
    }

    @Override
    public void onHardDecodeFailed(int arg0) {

    }

    @Override
    public void onWarning(int arg0) {

    }

    @Override
    public void onReadedBytes(int arg0) {

    }

    @Override
    public void onPositionUpdate(int position) {
        mControllerBar.setProgress(position);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up event within 250 ms of its down event. For example, down at 1000
                // and up at 1180 gives 180, which toggles the bar. Up at 1300 gives 300, which is
                // ignored as a long press.
                long hotTime = System.currentTimeMillis() - lastTouchTime;
                if (hotTime < 250) {
                    if (mControllerBar.getVisibility() != View.VISIBLE)
                        mControllerBar.show();
                    else
                        mControllerBar.hide();
                }
                break;


        }
        return false;
    }

    public void setRoomable(boolean bTar) {
        enableRoom = bTar;
    }

    @Override
    public void onDebugInfoUpdate(String arg0) {
    }

}
