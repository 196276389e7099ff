package app.network;

public interface TaskLifecycle {
    void reset();

    void release();

    void cancel2();
}
