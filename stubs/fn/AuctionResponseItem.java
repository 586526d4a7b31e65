// Stand-in for an IronSource SDK auction response item; the project uses it as a type only.
package fn;

public class AuctionResponseItem {
}
