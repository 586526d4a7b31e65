// Stand-in for a Tapjoy action request: only a parameter type.
package com.tapjoy;

public interface TJActionRequest {
}
