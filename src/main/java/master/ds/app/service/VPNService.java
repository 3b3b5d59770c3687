/*
 * Adds traffic statistics and a status notification to BaseVpnService. A loop thread samples
 * speeds each second into NetStats. The first showStatus builds the notification and enters the
 * foreground, and later calls only change its text. A traffic listener is registered at connect
 * start and removed on disconnect, and it updates the text only while getStatusText last reported
 * connected.
 */
package master.ds.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import config.ConfigStrings;

import app.core.ByteFormatter;
import app.core.NetStats;
import app.core.ServiceRegistry;

import monitor.TrafficMonitor;

import app.vpn.BaseVpnService;
import app.vpn.ConnectionState;
import app.vpn.VpnStatus;

import dev.master.bizli.vpn.R;

import java.util.ArrayList;

import master.ds.app.activities.OpenVPNClient;

public class VPNService extends BaseVpnService {
	public static final String CHANNEL_ID = ConfigStrings.get("", "");
	public static long startTime = 0L;
	/**
	 * Written only by getStatusText, so it reflects the last state shown through showStatus.
	 */
	public static boolean connected = false;
	public Thread statsThread;
	public NotificationManager notificationManager;
	public Notification.Builder notificationBuilder;
	public VpnStatus.TrafficListener trafficListener =
			new VpnStatus.TrafficListener() {
		@Override
		public void onTrafficUpdate(long rxSpeed, long txSpeed, long totalReceived, long totalSent) {
			// Update notification UI if enabled
			if (notificationBuilder != null && VpnStatus.isActive() && connected) {
				// The format gets the sent speed first and the received speed second.
				notificationBuilder.setContentText(
						String.format(
								ConfigStrings.get("", ""),
								ByteFormatter.format(txSpeed),
								ByteFormatter.format(rxSpeed))
				);
				notificationManager.notify(ConfigStrings.get("", "").hashCode(), notificationBuilder.build());
			}
		}
	};
	@Override
	public void onDisconnected() {
		notificationManager.cancelAll();
		notificationBuilder = null;
		// Removal is synchronized on VpnStatus.class, the lock guarding the shared listener list.
		VpnStatus.TrafficListener listener = trafficListener;
		synchronized (VpnStatus.class) {
			VpnStatus.trafficListeners.remove(listener);
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(CHANNEL_ID);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		startTime = SystemClock.elapsedRealtime();
		// The previous loop is stopped by renaming its thread to the stop string that StatsLoop
		// checks, not by interrupting it; it exits after its current wait, within about a second.
		if (statsThread != null) statsThread.setName(ConfigStrings.get("", ""));
		statsThread = new Thread(new StatsLoop(startId));
		statsThread.start();
		if(!NetStats.initialized) NetStats.init();
		// Installs a callback that overrides nothing.
		ServiceRegistry.callback = new ServiceRegistry.Callback() {};
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		// Stops the stats loop by the same renaming before the base class tears down.
		if (statsThread != null) statsThread.setName(ConfigStrings.get("", ""));
		super.onDestroy();
	}
	@Override
	public void onConnectStart() {
		VpnStatus.addTrafficListener(trafficListener);
	}
	@Override
	public void showStatus(ConnectionState state, Intent data) {
		if (notificationBuilder != null) {
			// If possible, change text instead of creating the notification again
			notificationBuilder.setContentText(getStatusText(state));
			notificationManager.notify(CHANNEL_ID.hashCode(), notificationBuilder.build());
		} else {
			// Create a new notification
			notificationBuilder = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getStatusText(state))
					.setOnlyAlertOnce(true)
					.setOngoing(true)
					.setLocalOnly(true)
					.setCategory(ConfigStrings.get("", ""))
					.setUsesChronometer(true);
			// Add click on notification to open the client activity
			Intent openClientIntent = new Intent(this, OpenVPNClient.class);
			openClientIntent.addCategory(ConfigStrings.get("", ""));
			openClientIntent.setAction(ConfigStrings.get("", ""));
			openClientIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent openVPNPendingIntent = PendingIntent.getActivity(
					this, 0, openClientIntent,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
							? PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE
							: PendingIntent.FLAG_CANCEL_CURRENT
			);
			notificationBuilder.setContentIntent(openVPNPendingIntent);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getClass().getName(),
						NotificationManager.IMPORTANCE_LOW);
				notificationManager.createNotificationChannel(channel);
				notificationBuilder.setChannelId(CHANNEL_ID);
			}
			startForeground(CHANNEL_ID.hashCode(), notificationBuilder.build());
		}
	}
	/**
	 * Maps states by ordinal and records whether the service is connected. Ordinal 0 gives
	 * connected and sets the flag, 9 gives disconnected, and any other value, such as 3, gives
	 * connecting; in both cases the flag is cleared.
	 */
	public final String getStatusText(ConnectionState state) {
		int ordinal = state.ordinal();
		int stateId;
		if (ordinal != 0) {
			stateId = ordinal != 9 ? R.string.connecting : R.string.disconnected;
			connected = false;
		} else {
			stateId = R.string.connected;
			connected = true;
		}
		return getString(stateId);
	}
	/**
	 * Moves the NetStats sample window the same way as UDPService.recordStats: the oldest sample
	 * out, the newest in, so the length stays the same.
	 */
	public final void recordStats(Long rxSpeed, Long txSpeed) {
		try {
			NetStats.rxTotal = rxSpeed;
			NetStats.txTotal = txSpeed;
			if (NetStats.initialized) {
				NetStats.rxSamples.remove(0);
				NetStats.txSamples.remove(0);
				NetStats.rxSamples.add(rxSpeed);
				NetStats.txSamples.add(txSpeed);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each second it samples speeds into NetStats, swallowing any error for that tick. An
	 * interrupt is printed and the loop goes on, so only the stop name on the current thread ends
	 * it.
	 */
	public class StatsLoop implements Runnable {
		@Override
		public void run() {
			synchronized(this) {
				while(!Thread.currentThread().getName().equals(ConfigStrings.get("", ""))) {
					// Update stats
					try {
						ArrayList<Long> data = TrafficMonitor.getTrafficSpeeds();
						Long rxSpeed = data.get(0);
						Long txSpeed = data.get(1);
						recordStats(rxSpeed, txSpeed);
					} catch (Exception e) { }
					try {
						this.wait(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * startId is accepted but not kept.
		 */
		public StatsLoop(int startId) {}
	}
}
