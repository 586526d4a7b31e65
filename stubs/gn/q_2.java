// Stand-in for the shaded HTTP-core request type: only a parameter type.
package gn;

public interface q_2 {
}
