// Stand-in for an IronSource SDK impression-data listener type; the project uses it as a type only.
package fn;

public class AudienceSettings {
}
