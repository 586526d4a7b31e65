// Stand-in for the Cocos2d-x JS bridge: runs no JS, only keeps every script it is handed, in order.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    // Every script passed to evalString, oldest first (thread-safe).
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String script) {
        scripts.add(script);
        return 0;
    }
}
