/*
 * Plain JUnit tests of the VPN routing helpers. They check how a routing table reduces included
 * and excluded address blocks to the fewest non-overlapping routes, when one route covers another,
 * and how the tunnel subnet and a free local port are chosen. The route helper wraps an address
 * and a prefix into an included or excluded route for the table's address list.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.vpn.VpnAddress;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class NetTest {
    static RoutingTable.Route route(String ip, int prefix, boolean included) {
        return new RoutingTable.Route(new VpnAddress(ip, prefix, 1), included);
    }

    @Test
    public void allRoutesAreTheIncludedLessTheExcludedInTheFewestBlocks() {
        RoutingTable table = new RoutingTable();
        RoutingTable.Route host = route("10.1.2.3", 32, false);
        table.addresses.add(route("0.0.0.0", 0, true));
        table.addresses.add(host);
        // The whole IPv4 space less one host cannot be one block. It needs one block per prefix
        // length from 1 to 32, hence 32 routes.
        Vector<RoutingTable.Route> routes = table.getAllRoutes();
        assertEquals(32, routes.size());
        long covered = 0;
        for (int i = 0; i < routes.size(); i++) {
            // Each route must avoid the excluded host and overlap no other route. Their sizes must
            // also add up to every address but one, 2^32 - 1.
            assertFalse(routes.get(i).covers(host));
            covered += RoutingTable.Route.size(routes.get(i).prefix);
            for (int j = i + 1; j < routes.size(); j++) {
                assertFalse(routes.get(i).covers(routes.get(j)) || routes.get(j).covers(routes.get(i)));
            }
        }
        assertEquals((1L << 32) - 1, covered);
        assertTrue(routes.toString().contains("128.0.0.0/1"));
        assertTrue(routes.toString().contains("10.1.2.2/32"));

        RoutingTable halves = new RoutingTable();
        halves.addresses.add(route("10.0.0.128", 25, true));
        halves.addresses.add(route("10.0.0.0", 25, true));
        // Two adjacent /25 halves, given in reverse order, merge into their parent /24, so
        // adjacent blocks are joined whatever their order.
        assertEquals("[10.0.0.0/24]", halves.getAllRoutes().toString());
    }

    @Test
    public void routesCoverTheirOwnAddressesOnly() {
        RoutingTable.Route network = route("192.168.0.0", 16, true);
        RoutingTable.Route same = route("192.168.77.1", 16, true);
        assertTrue(network.covers(route("192.168.3.4", 32, true)));
        assertFalse(route("192.168.3.4", 32, true).covers(network));
        assertFalse(network.covers(route("10.0.0.0", 8, true)));
        assertTrue(network.covers(same) && same.covers(network));
        assertEquals("192.168.0.0/16", same.toString());
        assertThrows(IllegalArgumentException.class, () -> new VpnAddress("", 32, 1));
    }

    @Test
    public void getRoutesSplitsIncludedFromExcluded() {
        RoutingTable table = new RoutingTable();
        table.addresses.add(route("0.0.0.0", 0, true));
        table.addresses.add(route("10.0.0.0", 8, false));
        table.addresses.add(route("192.0.2.8", 32, true));
        assertEquals("[0.0.0.0/0, 192.0.2.8/32]", table.getRoutes(true).toString());
        assertEquals("[10.0.0.0/8]", table.getRoutes(false).toString());
    }

    @Test
    public void theTunnelSubnetAvoidsOneInUse() {
        NetworkUtils.CipherSpec spec = NetworkUtils.selectCipherSpec(List.of(route("10.0.0.0", 16, true)));
        assertEquals("172.16.0.1", spec.address);
        assertEquals("172.16.0.0", spec.network);
        assertEquals("172.16.0.2", spec.router);
        assertEquals(24, spec.prefixLength);
        assertEquals("10.0.0.1", NetworkUtils.selectCipherSpec(Collections.emptyList()).address);
    }

    @Test
    public void findFreePortSkipsATakenPortAndGivesUpAfterItsTries() throws Exception {
        try (ServerSocket taken = new ServerSocket(0)) {
            int port = taken.getLocalPort();
            // One try checks only the taken port itself and fails with -1. Ten tries find a free
            // port among the next nine.
            assertEquals(-1, NetworkUtils.findFreePort(port, 1));
            int found = NetworkUtils.findFreePort(port, 10);
            assertTrue(found > port && found < port + 10);
        }
    }
}
