/*
 * Drives the OpenVPNClient activity under Robolectric and checks that its controls, dialogs,
 * preferences and started services react as expected. Each test builds a fresh activity after
 * resetting the static VpnStatus listeners, the last level and NetStats. It then acts through
 * views, bottom-navigation items or VpnStatus calls. Work the activity posts to the main looper
 * runs only when idle() advances it, so most actions are followed by idle() or latestAlert()
 * before any assertion. The dialog helpers find the newest AlertDialog, press its buttons, collect
 * its EditTexts in layout order, or read the listener behind a button by reflection.
 */
package master.ds.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.core.ByteFormatter;
import app.core.NetStats;
import app.jsonstore.ClearDataOnClickListener;
import app.jsonstore.DialogPromptCallback;
import app.jsonstore.ExitAppListener;
import app.jsonstore.ExitAppOnClickListener;
import app.network.ui.NetworkAdapter;
import app.network.ui.ServerListAdapter;
import app.vpn.ConnectionState;
import app.vpn.VpnStatus;

import core.TrafficTracker;

import dev.master.bizli.vpn.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import master.ds.app.fragment.GraphFragment;
import master.ds.app.service.UDPService;
import master.ds.app.service.VPNService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import refresh.Refresher;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNClientTest {
    /**
     * Kept so tearDown can take the same activity through the rest of its lifecycle.
     */
    ActivityController<OpenVPNClient> controller;
    OpenVPNClient client;
    ShadowApplication application;

    @Before
    public void setUp() {
        // VpnStatus keeps these in static fields, which outlive a single test, so listeners left
        // by an earlier activity or service are dropped and the level starts again from
        // DISCONNECTED.
        VpnStatus.stateListeners.clear();
        VpnStatus.trafficListeners.clear();
        VpnStatus.lastLevel = ConnectionState.DISCONNECTED;
        // NetStats is initialized before the activity is created, so the graph reads an
        // initialized sample window.
        NetStats.init();
        // setup() runs create, start, postCreate and resume and makes the activity visible in one
        // call.
        controller = Robolectric.buildActivity(OpenVPNClient.class).setup();
        client = controller.get();
        application = shadowOf(RuntimeEnvironment.getApplication());
        // Lets the terms dialog and any other work the activity posted at start run before a test
        // looks at the views.
        idle();
    }

    @After
    public void tearDown() {
        // Ends the activity after each test; pause and stop have to come before destroy.
        controller.pause().stop().destroy();
    }

    static void idle() {
        // Robolectric's paused main looper runs posted messages only when told to, and advancing
        // the clock two seconds also runs messages posted with a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static AlertDialog latestAlert() {
        // Idles first, because a dialog shown from posted work does not exist until that work
        // runs.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The listener that an AlertDialog's button hands its clicks to, even when the button is hidden. */
    static Object buttonListener(AlertDialog dialog, String button) throws Exception {
        // mAlert is the AlertController in which the androidx dialog keeps its buttons.
        Field alert = AlertDialog.class.getDeclaredField("mAlert");
        alert.setAccessible(true);
        Object controller = alert.get(dialog);
        // button has to be "Positive", "Negative" or "Neutral" to match fields such as
        // mButtonPositiveMessage; any other text throws NoSuchFieldException.
        Field message = controller.getClass().getDeclaredField("mButton" + button + "Message");
        message.setAccessible(true);
        // The controller stores the click listener as the obj of the button's Message, and a
        // button set without a listener has no Message, so this line then throws
        // NullPointerException.
        return ((Message) message.get(controller)).obj;
    }

    /**
     * Walks depth-first in child order, so the list follows the layout and index 0 is the first
     * EditText in the view tree; found is filled in place and returned for chaining.
     */
    static List<EditText> inputs(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                inputs(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static void click(AlertDialog dialog, int button) {
        // getButton has buttons only once the dialog is showing; idling afterwards lets the
        // dismissal, and any dialog the click opens, take place.
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Selecting a bottom-navigation item runs the activity's selection listener, which is expected
     * to open a dialog, and that dialog is returned.
     */
    AlertDialog select(int item) {
        ((BottomNavigationView) client.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
        return latestAlert();
    }

    @Test
    public void theTermsHideTheContentUntilAcceptedAndTheNoticeHidesWhenDismissed() {
        // On the first launch the content stays hidden behind the terms dialog until its button is
        // pressed.
        assertEquals(View.GONE, client.contentLayout.getVisibility());
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.dialog_button).performClick();
        assertFalse(terms.isShowing());
        assertEquals(View.VISIBLE, client.contentLayout.getVisibility());
        assertEquals("Disconnected", client.statusText.getText().toString());
        // A second activity shows its content at once, so the accepted terms outlive the first
        // activity.
        OpenVPNClient again = Robolectric.buildActivity(OpenVPNClient.class).setup().get();
        assertEquals(View.VISIBLE, again.contentLayout.getVisibility());
        again.finish();

        assertEquals(View.VISIBLE, client.noticeView.getVisibility());
        client.noticeView.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.dialog_button).performClick();
        assertFalse(notice.isShowing());
        assertEquals(View.GONE, client.noticeView.getVisibility());
        // Dismissing the notice also stores false under the key the activity uses.
        assertFalse(client.preferences.getBoolean("", true));
    }

    @Test
    public void theProtocolShowsTheSslSectionOnlyForSslWebsocketAndIsStored() {
        // Checking a radio button fires the group's change listener directly, so no idle is
        // needed; ssl_websocket stores 1 and direct stores 0.
        client.protocolGroup.check(R.id.ssl_websocket_btn);
        assertEquals(View.VISIBLE, client.sslLayout.getVisibility());
        assertEquals(1, client.preferences.getInt("", -1));
        client.protocolGroup.check(R.id.direct_btn);
        assertEquals(View.GONE, client.sslLayout.getVisibility());
        assertEquals(0, client.preferences.getInt("", -1));
    }

    @Test
    public void theModeSwitchSwapsTheListAndSetsUdpMode() {
        // Direct mode lists networks through NetworkAdapter, UDP mode swaps in ServerListAdapter,
        // and a second click restores both the adapter and the mode.
        assertTrue(client.serverSpinner.getAdapter() instanceof NetworkAdapter);
        client.modeSwitch.performClick();
        assertTrue(client.settings.isUdpMode());
        assertTrue(client.serverSpinner.getAdapter() instanceof ServerListAdapter);
        client.modeSwitch.performClick();
        assertFalse(client.settings.isUdpMode());
        assertTrue(client.serverSpinner.getAdapter() instanceof NetworkAdapter);
    }

    @Test
    public void aServerSelectionIsStoredAndShowsTheSecondarySectionOnlyAtPositionOne() {
        // The label is expected from the first element of the chosen entry, so each entry holds at
        // least one string.
        client.servers.add(new String[]{"alpha.example"});
        client.servers.add(new String[]{"beta.example"});
        AdapterView.OnItemSelectedListener listener = client.serverSpinner.getOnItemSelectedListener();
        // The listener is called directly rather than through the spinner; position 1 is stored
        // and shows the secondary section, and position 0 hides it again.
        listener.onItemSelected(client.serverSpinner, null, 1, 1);
        assertEquals(1, client.preferences.getInt("", -1));
        assertEquals("beta.example", client.settings.loadLabel());
        assertEquals(View.VISIBLE, client.secondaryLayout.getVisibility());
        listener.onItemSelected(client.serverSpinner, null, 0, 0);
        assertEquals("alpha.example", client.settings.loadLabel());
        assertEquals(View.GONE, client.secondaryLayout.getVisibility());
    }

    @Test
    public void theConnectControlsAskForThePermissionThenStartTheServiceOfTheModeOrStopIt() {
        // Before setPrepareResult(null), the shadow's prepare returns a permission intent, so the
        // click starts that request; the service starts only once the result comes back RESULT_OK.
        client.progressBar.performClick();
        ShadowActivity.IntentForResult request = shadowOf(client).getNextStartedActivityForResult();
        assertEquals(OpenVPNClient.REQUEST_VPN_PERMISSION, request.requestCode);
        shadowOf(client).receiveResult(request.intent, Activity.RESULT_OK, null);
        // With the mode off, the permission result starts VPNService.
        assertEquals(VPNService.class.getName(), application.getNextStartedService().getComponent().getClassName());

        client.setModeEnabled(true);
        // A null prepare result means the permission is already held, so the next click starts a
        // service at once; with the mode on, that is UDPService.
        ShadowVpnService.setPrepareResult(null);
        client.connectSwitch.performClick();
        assertEquals(UDPService.class.getName(), application.getNextStartedService().getComponent().getClassName());

        // With the level CONNECTED, a click on the switch starts nothing, and a click on the
        // progress bar stops both services, VPNService before UDPService.
        VpnStatus.lastLevel = ConnectionState.CONNECTED;
        client.connectSwitch.setChecked(false);
        client.connectSwitch.performClick();
        assertEquals(null, application.getNextStartedService());
        client.progressBar.performClick();
        assertEquals(VPNService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
        assertEquals(UDPService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void stateChangesUpdateTheStatusTheProgressAndTheControls() {
        // Each level maps to a text and a progress value: WAIT to 30, CONNECTING to 55, CONNECTED
        // to 100 and DISCONNECTED to 0; idle() lets any update the activity posts run.
        VpnStatus.setState("WAIT", "", 0, ConnectionState.WAIT);
        idle();
        assertEquals("Waiting", client.statusText.getText().toString());
        assertEquals(30f, client.progressBar.getProgress(), 0.01f);
        // The server choice is locked while a connection is under way and unlocked again at
        // DISCONNECTED.
        assertFalse(client.serverSpinner.isEnabled());
        VpnStatus.setState("CONNECTING", "", 0, ConnectionState.CONNECTING);
        idle();
        assertEquals("Connecting", client.statusText.getText().toString());
        assertEquals(55f, client.progressBar.getProgress(), 0.01f);
        VpnStatus.setState("CONNECTED", "", 0, ConnectionState.CONNECTED);
        idle();
        assertEquals("Connected", client.statusText.getText().toString());
        assertEquals(100f, client.progressBar.getProgress(), 0.01f);
        assertEquals(client.getColor(R.color.master_stop_bg), client.statusText.getCurrentTextColor());
        assertTrue(client.connectSwitch.isChecked());
        VpnStatus.setState("NOPROCESS", "", 0, ConnectionState.DISCONNECTED);
        idle();
        assertEquals("Disconnected", client.statusText.getText().toString());
        assertEquals(0f, client.progressBar.getProgress(), 0.01f);
        assertTrue(client.serverSpinner.isEnabled());
        assertFalse(client.connectSwitch.isChecked());
    }

    @Test
    public void trafficUpdatesFillTheUploadAndDownloadTexts() {
        VpnStatus.lastLevel = ConnectionState.CONNECTED;
        // The first argument shows as upload and the second as download: 2048 bytes format as 2.0
        // KB and 1024 as 1.0 KB.
        VpnStatus.updateTraffic(2048, 1024);
        idle();
        assertEquals("2.0 KB", client.uploadText.getText().toString());
        assertEquals("1.0 KB", client.downloadText.getText().toString());

        // In UDP mode the texts come from TrafficTracker's counter instead of the arguments, so
        // after addTx(4096) the zeros passed below don't show.
        client.setModeEnabled(true);
        TrafficTracker.TrafficCounter counter = TrafficTracker.getInstance().counter;
        counter.addTx(4096);
        VpnStatus.updateTraffic(0, 0);
        idle();
        assertEquals(ByteFormatter.formatSize(counter.txBytes), client.uploadText.getText().toString());
        assertEquals(ByteFormatter.formatSize(counter.rxBytes), client.downloadText.getText().toString());
    }

    @Test
    public void importSettingsAndRestartDialogsDoTheirJobs() throws Exception {
        // The import dialog's positive button opens a chooser for a result with request code 12.
        click(select(R.id.nav_import), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult chooser = shadowOf(client).getNextStartedActivityForResult();
        assertEquals(12, chooser.requestCode);
        // The hidden config file name makes the target the files folder itself
        File picked = File.createTempFile("config", ".json");
        Files.writeString(picked.toPath(), "{}");
        shadowOf(client).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // This file is expected to end in the import_failed toast.
        assertEquals(client.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());

        click(select(R.id.nav_settings), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(client).getNextStartedActivity();
        // The settings dialog starts an activity with the action the activity uses and no flag
        // other than FLAG_ACTIVITY_NEW_TASK.
        assertEquals("", settings.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags());

        click(select(R.id.nav_restart), DialogInterface.BUTTON_POSITIVE);
        // Restart stops VPNService and then starts it again with the action the activity uses.
        assertEquals(VPNService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
        Intent restarted = application.getNextStartedService();
        assertEquals(VPNService.class.getName(), restarted.getComponent().getClassName());
        assertEquals("", restarted.getAction());
    }

    @Test
    public void aboutExitAndUpdateDialogsCarryTheirListenersAndCancelDismisses() throws Exception {
        AlertDialog about = select(R.id.nav_about);
        // About's positive button opens a separate details dialog, which assertNotSame confirms.
        click(about, DialogInterface.BUTTON_POSITIVE);
        AlertDialog details = latestAlert();
        assertNotSame(about, details);
        // The details dialog's positive button is hidden, so its listener is read by reflection
        // instead of by a click.
        assertTrue(buttonListener(details, "Positive") instanceof ClearDataOnClickListener);
        assertEquals(View.GONE, details.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        AlertDialog exit = select(R.id.nav_exit);
        assertTrue(buttonListener(exit, "Positive") instanceof ExitAppListener);
        // Negative on the exit dialog only dismisses it.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());

        // The update prompt is built directly, without navigation, and its positive button carries
        // ExitAppOnClickListener.
        new DialogPromptCallback(client).showPrompt(true, "update");
        assertTrue(buttonListener(latestAlert(), "Positive") instanceof ExitAppOnClickListener);
    }

    @Test
    public void aStateWithTheHiddenNameOpensTheCredentialsDialogWhichStoresWhatWasTyped() {
        // A state with this name is enough to open the credentials dialog, and latestAlert idles
        // until it shows.
        VpnStatus.setState("", "", 0, ConnectionState.WAIT);
        AlertDialog credentials = latestAlert();
        // The fields are found by their order in the dialog's view tree: the first takes the user
        // name and the second the password.
        List<EditText> fields = inputs(credentials.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText("ann");
        fields.get(1).setText("secret");
        click(credentials, DialogInterface.BUTTON_POSITIVE);
        // Both hidden keys are "": the password is stored last
        assertEquals("secret", client.preferences.getString("", null));
    }

    @Test
    public void theGeneratorFillsThePayloadInput() {
        // The payload button opens the payload dialog, and its neutral button opens the generator
        // on top while the payload dialog stays open.
        client.findViewById(R.id.payload_button).performClick();
        AlertDialog payload = latestAlert();
        click(payload, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog generator = latestAlert();
        assertNotSame(payload, generator);
        // The generator's second input takes the host, and pressing positive writes a request
        // built from it into the payload dialog's first input.
        inputs(generator.getWindow().getDecorView(), new ArrayList<>()).get(1).setText("host.example");
        click(generator, DialogInterface.BUTTON_POSITIVE);
        EditText input = inputs(payload.getWindow().getDecorView(), new ArrayList<>()).get(0);
        // The text keeps [crlf] markers rather than real line breaks, and the same text is stored
        // under KEY_PAYLOAD once the payload dialog is accepted.
        String expected = "GET / HTTP/1.1[crlf]Host: host.example[crlf]Upgrade: websocket[crlf][crlf]";
        assertEquals(expected, input.getText().toString());
        click(payload, DialogInterface.BUTTON_POSITIVE);
        assertEquals(expected, client.preferences.getString(OpenVPNClient.KEY_PAYLOAD, null));
    }

    @Test
    public void theGraphShowsTwoDataSetsFromNetStatsAndKeepsThemWhenARefreshFails() {
        // The fragment is looked up through the framework FragmentManager that getFragmentManager
        // returns, and it has to be visible with its chart ready before setupChart is called
        // again.
        GraphFragment graph = (GraphFragment) client.getFragmentManager().findFragmentById(R.id.graph_container);
        assertTrue(graph.isVisible());
        assertTrue(graph.chartReady);
        // A 2048 in the first rx sample becomes y = 2 at entry 0, so the chart shows samples
        // divided by 1024; the rx set is index 1 of two and holds one entry per sample in the
        // window.
        NetStats.rxSamples.set(0, 2048L);
        graph.setupChart();
        LineData data = graph.chart.getData();
        assertEquals(2, data.dataSets.size());
        LineDataSet rx = (LineDataSet) data.dataSets.get(1);
        assertEquals(NetStats.WINDOW, rx.getEntries().size());
        assertEquals(2f, rx.getEntries().get(0).y, 0);
        assertEquals(0xFF00FF00, rx.getColor());

        assertThrows(StringIndexOutOfBoundsException.class, graph::refreshChart);
        // Refresher.refresh is expected to leave the chart's data in place, so the LineData object
        // that setupChart built is still the one set.
        new Refresher(graph).refresh();
        assertSame(data, graph.chart.getData());
    }
}
