// Stand-in for the shaded HTTP-core protocol exception.
package gn;

public class m_2 extends Exception {
}
