/*
 * Immutable address and port pair used as a map and set key. Equality and hashing cover both
 * fields, and toString gives an address:port text form.
 */
package app.net.probe;

import java.net.InetAddress;

public final class TargetAddress {
    public final InetAddress address;
    public final int port;

    public TargetAddress(InetAddress address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TargetAddress)) {
            return false;
        } else {
            TargetAddress target = (TargetAddress)other;
            // A null address equals only another null address.
            if (!(this.address == null ? target.address == null : this.address.equals(target.address))) {
                return false;
            } else {
                return this.port == target.port;
            }
        }
    }

    @Override
    public int hashCode() {
        int addressHash;
        if (this.address != null) {
            addressHash = this.address.hashCode();
        } else {
            addressHash = 0;
        }

        // The hash is the address hash times 31 plus the port, so a null address with port 80
        // hashes to 80.
        return addressHash * 31 + this.port;
    }

    @Override
    public String toString() {
        return this.address.getHostAddress() + ':' + this.port;
    }

}
