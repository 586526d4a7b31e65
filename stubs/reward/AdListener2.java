// Stand-in for the IronSource SDK's placement info handed to rewarded-video callbacks: never read.
package reward;

public class AdListener2 {
}
