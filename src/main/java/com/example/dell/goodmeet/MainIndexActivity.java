/*
 * Runs the login screen of a meeting client: it restores saved credentials and the server address,
 * collects a user name, password and server IP, and logs in through HDSClass on a background
 * thread. Successful per-conference responses are collected into mData and, once the reported
 * count has arrived, posted on EventBus. onAaaEvent receives that event and opens
 * MeetHouseActivity with the list and the login type. Failure codes from the SDK callback, from
 * exceptions or from EventUserUtils events go to handler_result, which shows them as a toast. A
 * BroadcastReceiver keeps networkInfo current, and the login button does nothing but warn while it
 * is null or unavailable.
 */
package com.example.dell.goodmeet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.dell.goodmeet.DateAll.AppCons;
import com.example.dell.goodmeet.Utils.Event;
import com.example.dell.goodmeet.Utils.EventUserUtils;
import com.example.dell.goodmeet.Utils.GetIPAddr;
import com.example.dell.goodmeet.Utils.MD5Util;
import com.example.dell.goodmeet.Utils.MyDialogs;
import com.example.dell.goodmeet.Utils.NewFileUtils;
import com.example.dell.goodmeet.bean.InfoBean;
import com.example.dell.goodmeet.data.GlobalData;
import com.brilarel.sdk.HDSClass;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainIndexActivity extends Activity implements View.OnClickListener {
    /**
     * 声明控件
     */
    private Context context;
    private ImageView textView_set;
    private EditText editText_username, editText_password, editText_ipaddr;
    private Button button_login;
    private CheckBox checkBox_remember, checkBox_nopass;


    private Dialog myDialog = null;
    /**
     * 创建保存的用户信息sharedPreferences实例
     */
    SharedPreferences sharedPreferences = null;
    /**
     * Three preference files: "userinfo" holds the remembered name, password and remember flag,
     * "IP" holds the server address and whether one was saved, and "nopasschecked" holds the
     * no-password checkbox state.
     */
    SharedPreferences sharedPreferencesIP = null;
    SharedPreferences sharedPreferencesNopass = null;
    private HDSClass hdsClass;
    private List<InfoBean> mData;
    private Context mContext;
    /**
     * Counts successful login callbacks received so far. It is compared with the count each
     * callback carries and reset to 0 after the list is posted, so the next login counts from
     * zero.
     */
    private int i = 0;
    private IntentFilter intentFilter;
    private NetworkChangeReceive networkChangeReceive;
    private AlertDialog dialog;
    private View view;
    private Bundle bundle;
    private NewFileUtils newFileUtils;
    private ConnectivityManager connectivityManager;
    /**
     * Written only by NetworkChangeReceive. It stays null until that receiver first runs, and
     * while it is null the login button only shows the no-network toast.
     */
    private NetworkInfo networkInfo;
    private Dialog dialogss;
    private Handler handler;
    /**
     * Login type passed to MeetHouseActivity as the "types" extra: 1 when the no-password box was
     * checked at login, 0 otherwise.
     */
    private int types;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Starting the crash reporter before super.onCreate means any failure in the rest of this
        // setup happens after reporting is running.
        CrashReport.initCrashReport( getApplicationContext(), "YOUR_BUGLY_APP_ID", false );
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_main);
        /**注册EventBus*/
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        newFileUtils = new NewFileUtils();
        newFileUtils.newFolder("/sdcard/Addimg");
        context = getApplicationContext();
        // requestPermissions is asynchronous, so setup continues at once without waiting for the
        // user's answer. Camera, microphone and storage permissions are requested together under
        // request code 0.
        ActivityCompat.requestPermissions(MainIndexActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS}, 0);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceive = new NetworkChangeReceive();
        // Registered on the application context, so onDestroy must unregister on that same
        // context.
        getApplication().registerReceiver(networkChangeReceive, intentFilter);
        hdsClass = new HDSClass();
        dialog = new AlertDialog.Builder(this).create();
        hdsClass.init_loop();
        mData = new ArrayList<>();
        mContext = this;
        // Order matters here. dialog and mContext must be set before create_ip_dialog, which uses
        // both. create_ip_dialog also assigns editText_ipaddr, which the saved-IP restore below
        // writes into.
        create_ip_dialog();
        sharedPreferencesNopass = getSharedPreferences("nopasschecked", Activity.MODE_PRIVATE);
        sharedPreferencesIP = getSharedPreferences("IP", Activity.MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        editText_username = (EditText) findViewById(R.id.edit_name);
        editText_password = (EditText) findViewById(R.id.edit_pass);
        checkBox_remember = (CheckBox) findViewById(R.id.rememberpass_check);
        checkBox_nopass = (CheckBox) findViewById(R.id.noneedpass_check);
        myDialog = new ProgressDialog(MainIndexActivity.this);
        button_login = (Button) findViewById(R.id.act_login_button);
        textView_set = (ImageView) findViewById(R.id.text_main_set);


        /*点击是否需要密码*/
        checkBox_nopass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBox_nopass.isChecked()) {
                    editText_password.setText("");
                    editText_password.setEnabled(false);
                } else {
                    editText_password.setEnabled(true);
                }
            }
        });

        /*读取账号密码*/
        if (sharedPreferences.getBoolean("checkboxboolean", false)) {
            editText_username.setText(sharedPreferences.getString("upname", null));
            editText_password.setText(sharedPreferences.getString("upswd", null));
            checkBox_remember.setChecked(true);
        }
        if (sharedPreferencesIP.getBoolean("saveip", false)) {
            editText_ipaddr.setText(sharedPreferencesIP.getString("ipaddr", null));
        }
        if (sharedPreferencesNopass.getBoolean("Nopwd", false)) {
            checkBox_nopass.setChecked(true);
        }
        /*登陆按钮点击事件*/
        button_login.setOnClickListener(this);
        /*设置点击事件*/
        textView_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        /*进入会议室按钮*/
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkInfo != null && networkInfo.isAvailable()) {
                    keep();
                    dialogss = MyDialogs.creatDialog(MainIndexActivity.this, "正在登陆...");
                    dialogss.show();
                    // Created inside the click on the main thread, so its messages run on the main
                    // looper and the worker thread can dismiss the dialog through it.
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            dialogss.dismiss();
                        }
                    };
                    GlobalData.input_user_name = editText_username.getText().toString();
                    // The hash is stored even when the no-password box is checked. The field is
                    // then empty, so the value is the hash of an empty string.
                    GlobalData.input_passwd = MD5Util.encrypt(editText_password.getText().toString());
                    if (!checkBox_nopass.isChecked()) {
                        // An empty password with the box unchecked stops here: a toast appears and
                        // the dialog is dismissed, and no thread is started.
                        if (editText_password.getText().toString().length() == 0) {
                            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(0);
                        } else {
                            // The box was just found unchecked, so this sets types to 0.
                            if (checkBox_nopass.isChecked()) {
                                types = 1;
                            } else {
                                types = 0;
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The IP text is read and resolved on the worker thread.
                                        // Any exception from here or from loginHDS lands in the
                                        // catch below.
                                        GlobalData.input_ip = GetIPAddr.getIp(editText_ipaddr.getText().toString());
                                        hdsClass.loginHDS(GlobalData.input_user_name, GlobalData.input_passwd, GlobalData.input_ip, new HDSClass.loginHDSCallback() {


                                            @Override
                                            public void onHDSLoginResponse(int result, int cmd, int count, int confid, String name, int maxUser, int onlineUsers, int confStatus) {
                                                Log.d("result", result + "");
                                                if (result == GlobalData.RESULT_SUCCESS) {
                                                    InfoBean bean = new InfoBean(result, cmd, count, confid, name, maxUser, onlineUsers, confStatus);
                                                    mData.add(bean);
                                                    i = i + 1;
                                                    if (i == count) {
                                                        EventBus.getDefault().post((new Event(mData)));
                                                        i = 0;
                                                    }
                                                } else {
                                                    handler_result.sendEmptyMessage(result);
                                                }
                                            }
                                        });

                                        // Dismisses the progress dialog once loginHDS returns.
                                        // Results that arrive later through the callback are
                                        // handled separately by the callback above.
                                        handler.sendEmptyMessage(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On an exception the dialog is dismissed and the generic
                                        // RESULT_OTHER_ERR message is toasted.
                                        handler.sendEmptyMessage(0);
                                        handler_result.sendEmptyMessage(GlobalData.RESULT_OTHER_ERR);
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // Reached only with the no-password box checked, so types becomes 1. The
                        // login itself runs the same way as in the branch above.
                        if (checkBox_nopass.isChecked()) {
                            types = 1;
                        } else {
                            types = 0;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    GlobalData.input_ip = GetIPAddr.getIp(editText_ipaddr.getText().toString());
                                    hdsClass.loginHDS(GlobalData.input_user_name, GlobalData.input_passwd, GlobalData.input_ip, new HDSClass.loginHDSCallback() {


                                        @Override
                                        public void onHDSLoginResponse(int result, int cmd, int count, int confid, String name, int maxUser, int onlineUsers, int confStatus) {
                                            Log.d("result", result + "");
                                            if (result == GlobalData.RESULT_SUCCESS) {
                                                InfoBean bean = new InfoBean(result, cmd, count, confid, name, maxUser, onlineUsers, confStatus);
                                                mData.add(bean);
                                                i = i + 1;
                                                if (i == count) {
                                                    EventBus.getDefault().post((new Event(mData)));
                                                    i = 0;
                                                }
                                            } else {
                                                handler_result.sendEmptyMessage(result);
                                            }
                                        }
                                    });
                                    handler.sendEmptyMessage(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(0);
                                    handler_result.sendEmptyMessage(GlobalData.RESULT_OTHER_ERR);
                                }
                            }
                        }).start();
                    }

                } else {
                    // Reached when no connectivity broadcast has been received yet or the active
                    // network is unavailable. keep is not called, so nothing is saved.
                    Toast.makeText(MainIndexActivity.this, "无网络,请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps a login result code to a message and toasts it. It is built as a field, so it is bound
     * to the main thread that constructs the activity, and worker threads can post codes to it.
     * Codes not listed keep the default unknown-error text, as RESULT_OTHER_ERR does.
     */
    private Handler handler_result = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgData = "未知错误";
            switch (msg.what) {
                case GlobalData.DBERR_BUFFER_IS_NULL:
                    msgData = "缓冲区指针为空";
                    break;
                case GlobalData.DBERR_BUFFERSIZE_TOO_SMALL:
                    msgData = "缓冲区太小";
                    break;
                case GlobalData.DBERR_ACCESS_DB_FAILED:
                    msgData = "访问数据库失败";
                    break;
                case GlobalData.DBERR_USER_NOT_EXISTED:
                    msgData = "用户不存在";
                    break;
                case GlobalData.DBERR_USER_PWD_ERR:
                    msgData = "用户密码错误";
                    break;
                case GlobalData.DBERR_NOPOWER_ACCESS_CONF:
                    msgData = "用户无权访问会议室";
                    break;
                case GlobalData.DBERR_CONF_NOT_EXISTED:
                    msgData = "会议室不存在";
                    break;
                case GlobalData.DBERR_CONF_CLOSED_NOMONEY:
                    msgData = "会议室因欠费已经被关闭";
                    break;
                case GlobalData.DBERR_CONF_CLOSED_EXPIRED:
                    msgData = "会议室因到期已经被关闭";
                    break;
                case GlobalData.DBERR_CONF_CLOSED_OTHER:
                    msgData = "会议室因其它原因已经被关闭";
                    break;
                case GlobalData.DBERR_CONF_NOT_START:
                    msgData = "预约会议需要到预约时间才开发";
                    break;
                case GlobalData.RESULT_KICKED:
                    msgData = "用户已经被踢出";
                    break;
                case GlobalData.RESULT_SERVERFULL:
                    msgData = "服务器已经满员";
                    break;
                case GlobalData.RESULT_MEETINGFULL:
                    msgData = "会议室已经满员";
                    break;
                case GlobalData.RESULT_USEREXISTED:
                    msgData = "已存在相同名称的用户";
                    break;
                case GlobalData.RESULT_MEETINGLOCKED:
                    msgData = "会议室已经被锁定";
                    break;
                case GlobalData.RESULT_CONFPWDERROR:
                    msgData = "会议室密码错误";
                    break;
                case GlobalData.RESULT_VIDEOSRC_NOTEXIST:
                    msgData = "视频源用户不存在";
                    break;
                case GlobalData.RESULT_USER_NO_VIDEO:
                    msgData = "该用户没有视频设备";
                    break;
                case GlobalData.RESULT_VIDEO_NORIGHT:
                    msgData = "用户无权接收该用户视频";
                    break;
                case GlobalData.RESULT_CREATEUSEROBJ_FAILED:
                    msgData = "创建用户对象失败";
                    break;
                case GlobalData.RESULT_CONFCOUNTFULL:
                    msgData = "服务器会议数已满";
                    break;
                case GlobalData.RESULT_VERSION_ERROR:
                    msgData = "版本错误";
                    break;
                case GlobalData.RESULT_CONF_NOT_SUPPORT_ANONYMOUS:
                    msgData = "会议不支持匿名登录";
                    break;
                // RESULT_CHAIRPWDERROR shows the same text as RESULT_CONFPWDERROR.
                case GlobalData.RESULT_CHAIRPWDERROR:
                    msgData = "会议室密码错误";
                    break;
                case GlobalData.RESULT_EDITPWD_OLDPWD_ERR:
                    msgData = "旧密码错误";
                    break;
                case GlobalData.RESULT_EDITPWD_NEW_NOT_NEW2_ERR:
                    msgData = "两次新密码不相同";
                    break;
                case GlobalData.RESULT_OTHER_ERR:
                    msgData = "未知错误";
                    break;
            }
            Toast.makeText(context, "登录失败，错误原因：" + msgData, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onClick(View v) {

    }

    /**
     * 创建设置IP的Diaog
     */
    public void create_ip_dialog() {
        // Inflates the settings layout once. The same view, and the editText_ipaddr inside it, are
        // reused each time the settings icon shows the dialog.
        view = LayoutInflater.from(mContext).inflate(R.layout.act_setmain, null);
        ImageView imageView_savequit = (ImageView) view.findViewById(R.id.save_title_imageView);
        editText_ipaddr = (EditText) view.findViewById(R.id.edit_ipaddr);
        imageView_savequit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save icon is the only path here that calls saveIP. Closing the dialog any
                // other way leaves the stored address unchanged.
                dialog.dismiss();
                saveIP();
            }
        });
        dialog.setView(view);
        // Sets the dialog window to 65 percent of the display in each direction, truncated to int.
        // For example, a 1080 by 1920 display gives 702 by 1248.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        params.width = (int) (display.getWidth() * 0.65);
        params.height = (int) (display.getHeight() * 0.65);
        dialog.getWindow().setAttributes(params);

    }

    /**
     * 记录用户名，密码
     */
    public void keep() {
        // Reads the fields as they stand at the moment the login button is pressed.
        String name = editText_username.getText().toString();
        String pswd = editText_password.getText().toString();
        boolean CheckLogin = checkBox_remember.isChecked();
        boolean Checknopass = checkBox_nopass.isChecked();
        SharedPreferences.Editor editor;
        // The no-password flag is rewritten on every online login attempt, so the checkbox
        // restored at the next launch matches the last attempt.
        if (Checknopass) {
            editor = sharedPreferencesNopass.edit();
            editor.putBoolean("Nopwd", true);
            editor.commit();
        } else {
            editor = sharedPreferencesNopass.edit();
            editor.putBoolean("Nopwd", false);
            editor.commit();
        }
        // With remember checked, the password is stored as typed alongside the name. Otherwise
        // both are written as null and the flag is cleared, so onCreate restores nothing.
        if (CheckLogin) {
            editor = sharedPreferences.edit();
            editor.putString("upswd", pswd);
            editor.putString("upname", name);
            editor.putBoolean("checkboxboolean",true) ;
            editor.commit();
        } else {
            editor = sharedPreferences.edit();
            editor.putString("upname",null);
            editor.putString("upswd",null);
            editor.putBoolean("checkboxboolean",false) ;
            editor.commit();
        }
    }

    /**
     * 保存IP地址
     */
    public void saveIP() {

        // Saves whatever text is in the field, an empty one included, and marks it as saved so
        // onCreate restores it at the next launch.
        SharedPreferences.Editor editor_ip = sharedPreferencesIP.edit();
        editor_ip.putString("ipaddr", editText_ipaddr.getText().toString());
        editor_ip.putBoolean("saveip", true);
        editor_ip.commit();

    }

    /**
     * Receives the list posted after the last expected login callback. With EventBus's default
     * thread mode, it runs on the thread that posted, which is the one running the SDK callback.
     * The list goes into a Bundle as a Serializable, and types is added as an extra before
     * MeetHouseActivity starts. The list the event carries is then cleared, ready for the next
     * login.
     */
    @Subscribe
    public void onAaaEvent(Event event) {
        bundle = new Bundle();
        bundle.putSerializable(AppCons.TEST_DATA, (Serializable) (event.getmMsg()));
        Intent intent = new Intent(MainIndexActivity.this, MeetHouseActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("types", types);
        startActivity(intent);
        event.getmMsg().clear();
    }

    /*进入会议室失败的原因*/
    @Subscribe
    public void onUserEvent(EventUserUtils eventUserUtils) {
        // Forwards a failure code from elsewhere in the app to handler_result, so that the toast
        // is shown from the main thread.
        handler_result.sendEmptyMessage(eventUserUtils.getResult());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on the application context it was registered on. EventBus is released as
        // well, so no later event reaches this destroyed activity.
        getApplication().unregisterReceiver(networkChangeReceive);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private class NetworkChangeReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the active network on every connectivity broadcast. getActiveNetworkInfo
            // returns null when no network is active, and the login check treats that as offline.
            connectivityManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
    }
}
