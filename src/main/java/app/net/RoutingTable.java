package app.net;

import app.vpn.VpnAddress;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/** Networks to route into the tunnel (included) or past it (excluded). */
public class RoutingTable {
    public final Vector<Route> addresses = new Vector<>();

    /** An IPv4 network: the address with its host bits cleared, and its prefix length. */
    public static class Route {
        public final long network;
        public final int prefix;
        public final boolean included;

        public Route(VpnAddress address, boolean included) {
            this(address.value, address.prefix, included);
        }

        public Route(long address, int prefix, boolean included) {
            this.network = address & ~(size(prefix) - 1) & 0xFFFFFFFFL;
            this.prefix = prefix;
            this.included = included;
        }

        public static long size(int prefix) {
            return 1L << (32 - prefix);
        }

        public long last() {
            return network + size(prefix) - 1;
        }

        public String getAddress() {
            return VpnAddress.toText(network);
        }

        /** Whether every address of the other network is in this one. */
        public boolean covers(Route other) {
            return network <= other.network && other.last() <= last();
        }

        @Override
        public String toString() {
            return getAddress() + "/" + prefix;
        }
    }

    public Vector<Route> getRoutes(boolean included) {
        Vector<Route> routes = new Vector<>();
        for (Route route : addresses) {
            if (route.included == included) {
                routes.add(route);
            }
        }
        return routes;
    }

    /** The included networks less the excluded ones, as the fewest CIDR blocks. */
    public Vector<Route> getAllRoutes() {
        List<long[]> remaining = merge(getRoutes(true));
        for (long[] excluded : merge(getRoutes(false))) {
            List<long[]> next = new ArrayList<>();
            for (long[] range : remaining) {
                if (range[0] < excluded[0]) {
                    next.add(new long[]{range[0], Math.min(range[1], excluded[0] - 1)});
                }
                if (range[1] > excluded[1]) {
                    next.add(new long[]{Math.max(range[0], excluded[1] + 1), range[1]});
                }
            }
            remaining = next;
        }
        Vector<Route> routes = new Vector<>();
        for (long[] range : remaining) {
            long start = range[0];
            while (start <= range[1]) {
                int prefix = 32 - Long.numberOfTrailingZeros(start == 0 ? Route.size(0) : start);
                while (start + Route.size(prefix) - 1 > range[1]) {
                    prefix++;
                }
                routes.add(new Route(start, prefix, true));
                start += Route.size(prefix);
            }
        }
        return routes;
    }

    /** The address ranges of the routes, sorted, with overlapping and adjacent ones joined. */
    public static List<long[]> merge(List<Route> routes) {
        List<long[]> ranges = new ArrayList<>();
        for (Route route : routes) {
            ranges.add(new long[]{route.network, route.last()});
        }
        ranges.sort(Comparator.comparingLong(range -> range[0]));
        List<long[]> merged = new ArrayList<>();
        for (long[] range : ranges) {
            long[] tail = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (tail != null && range[0] <= tail[1] + 1) {
                tail[1] = Math.max(tail[1], range[1]);
            } else {
                merged.add(range);
            }
        }
        return merged;
    }
}
