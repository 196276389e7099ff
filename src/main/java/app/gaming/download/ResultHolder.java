package app.gaming.download;

public interface ResultHolder<T> {
}
