// Stand-in for an IronSource SDK adapter-listener type; the project uses it as a parameter type only.
package listeners;

public interface AdListener2 {
}
