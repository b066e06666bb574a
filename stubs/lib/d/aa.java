// Stand-in for OkHttp's okhttp3.ResponseBody (never named in the source; returned by d.z.g()): wraps a real ResponseBody.
package d;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class aa {
    private final ResponseBody body;

    aa(ResponseBody body) {
        this.body = body;
    }

    /** string() */
    public String f() throws IOException {
        return body.string();
    }
}
