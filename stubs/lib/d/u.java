// Stand-in for OkHttp's okhttp3.OkHttpClient under its obfuscated name d.u: the real class itself (the source names it only as a type).
package d;

public class u extends okhttp3.OkHttpClient {
}
