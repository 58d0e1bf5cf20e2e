// Stand-in for the host share framework's share record (not served).
package cn.sharesdk.framework.a.b;

import java.util.ArrayList;
import java.util.HashMap;

public class f {
    public static class a {
        /** the share's text */
        public String b;
        /** the share's images */
        public ArrayList<String> e = new ArrayList<String>();
        /** the share's result */
        public HashMap<String, Object> g;
    }
}
