package app.net;

import app.vpn.VpnAddress;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Picks the tunnel's private subnet and free local ports. */
public class NetworkUtils {
    /** Private /24 subnets to choose the tunnel's from, in order of preference. */
    public static final String[] SUBNETS = {"10.0.0.0", "10.0.1.0", "172.16.0.0", "172.16.1.0", "192.168.0.0", "192.168.1.0"};

    /** The tunnel's subnet: its own address, prefix length, network address and router address. */
    public static class CipherSpec {
        public final String address;
        public final int prefixLength;
        public final String network;
        public final String router;

        public CipherSpec(RoutingTable.Route subnet) {
            this.address = VpnAddress.toText(subnet.network + 1);
            this.prefixLength = subnet.prefix;
            this.network = subnet.getAddress();
            this.router = VpnAddress.toText(subnet.network + 2);
        }
    }

    /** A private subnet that none of the device's IPv4 interfaces uses. */
    public static CipherSpec selectCipherSpec() {
        List<RoutingTable.Route> inUse = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) {
                        inUse.add(new RoutingTable.Route(new VpnAddress(
                                address.getAddress().getHostAddress(), address.getNetworkPrefixLength(), 1), true));
                    }
                }
            }
        } catch (SocketException | NullPointerException noInterfaces) {
            // No interface list: every subnet is free
        }
        return selectCipherSpec(inUse);
    }

    /** The first of SUBNETS that overlaps none of the given networks; the last one if all do. */
    public static CipherSpec selectCipherSpec(List<RoutingTable.Route> inUse) {
        RoutingTable.Route subnet = null;
        for (String candidate : SUBNETS) {
            subnet = new RoutingTable.Route(new VpnAddress(candidate, 24, 1), true);
            boolean free = true;
            for (RoutingTable.Route used : inUse) {
                free &= !used.covers(subnet) && !subnet.covers(used);
            }
            if (free) {
                break;
            }
        }
        return new CipherSpec(subnet);
    }

    /** The first port from start on that can be bound, trying at most tries ports; -1 if none can. */
    public static int findFreePort(int start, int tries) {
        for (int port = start; port < start + tries; port++) {
            try (ServerSocket socket = new ServerSocket(port)) {
                return socket.getLocalPort();
            } catch (IOException taken) {
                // try the next port
            }
        }
        return -1;
    }
}
