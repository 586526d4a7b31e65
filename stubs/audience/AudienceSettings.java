// Stand-in for an IronSource SDK audience settings type; the project uses it as a type only.
package audience;

public class AudienceSettings {
}
