package master.ds.app.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.core.PreferenceCache;
import app.core.SecurePreferences;
import app.core.UpdateChecker;
import app.jsonstore.ClientConnectListener;
import app.jsonstore.ClientNavigationHolder;
import app.jsonstore.ClientSwitchHolder;
import app.jsonstore.ConnectionTimerTask;
import app.jsonstore.DialogPromptCallback;
import app.jsonstore.DismissAcceptClickListener;
import app.jsonstore.DismissNoticeListener;
import app.jsonstore.JsonFileActivity;
import app.jsonstore.ProtocolRadioListener;
import app.jsonstore.SaveCredentialsOnClickListener;
import app.jsonstore.ServerSelectListener;
import app.jsonstore.ShowDialogOnShowListener;
import app.jsonstore.ToggleAdapterClickListener;
import app.jsonstore.TrafficUpdateListener;
import app.jsonstore.VpnStateListener;
import app.network.ui.NetworkAdapter;
import app.network.ui.ServerListAdapter;
import app.vpn.VpnStatus;

import config.ConfigStrings;

import core.TrafficTracker;

import dev.master.bizli.vpn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;

import master.ds.app.fragment.GraphFragment;
import master.ds.app.service.UDPService;
import master.ds.app.service.VPNService;
import master.ds.app.view.SwitchButton;

import org.json.JSONArray;
import org.json.JSONObject;

/** The main screen: picks a server or network, a mode and a protocol, connects, and shows the tunnel's figures. */
public class OpenVPNClient extends JsonFileActivity {
    public static final int REQUEST_VPN_PERMISSION = 1;
    public static final int REQUEST_CONFIG_FILE = 12;
    public static final String KEY_PAYLOAD = "payload";

    public PreferenceCache settings;
    public SecurePreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<String[]> servers = new ArrayList<>();
    public final ArrayList<JSONObject> networks = new ArrayList<>();
    public TextView timerText;
    public TextView statusText;
    public TextView uploadText;
    public TextView downloadText;
    public CircularProgressBar progressBar;
    public View contentLayout;
    public View noticeView;
    public View sslLayout;
    public View secondaryLayout;
    public Spinner serverSpinner;
    public SwitchCompat modeSwitch;
    public SwitchButton connectSwitch;
    public RadioGroup protocolGroup;
    public ClientNavigationHolder navigationHolder;
    public VpnStateListener stateListener;
    public TrafficUpdateListener trafficListener;
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        settings = new PreferenceCache(this);
        preferences = settings.store;
        preferencesEditor = preferences.edit();
        timerText = findViewById(R.id.timer_text);
        statusText = findViewById(R.id.status_text);
        uploadText = findViewById(R.id.upload_text);
        downloadText = findViewById(R.id.download_text);
        progressBar = findViewById(R.id.progress_bar);
        contentLayout = findViewById(R.id.content_layout);
        noticeView = findViewById(R.id.notice_view);
        sslLayout = findViewById(R.id.ssl_layout);
        secondaryLayout = findViewById(R.id.secondary_layout);
        serverSpinner = findViewById(R.id.server_spinner);
        modeSwitch = findViewById(R.id.mode_switch);
        connectSwitch = findViewById(R.id.connect_switch);
        protocolGroup = findViewById(R.id.protocol_group);
        navigationHolder = new ClientNavigationHolder(this);

        loadServers();
        JSONObject config = readJsonFile();
        loadNetworks(config);
        ToggleAdapterClickListener modeListener = new ToggleAdapterClickListener(this,
                new ServerListAdapter(this, servers), new NetworkAdapter(this, networks));
        modeSwitch.setChecked(settings.isUdpMode());
        modeSwitch.setOnClickListener(modeListener);
        modeListener.onClick(modeSwitch);
        serverSpinner.setOnItemSelectedListener(new ServerSelectListener(this));
        protocolGroup.setOnCheckedChangeListener(new ProtocolRadioListener(this));
        progressBar.setOnClickListener(new ClientConnectListener(this));
        connectSwitch.setOnSwitchListener(new ClientSwitchHolder(this));
        findViewById(R.id.payload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayloadDialog();
            }
        });
        noticeView.setVisibility(preferences.getBoolean(ConfigStrings.decode("", ""), true) ? View.VISIBLE : View.GONE);
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoticeDialog(true);
            }
        });
        ((BottomNavigationView) findViewById(R.id.bottom_nav)).setOnNavigationItemSelectedListener(navigationHolder);

        stateListener = new VpnStateListener(this);
        trafficListener = new TrafficUpdateListener(this, TrafficTracker.getInstance().counter);
        VpnStatus.addStateListener(stateListener);
        VpnStatus.addTrafficListener(trafficListener);
        timer = new Timer();
        timer.schedule(new ConnectionTimerTask(this), 0, 1000);
        getFragmentManager().beginTransaction().replace(R.id.graph_container, new GraphFragment()).commit();

        // The terms are shown until they are accepted
        if (!preferences.getBoolean(ConfigStrings.lookup("", ""), false)) {
            contentLayout.setVisibility(View.GONE);
            showNoticeDialog(false);
        }
        UpdateChecker.check(config, versionCode(), new DialogPromptCallback(this));
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        VpnStatus.removeStateListener(stateListener);
        VpnStatus.removeTrafficListener(trafficListener);
        super.onDestroy();
    }

    public void loadServers() {
        try {
            JSONArray serverArray = readJsonArray();
            for (int i = 0; i < serverArray.length(); i++) {
                servers.add(new String[]{serverArray.getString(i)});
            }
        } catch (Exception noServers) {
            // No config: no servers
        }
    }

    public void loadNetworks(JSONObject config) {
        try {
            JSONArray networkArray = config.getJSONArray(ConfigStrings.get("", ""));
            for (int i = 0; i < networkArray.length(); i++) {
                networks.add(networkArray.getJSONObject(i));
            }
        } catch (Exception noNetworks) {
            // No config: no networks
        }
    }

    public long versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception unknown) {
            return 0;
        }
    }

    /** Connects with the service of the mode, after asking for the VPN permission, or disconnects. */
    public static void handleConnectClick(OpenVPNClient client) {
        if (VpnStatus.isActive()) {
            client.stopConnection();
            return;
        }
        Intent permission = VpnService.prepare(client);
        if (permission != null) {
            client.startActivityForResult(permission, REQUEST_VPN_PERMISSION);
        } else {
            client.onActivityResult(REQUEST_VPN_PERMISSION, RESULT_OK, null);
        }
    }

    public Class<?> serviceClass() {
        return settings.isUdpMode() ? UDPService.class : VPNService.class;
    }

    public void stopConnection() {
        stopService(new Intent(this, VPNService.class));
        stopService(new Intent(this, UDPService.class));
    }

    /** Hands the action to the service of the mode. */
    public void performAction(String action) {
        startService(new Intent(this, serviceClass()).setAction(action));
    }

    public void setModeEnabled(boolean udpMode) {
        settings.setUdpMode(udpMode);
    }

    public void setControlsEnabled(boolean enabled) {
        serverSpinner.setEnabled(enabled);
        modeSwitch.setEnabled(enabled);
        for (int i = 0; i < protocolGroup.getChildCount(); i++) {
            protocolGroup.getChildAt(i).setEnabled(enabled);
        }
        if (enabled) {
            connectSwitch.setChecked(false);
        }
    }

    public void onConnected() {
        connectSwitch.setChecked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_VPN_PERMISSION) {
            startService(new Intent(this, serviceClass()));
        } else if (requestCode == REQUEST_CONFIG_FILE && data != null) {
            importConfig(data.getData());
        }
    }

    /** Copies the chosen file into the config file that readJsonFile opens, then reloads the screen. */
    public void importConfig(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(getFilesDir(), ConfigStrings.get("", "")))) {
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (Exception failed) {
            showToast(getString(R.string.import_failed));
            return;
        }
        recreate();
    }

    /** The notice, or with notice false the terms, in a dialog whose button records that it was read. */
    public void showNoticeDialog(boolean notice) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_message);
        dialog.setTitle(notice ? R.string.notice : R.string.terms);
        ((TextView) dialog.findViewById(R.id.dialog_text)).setText(notice ? R.string.notice_text : R.string.terms_text);
        Button button = dialog.findViewById(R.id.dialog_button);
        button.setText(notice ? R.string.notice_dismiss : R.string.accept);
        button.setOnClickListener(notice ? new DismissNoticeListener(navigationHolder, dialog)
                : new DismissAcceptClickListener(navigationHolder, dialog));
        dialog.setCancelable(notice);
        dialog.show();
    }

    /** The dialog that asks for the user's name and password. */
    public void handleStatusMessage() {
        EditText username = new EditText(this);
        username.setHint(R.string.username);
        EditText password = new EditText(this);
        password.setHint(R.string.password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(username);
        fields.addView(password);
        new AlertDialog.Builder(this, R.style.master_dialog)
                .setTitle(R.string.credentials)
                .setView(fields)
                .setPositiveButton(R.string.save, new SaveCredentialsOnClickListener(this, username, password))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** The payload dialog: an input, a button that opens the generator, and one that saves the input. */
    public void showPayloadDialog() {
        final EditText input = new EditText(this);
        input.setText(preferences.getString(KEY_PAYLOAD, ""));
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.master_dialog)
                .setTitle(R.string.payload)
                .setView(input)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        preferencesEditor.putString(KEY_PAYLOAD, input.getText().toString()).apply();
                    }
                })
                .setNeutralButton(R.string.generate, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new ShowDialogOnShowListener(this, dialog, input));
        dialog.show();
    }
}
