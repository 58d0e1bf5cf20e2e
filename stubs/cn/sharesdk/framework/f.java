// Stand-in for the host share framework's base of a platform's client (not served).
package cn.sharesdk.framework;

public abstract class f {
    protected final Platform a;

    public f(Platform platform) {
        a = platform;
    }
}
