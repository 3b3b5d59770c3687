package app.vpn;

/** An IPv4 address with a prefix length. */
public class VpnAddress {
    public final long value;
    public final int prefix;
    public final int type;

    /** Throws IllegalArgumentException for a text that is not a dotted IPv4 address, or a prefix outside 0..32. */
    public VpnAddress(String ip, int prefix, int type) {
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4 || prefix < 0 || prefix > 32) {
            throw new IllegalArgumentException("Not an IPv4 address: " + ip + "/" + prefix);
        }
        long parsed = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new IllegalArgumentException("Not an IPv4 address: " + ip);
            }
            parsed = parsed << 8 | octet;
        }
        this.value = parsed;
        this.prefix = prefix;
        this.type = type;
    }

    public static String toText(long value) {
        return (value >> 24 & 255) + "." + (value >> 16 & 255) + "." + (value >> 8 & 255) + "." + (value & 255);
    }
}
