package app.vpn;

/** The tunnel's states; VPNService reads CONNECTED as ordinal 0 and DISCONNECTED as ordinal 9. */
public enum ConnectionState {
    CONNECTED,
    WAIT,
    CONNECTING,
    STARTING,
    RECONNECTING,
    PAUSED,
    NO_NETWORK,
    STOPPED,
    STATE_STOPPING,
    DISCONNECTED
}
