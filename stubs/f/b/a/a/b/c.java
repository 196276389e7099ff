// Stand-in for an obfuscated outside-library class (f.b.a.a.b.c) that the router bootstrap in
// ExtFunctionsKt calls around route loading; the library can't be named or had, and the calls
// use no result, so b() does nothing.
package f.b.a.a.b;

public final class c {
    private c() {
    }

    public static void b() {
    }
}
