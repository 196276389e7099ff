package app.platform.misc;

@FunctionalInterface
public interface ParamCallback<P> {
    void accept(P p);
}
