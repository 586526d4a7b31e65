// Stand-in for a Tapjoy error: only passed to onRequestFailure, never read.
package com.tapjoy;

public class TJError {
}
