// Stand-in for the shaded HTTP-core argument checks: a not-null check.
package hu;

public final class a_2 {

    private a_2() {
    }

    public static Object q(Object argument, String name) {
        if (argument == null) {
            throw new NullPointerException(name);
        }
        return argument;
    }
}
