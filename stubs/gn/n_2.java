// Stand-in for the shaded HTTP-core host type: a host name, equal to another with the same name.
package gn;

public class n_2 {

    private final String host;

    public n_2(String host) {
        this.host = host;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof n_2)) {
            return false;
        }
        String otherHost = ((n_2) other).host;
        return host == null ? otherHost == null : host.equals(otherHost);
    }

    @Override
    public int hashCode() {
        return host == null ? 0 : host.hashCode();
    }
}
